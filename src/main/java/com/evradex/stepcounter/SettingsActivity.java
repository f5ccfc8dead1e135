/*
 * Takes the step length and weight as text, writes them as ints to the shared preferences file on
 * save, and closes. pref is created the first time onCreate runs with it null and is then kept by
 * every later instance. This is why the tests set it back to null before each run.
 */
package com.evradex.stepcounter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

/**
 * Sets the step length (cm) and the weight (kg) that Main.init() reads. A field left empty
 * keeps the stored value.
 */
public class SettingsActivity extends Activity {

    /**
     * Static, so it outlives this activity and is reused by later instances. It is only created
     * when it is still null.
     */
    public static SharedPreferences pref;

    private EditText steplength;
    private EditText weight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        if (pref == null)
            pref = this.getSharedPreferences("sharedpreferences", MODE_PRIVATE);
        steplength = (EditText) super.findViewById(R.id.steplength);
        weight = (EditText) super.findViewById(R.id.weight);
        super.findViewById(R.id.save).setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                SharedPreferences.Editor editor = pref.edit();
                // 步长
                if (steplength.getText().length() > 0)
                    editor.putInt("steplength_value",
                            Integer.parseInt(steplength.getText().toString()));
                // 体重
                if (weight.getText().length() > 0)
                    editor.putInt("weight_value",
                            Integer.parseInt(weight.getText().toString()));
                // commit() returns only after the write, so the values are on disk by the time
                // finish() closes the screen.
                editor.commit();
                finish();
            }
        });
    }
}
