/*
 * Inline second count; Seconds(90).minutes yields 1, since conversions truncate.
 */
package com.fenvalix.common

import java.util.concurrent.TimeUnit

@JvmInline
value class Seconds(override val value: Long): TimeType {
    override val unit: TimeUnit
        get() = TimeUnit.SECONDS
}
