package com.fenvalix.common.logging.filter

interface FrequencyGuard {
    fun allows(timestamp: Long): Boolean
}
