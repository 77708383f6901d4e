/*
 * Shared constants for preference keys, dot sizing, sensor filtering and integration limits, axis
 * indices, broadcast action names and unset markers; KineSensor reads most of the motion values.
 */
package com.fenvalix.kinestop.domain

const val PREF_THEME: String = "theme"
const val PREF_U: String = "u"
const val PREF_FIRST_USE: String = "first_use"
const val DOT_SIZE_DPI: Int = 12
const val DOT_GAP_DPI: Int = 120
const val DEFAULT_COLOR: String = "#6690DD90"
/**
 * Converts nanosecond sensor timestamps to seconds, so a 5,000,000 ns gap becomes 0.005 s.
 */
const val NS2S: Float = 1.0f / 1_000_000_000.0f
const val GRAVITY: Float = 9.8f
const val MIN_ACCELERATION: Float = 0.8f
const val ACCELERATION_DECAY: Float = 0.001f
const val LOW_PASS_ALPHA_DEFAULT: Float = 0.85f
const val AXIS_X_ID: Int = 0
const val AXIS_Y_ID: Int = 1
const val AXIS_Z_ID: Int = 2
const val MAX_ACC: Float = 100f
const val MAX_ACCELERATION_INDEX: Float = 4f
const val ACCELERATION_INDEX_RATIO: Float = 1000f
const val NOTIFICATION_CHANNEL_FOREGROUND: String = "foreground"
const val ACTION_UPDATE_RUNNING: String = "com.fenvalix.kinestop.UPDATE_RUNNING"
const val ACTION_UPDATE_THEME: String = "com.fenvalix.kinestop.UPDATE_THEME"
const val VELOCITY_AMPL_DEFAULT: Int = 20000
const val VELOCITY_FRICTION_DEFAULT: Float = 0.05f
const val POSITION_FRICTION_DEFAULT: Float = 0.1f
const val MAX_POS_SHIFT: Float = 1000f
const val MAX_ZOOM_FACTOR: Float = 0.2f
const val TURN_MAG_TO_RAD: Int = 1
const val TURN_RADIANS_TO_SCREENS: Int = 2
/**
 * Marks a value as unset; KineSensor compares against it before using a previous reading.
 */
const val NOT_INITIALIZED: Double = -100000.0
const val NOT_INITIALIZED_F: Float = -100000.0f
