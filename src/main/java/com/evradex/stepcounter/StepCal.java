/*
 * Turns accelerometer readings into a step count held in the static CURRENT_STEP. It compares the
 * length of the acceleration vector against two levels, gravity plus THRESHOLD on the way up and
 * gravity itself on the way down.
 */
package com.evradex.stepcounter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The step detector. Each swing of the accelerometer's magnitude that rises more than THRESHOLD
 * above gravity counts one step; the next step counts only after the magnitude has fallen back
 * below gravity, so one swing counts once and jitter under the threshold counts nothing.
 */
public class StepCal implements SensorEventListener {

    public static int CURRENT_STEP = 0;// 当前步数

    private static final float THRESHOLD = 2.0f;// 超过重力多少算一步 (m/s²)

    /**
     * True from an upward crossing until the next drop below gravity. While it is true, no further
     * step is counted.
     */
    private boolean rising = false;// 是否已越过阈值，等待回落

    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The length ignores direction, so the way the phone is held does not matter. A reading of
        // (0, 0, 12) gives 12, which is above 9.81 + 2 = 11.81, so it counts one step.
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        if (!rising && magnitude > SensorManager.GRAVITY_EARTH + THRESHOLD) {
            rising = true;
            CURRENT_STEP++;
        } else if (rising && magnitude < SensorManager.GRAVITY_EARTH) {
            rising = false;
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
