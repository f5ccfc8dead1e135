/*
 * Wraps Toast so that each show() cancels the previous toast before it makes a new one.
 */
package com.evradex.stepcounter;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new text replaces the one still on screen.
 */
public class myToast {

    private Context context;
    private Toast toast;

    public myToast(Context context) {
        this.context = context;
    }

    public void show(String text, int duration) {
        cancel();
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    /**
     * Before the first show() the toast is null, and this does nothing.
     */
    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
