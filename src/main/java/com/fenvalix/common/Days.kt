/*
 * Inline wrapper for a day count; TimeType conversions treat it as TimeUnit.DAYS.
 */
package com.fenvalix.common

import java.util.concurrent.TimeUnit

@JvmInline
value class Days(override val value: Long): TimeType {
    override val unit: TimeUnit
        get() = TimeUnit.DAYS
}
