/*
 * Inline wrapper for a minute count; conversions start from TimeUnit.MINUTES.
 */
package com.fenvalix.common

import java.util.concurrent.TimeUnit

@JvmInline
value class Minutes(override val value: Long): TimeType {
    override val unit: TimeUnit
        get() = TimeUnit.MINUTES
}
