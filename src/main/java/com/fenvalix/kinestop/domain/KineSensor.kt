/*
 * Turns Android sensor events into motion updates for a HorizonView: position, velocity,
 * acceleration, rotation, tilt and turn speed. start() looks up the sensors, registers this
 * listener and picks which device axis counts as left-right and which as top-down. stop()
 * unregisters them, so start() must run first because sensorManager is lateinit. Linear
 * acceleration is filtered and integrated twice with friction. Gravity events set the rotation and
 * the tilt weights and keep lastGravity for the magnetometer path. Turn speed comes from the
 * gyroscope if present, otherwise from the magnetometer, otherwise from changes in gravity.
 */
package com.fenvalix.kinestop.domain

import android.content.Context
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager
import com.fenvalix.common.logging.Logger
import com.fenvalix.kinestop.HorizonView
import com.fenvalix.kinestop.utils.Utils
import kotlin.math.PI

class KineSensor (val context: Context, val horizon: HorizonView) : SensorEventListener {

    companion object {

        /**
         * Returns true only when default gravity and linear-acceleration sensors both exist;
         * gyroscope and magnetometer are optional.
         */
        fun hasSensor(context: Context): Boolean {
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)
            val acSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
            return gravitySensor != null && acSensor != null
        }
    }

    private var maxDistance: Double = 0.0
    private var topDownAxis = 1
    private var leftRightAxis = 0
    private var frontBackAxis = 2
    /**
     * Shares of gravity on the top-down and front-back axes, recomputed on every gravity event and
     * used to blend the published y.
     */
    private var topDownWeight = 0.0
    private var frontBackWeight = 1.0
    /**
     * Holds the previous top-down gravity value on the gravity-only path, or the previous
     * getOrientation roll on the magnetometer path.
     */
    private var lastTurn = NOT_INITIALIZED
    /**
     * Zero means no linear-acceleration event has been seen yet.
     */
    private var timestamp: Long = 0
    private var timestampMag: Long = 0

    private lateinit var sensorManager: SensorManager
    private var gravitySensor: Sensor? = null
    private var accelerometerSensor: Sensor? = null
    private var gyroSensor: Sensor? = null
    private var magSensor: Sensor? = null

    private var orientation = 1


    /**
     * A device reporting landscape at rotation 0/180, or portrait at 90/270, is naturally
     * landscape; otherwise it is treated as portrait.
     */
    fun getDeviceDefaultOrientation(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val config = context.getResources().configuration
        val rotation = windowManager.defaultDisplay.rotation
        return if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE) || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            Configuration.ORIENTATION_LANDSCAPE
        } else {
            Configuration.ORIENTATION_PORTRAIT
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    private val tempAcc = FloatArray(3)
    /**
     * Starts at the unset marker until the first gravity event and is passed to getRotationMatrix
     * on the magnetometer path.
     */
    private val lastGravity = floatArrayOf(NOT_INITIALIZED_F, NOT_INITIALIZED_F, NOT_INITIALIZED_F)
    private val acc = FloatArray(3)
    private val velocity = FloatArray(3)
    private val position = FloatArray(3)
    private var x: Double = 0.0
    private var y: Double = 0.0

    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return
        if (event.sensor.type == Sensor.TYPE_LINEAR_ACCELERATION) {

            // The first event takes the else branch: velocity and position are reset and acc is
            // seeded directly, so integration starts from a real reading.
            if (timestamp != 0L) {
                tempAcc[leftRightAxis] = Utils.rangeValue(event.values[leftRightAxis], -MAX_ACC, MAX_ACC)
                tempAcc[topDownAxis] = Utils.rangeValue(event.values[topDownAxis], -MAX_ACC, MAX_ACC)
                tempAcc[frontBackAxis] = Utils.rangeValue(event.values[frontBackAxis], -MAX_ACC, MAX_ACC)

                Utils.lowPassFilter(tempAcc, acc, LOW_PASS_ALPHA_DEFAULT)

                val dT = (event.timestamp - timestamp) * NS2S

                for (i in 0..2) {
                    // Each step adds a*dT and removes 5% of velocity: v=1, a=2, dT=0.01 gives
                    // 1+0.02-0.05=0.97.
                    velocity[i] = Utils.fixNanOrInfinite(velocity[i] + (acc[i] * dT - VELOCITY_FRICTION_DEFAULT * velocity[i]))
                    // Velocity is scaled by 20000 and 10% of position is removed, then clamped to
                    // ±1000: v=0.97, dT=0.01 adds 194.
                    position[i] = Utils.rangeValue(position[i] + (VELOCITY_AMPL_DEFAULT.toFloat() * velocity[i] * dT - POSITION_FRICTION_DEFAULT * position[i]), -MAX_POS_SHIFT, MAX_POS_SHIFT)
                }
            } else {
                for (i in 0..2) {
                    velocity[i] = 0f
                    position[i] = 0f
                }

                acc[leftRightAxis] = Utils.rangeValue(event.values[leftRightAxis], -MAX_ACC, MAX_ACC)
                acc[frontBackAxis] = Utils.rangeValue(event.values[frontBackAxis], -MAX_ACC, MAX_ACC)
                acc[topDownAxis] = Utils.rangeValue(event.values[topDownAxis], -MAX_ACC, MAX_ACC)
            }

            timestamp = event.timestamp

            val xN = position[leftRightAxis].toDouble()
            val yN = position[topDownAxis].toDouble()
            // The published y blends top-down and front-back positions by the gravity weights, and
            // x is negated before being sent.
            if (xN != x || yN != y) {
                x = xN
                y = yN * topDownWeight + position[frontBackAxis] * frontBackWeight
                horizon.updateVelocity(velocity[leftRightAxis])
                horizon.updatePosition(-x, y)
            }

            horizon.updateAcceleration(acc[frontBackAxis])

        } else if (event.sensor.type == Sensor.TYPE_GRAVITY) {

            // Example: front-back 6 and top-down 3 give weights 6/9≈0.67 and 3/9≈0.33, each
            // clamped to [0,1].
            frontBackWeight = Utils.rangeValue(event.values[frontBackAxis] / (event.values[frontBackAxis] + event.values[topDownAxis]), 0f, 1f).toDouble()
            topDownWeight = Utils.rangeValue(event.values[topDownAxis] / (event.values[frontBackAxis] + event.values[topDownAxis]), 0f, 1f).toDouble()

            // Left-right gravity divided by GRAVITY times π/2 maps 9.8 to about π/2 radians. The
            // sign flips when orientation differs from the device default and the top-down gravity
            // is not negative.
            val rotation = (event.values[leftRightAxis] / GRAVITY)
            val flip = event.values[topDownAxis] < 0
            val rotation2 = if (orientation != getDeviceDefaultOrientation(context) && !flip) -rotation else rotation

            horizon.updateRotation(rotation2 * PI / 2.0)
            horizon.updateTilt(topDownWeight)

            // Without gyroscope or magnetometer, estimate the turn speed from the change of gravity
            if (gyroSensor == null && magSensor == null) {
                // Example: top-down gravity falling from 9.8 to 8.8 gives (8.8-9.8)/9.8*10 ≈
                // -1.02.
                if (lastTurn != NOT_INITIALIZED) {
                    val turn  = (event.values[topDownAxis] - lastTurn )/ GRAVITY * 10.0
                    horizon.updateTurnSpeed(turn)
                }
                lastTurn = event.values[topDownAxis].toDouble()
            }

            lastGravity[0] = event.values[0]
            lastGravity[1] = event.values[1]
            lastGravity[2] = event.values[2]

        } else if (event.sensor.type == Sensor.TYPE_GYROSCOPE) {
            // The gyroscope's angular speed about the top-down axis is passed on as the turn
            // speed.
            val speed = event.values[topDownAxis]
            horizon.updateTurnSpeed(speed.toDouble())
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            if (timestampMag != 0L) {
                val dT = (event.timestamp - timestampMag) * NS2S
                val r  = FloatArray(9)
                val i = FloatArray(9)
                // getRotationMatrix returns false for unusable inputs, which skips the update.
                // values[2] is the roll angle, and turn speed is its change divided by dT.
                if (SensorManager.getRotationMatrix(r, i, lastGravity, event.values)) {
                    val values = FloatArray(3)
                    SensorManager.getOrientation(r, values)
                    if (lastTurn != NOT_INITIALIZED) {
                        Logger.logInfo("R ${values[2].toDouble()}")
                        val turn = (values[2] - lastTurn )
                        horizon.updateTurnSpeed(turn / dT)

                    }
                    lastTurn  = values[2].toDouble()
                }
            }
            // Updated even when the rotation matrix fails, so the next dT covers only the last
            // interval.
            timestampMag = event.timestamp
        }
    }

    /**
     * Listeners are registered at the fastest rate. Only one turn source is registered: gyroscope
     * first, magnetometer only without one. Z is always front-back, and X and Y swap roles when
     * orientation differs from the device default.
     */
    fun start() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        magSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
        accelerometerSensor?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_FASTEST)
        }
        gravitySensor?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_FASTEST)
        }
        if (gyroSensor != null) { sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_FASTEST) }
        else if (magSensor != null) { sensorManager.registerListener(this, magSensor, SensorManager.SENSOR_DELAY_FASTEST) }

        maxDistance = horizon.getMaxDistanceMm()
        orientation = horizon.getOrientation()
        if (orientation == getDeviceDefaultOrientation(context)) {
            frontBackAxis = AXIS_Z_ID
            leftRightAxis = AXIS_X_ID
            topDownAxis = AXIS_Y_ID
        } else {
            frontBackAxis = AXIS_Z_ID
            leftRightAxis = AXIS_Y_ID
            topDownAxis = AXIS_X_ID
        }


    }

    /**
     * Unregisters the same gyroscope-or-magnetometer choice made in start.
     */
    fun stop() {
        sensorManager.unregisterListener(this, accelerometerSensor)
        sensorManager.unregisterListener(this, gravitySensor)
        if (gyroSensor != null) { sensorManager.unregisterListener(this, gyroSensor)}
        else if (magSensor != null) { sensorManager.unregisterListener(this, magSensor)}
    }

}
