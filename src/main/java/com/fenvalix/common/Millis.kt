/*
 * Inline millisecond count; conversions truncate, so Millis(1500).seconds gives 1.
 */
package com.fenvalix.common

import java.util.concurrent.TimeUnit

@JvmInline
value class Millis(override val value: Long): TimeType {
    override val unit: TimeUnit
        get() = TimeUnit.MILLISECONDS
}
