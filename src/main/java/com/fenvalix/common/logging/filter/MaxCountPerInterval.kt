/*
 * Allows up to maxCount calls, then refuses until a timestamp lands more than intervalMinutes, in
 * milliseconds, after the last reset, which restarts counting.
 */
package com.fenvalix.common.logging.filter

internal data class MaxCountPerInterval(val intervalMinutes: Int, val maxCount: Int = 1) : FrequencyGuard {
    private var count = 0
    private var lastReset: Long = 0
    @Synchronized override fun allows(timestamp: Long): Boolean {
        if(timestamp - lastReset > intervalMinutes * 60 * 1000) {
            count = 0
            lastReset = timestamp
        }
        return count++ < maxCount
    }
}
