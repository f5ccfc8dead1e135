/*
 * Shows the About screen by inflating the contact layout and adds no behaviour of its own.
 */
package com.evradex.stepcounter;

import android.app.Activity;
import android.os.Bundle;

/**
 * The About screen.
 */
public class Contact extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
    }
}
