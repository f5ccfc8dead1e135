/*
 * Runs step counting as a started service. While it exists, StepCal receives accelerometer events
 * at game rate and FLAG is true. Destroying it clears FLAG and unregisters the listener, which
 * stops CURRENT_STEP from growing but does not reset it.
 */
package com.evradex.stepcounter;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * Counts steps while it runs: it registers StepCal for the accelerometer and sets FLAG, which
 * Main's refresh thread reads.
 */
public class StepCounterService extends Service {

    public static boolean FLAG = false;// 服务是否运行

    private SensorManager sensorManager;
    private StepCal stepCal;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started and stopped.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FLAG = true;
        stepCal = new StepCal();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(stepCal,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FLAG = false;
        // Unregistering here stops events reaching the StepCal created in onCreate.
        sensorManager.unregisterListener(stepCal);
    }
}
