/*
 * Splits three-axis sensor readings into a slowly tracked gravity estimate and the remaining
 * linear acceleration. Both arrays are updated in place on each event.
 */
package app.location2;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class LinearAccelerationFilter implements SensorEventListener {
    public float[] gravity;
    public float[] linearAcceleration;

    public LinearAccelerationFilter() {
        float[] initial = new float[3];
        this.linearAcceleration = initial;
        this.gravity = new float[3];
        initial[0] = 0.0f;
        initial[1] = 0.0f;
        initial[2] = 0.0f;
    }

    // Low-pass filter isolates gravity; what remains is the linear acceleration.
    public final void onSensorChanged(SensorEvent sensorEvent) {
        float[] gravity = this.gravity;
        // Example: gravity starts at zero, so a first reading of 9.8 on an axis gives gravity 1.96
        // and linear acceleration 7.84. Gravity approaches the steady value over later events.
        gravity[0] = (sensorEvent.values[0] * 0.19999999f) + (gravity[0] * 0.8f);
        gravity[1] = (sensorEvent.values[1] * 0.19999999f) + (gravity[1] * 0.8f);
        gravity[2] = (sensorEvent.values[2] * 0.19999999f) + (gravity[2] * 0.8f);
        float[] acceleration = this.linearAcceleration;
        acceleration[0] = sensorEvent.values[0] - gravity[0];
        acceleration[1] = sensorEvent.values[1] - gravity[1];
        acceleration[2] = sensorEvent.values[2] - gravity[2];
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
