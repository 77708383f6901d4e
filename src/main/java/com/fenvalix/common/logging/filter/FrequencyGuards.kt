/*
 * Exposes the internal FrequencyGuard implementations through factory functions with defaults;
 * @JvmOverloads gives Java callers an overload per trailing default. The guards convert minute
 * arguments to milliseconds.
 */
@file:JvmName("FrequencyGuards")

package com.fenvalix.common.logging.filter

@JvmOverloads
fun decimate(factor: Int = 10): FrequencyGuard = Decimate(factor)
@JvmOverloads
fun exponentialDecimate(maxFactor: Int = 1024): FrequencyGuard = ExponentialDecimate(maxFactor)
@JvmOverloads
fun timedExponentialDecimate(resetFreqMinutes: Int = 60, maxFactor: Int = 1024): FrequencyGuard = TimedExponentialDecimate(resetFreqMinutes, maxFactor)
@JvmOverloads
fun maxCountPerInterval(intervalMinutes: Int = 10, maxCount: Int = 1): FrequencyGuard = MaxCountPerInterval(intervalMinutes, maxCount)
