/*
 * Walks the step counter in tests. swing feeds a sine wave of vertical acceleration straight to a
 * listener. walk adds an accelerometer, creates a StepCounterService and routes the same wave
 * through the shadow SensorManager to it. waitFor polls a view while running the main looper.
 */
package com.evradex.stepcounter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Test helpers: a walk through the accelerometer, and waiting for Main's refresh. */
class Walk {

    /** Swings of the given height at 20 samples a second, two swings a second. */
    static void swing(SensorEventListener listener, int swings, float height) {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Ten samples make one swing, since sin(πi/5) repeats every 10 samples; at 50 ms apart
        // that is half a second.
        for (int i = 0; i < swings * 10; i++) {
            // x and y stay 0 and z swings around gravity by height: for height 4 it runs between
            // about 5.8 and 13.8.
            float z = (float) (SensorManager.GRAVITY_EARTH + height * Math.sin(Math.PI * i / 5));
            // Timestamps count nanoseconds from 0 as i * 50 ms, whatever the wall clock does.
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {0, 0, z}).setTimestamp(i * 50_000_000L).build());
        }
    }

    /** Starts StepCounterService as the system would and walks `steps` steps through the SensorManager. */
    static ServiceController<StepCounterService> walk(int steps) {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ServiceController<StepCounterService> service = Robolectric.buildService(StepCounterService.class).create();
        swing(new SensorEventListener() {
            public void onSensorChanged(android.hardware.SensorEvent event) {
                shadowOf(sensorManager).sendSensorEventToListeners(event);
            }

            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, steps, 4);
        return service;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets Main's refresh thread run until the view's text matches `pattern`. */
    static void waitFor(Activity activity, int id, String pattern) throws InterruptedException {
        // Up to 50 rounds of 100 ms, about five seconds: the sleep gives the refresh thread time
        // to post, and idle() runs what it posted on the paused main looper.
        for (int i = 0; i < 50 && !text(activity, id).matches(pattern); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text(activity, id), text(activity, id).matches(pattern));
    }
}
