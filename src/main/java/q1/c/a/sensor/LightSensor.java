/*
 * Registers with the platform's ambient light sensor at the fastest rate as soon as it is
 * constructed. It then keeps the latest reading in a public field that other code can read at any
 * time.
 */
package q1.c.a.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class LightSensor implements SensorEventListener {
    /**
     * Stays -1 until the first event arrives, and stays -1 for good if the device has no light
     * sensor.
     */
    public float lightValue = -1;
    public SensorManager sensorManager;


    public LightSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For a TYPE_LIGHT event, values[0] is the illuminance in lux.
        lightValue = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
