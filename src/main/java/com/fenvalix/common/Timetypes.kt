/*
 * Wraps an Int or Long receiver, widened to Long, in Seconds, Millis, Minutes, Hours or Days, so
 * 5.minutes gives Minutes(5L).
 */
package com.fenvalix.common

val Int.seconds: Seconds get() = Seconds(toLong())

val Int.millis: Millis get() = Millis(toLong())

val Long.millis: Millis get() = Millis(this)

val Int.minutes: Minutes get() = Minutes(toLong())

val Long.minutes: Minutes get() = Minutes(this)

val Long.seconds: Seconds get() = Seconds(this)

val Long.hours: Hours get() = Hours(this)

val Int.hours: Hours get() = Hours(toLong())

val Long.days: Days get() = Days(this)

val Int.days: Days get() = Days(toLong())
