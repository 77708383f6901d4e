/*
 * Inline wrapper for an hour count; conversions start from TimeUnit.HOURS.
 */
package com.fenvalix.common

import java.util.concurrent.TimeUnit

@JvmInline
value class Hours(override val value: Long): TimeType {
    override val unit: TimeUnit
        get() = TimeUnit.HOURS
}
