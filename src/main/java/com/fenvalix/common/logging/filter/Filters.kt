/*
 * Builds a Filter from a Matcher and a FrequencyGuard plus a maximum filtered log level defaulting
 * to Log.INFO; the String overload uses a prefix match and timed exponential decimation, passing
 * maxPrune as maxFactor.
 */
@file:JvmName("Filters")

package com.fenvalix.common.logging.filter

@JvmOverloads
fun filter(
        messageMatcher: Matcher,
        frequencyGuard: FrequencyGuard,
        maxFilteredLogLevel: Int = android.util.Log.INFO
): Filter = MatcherAndGuardFilter(messageMatcher, frequencyGuard, maxFilteredLogLevel)

@JvmOverloads
fun filter(
        messagePrefix: String,
        resetFreqMinutes: Int = 60,
        maxPrune: Int = 1024,
        maxFilteredLogLevel: Int = android.util.Log.INFO
): Filter = filter(startsWith(messagePrefix), timedExponentialDecimate(resetFreqMinutes, maxPrune), maxFilteredLogLevel)
