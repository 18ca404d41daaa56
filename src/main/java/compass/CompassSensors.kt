package compass

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import compass.AzimuthListener

/**
 * Keeps the latest accelerometer and magnetometer readings and, once both give a rotation matrix,
 * hands the azimuth in degrees (0-360, 0 = north) to [listener].
 */
class CompassSensors : SensorEventListener {
    // Set by the compass screen before it first registers this listener.
    lateinit var gravity: FloatArray
    lateinit var geomagnetic: FloatArray
    lateinit var rotationMatrix: FloatArray
    lateinit var remappedMatrix: FloatArray
    lateinit var sensorManager: SensorManager
    lateinit var listener: AzimuthListener
    @JvmField var accelerometer: Sensor? = null
    @JvmField var magnetometer: Sensor? = null

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> event.values.copyInto(gravity, endIndex = 3)
            Sensor.TYPE_MAGNETIC_FIELD -> event.values.copyInto(geomagnetic, endIndex = 3)
        }
        if (!SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) return
        // The device lies flat, screen up: its axes are taken as they are.
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Y, remappedMatrix)
        val orientation = SensorManager.getOrientation(remappedMatrix, FloatArray(3))
        listener.onAzimuth((Math.toDegrees(orientation[0].toDouble()).toFloat() + 360) % 360)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
