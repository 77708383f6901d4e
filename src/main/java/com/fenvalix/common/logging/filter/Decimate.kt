/*
 * Allows the first call, then every factor-th call after it.
 */
package com.fenvalix.common.logging.filter

internal data class Decimate(val factor: Int) : FrequencyGuard {
    private var count = 0
    @Synchronized override fun allows(timestamp: Long) = count++ % factor == 0
}
