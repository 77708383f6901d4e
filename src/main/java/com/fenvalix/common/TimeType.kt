/*
 * Gives every duration wrapper its conversions, computed on each read from value and unit.
 */
package com.fenvalix.common

import java.util.concurrent.TimeUnit

sealed interface TimeType {

    val unit: TimeUnit

    val value: Long

    /**
     * Coarser targets truncate (Hours(36).days is 1); finer targets clamp overflow to Long limits.
     */
    val days: Long
        get() = unit.toDays(value)
    val hours: Long
        get() = unit.toHours(value)
    val millis: Long
        get() = unit.toMillis(value)
    val minutes: Long
        get() = unit.toMinutes(value)
    val seconds: Long
        get() = unit.toSeconds(value)
}
