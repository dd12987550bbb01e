/*
 * start registers this object for rotation-vector events at game rate. Each event becomes yaw,
 * pitch and roll in degrees, written into a shared array under the object's lock. getOrientation
 * returns a copy of that array taken under the same lock. stop unregisters the listener. If the
 * device has no sensor manager or no rotation-vector sensor, nothing is registered and the angles
 * stay 0.
 */
package com.bitmovin.player.vr.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.config.ConfigService;

/**
 * Reads the rotation vector sensor while started; without one the orientation stays zero.
 */
public class OrientationSensorImpl extends AbstractStartable implements OrientationSensor, SensorEventListener {
    private final Context context;
    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    /**
     * Holds azimuth, pitch and roll in that order, in degrees.
     */
    private final float[] orientation = new float[3];
    /**
     * One 3x3 matrix is reused for every event. It is only touched under the lock in
     * onSensorChanged.
     */
    private final float[] rotationMatrix = new float[9];

    public OrientationSensorImpl(Context context, EventEmitter eventEmitter, ConfigService configService) {
        this.context = context;
        this.eventEmitter = eventEmitter;
        this.configService = configService;
    }

    @Override
    public void start() {
        super.start();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // If there is no manager or no sensor, the listener is not registered.
        Sensor sensor = manager != null ? manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) : null;
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void stop() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
        super.stop();
    }

    @Override
    public synchronized float[] getOrientation() {
        // Returning a clone keeps callers from changing the internal array, and the three values
        // always come from a single event.
        return orientation.clone();
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // SensorManager.getOrientation gives radians; each is turned into degrees, so π/2 becomes
        // 90.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        float[] radians = new float[3];
        SensorManager.getOrientation(rotationMatrix, radians);
        for (int i = 0; i < 3; i++) {
            orientation[i] = (float) Math.toDegrees(radians[i]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
