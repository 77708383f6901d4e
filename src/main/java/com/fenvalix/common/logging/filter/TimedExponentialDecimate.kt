/*
 * Applies ExponentialDecimate's doubling gaps but restarts them whenever the reset interval
 * passes, so each interval begins by allowing calls again.
 */
package com.fenvalix.common.logging.filter

internal data class TimedExponentialDecimate(val resetFreqMinutes: Int, val maxFactor: Int) : FrequencyGuard {
    private var count = 0
    private var lastReset: Long = 0
    private var factor = 1
            @Synchronized override fun allows(timestamp: Long): Boolean {
       // start over with factor 1 once the reset interval has passed
       if(timestamp - lastReset > resetFreqMinutes * 60 * 1000) {
           factor = 1
           count = 0
           lastReset = timestamp
       }
        count++
        val isTime = count % factor == 0
        if(isTime && factor < maxFactor) {
            factor *= 2
        }
        return isTime
    }
}
