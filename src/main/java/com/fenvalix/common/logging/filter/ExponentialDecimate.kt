package com.fenvalix.common.logging.filter

internal data class ExponentialDecimate(val maxFactor: Int) : FrequencyGuard {
    private var count = 0
    private var factor = 1
    @Synchronized override fun allows(timestamp: Long): Boolean {
        // Allowed calls run 1, 2, 4, 8…, then every factor-th once doubling stops.
        count++
        val isTime = count % factor == 0
        // each allowed entry doubles the gap to the next one, up to maxFactor
        if(isTime && factor < maxFactor) {
            factor *= 2
        }
        return isTime
    }
}
