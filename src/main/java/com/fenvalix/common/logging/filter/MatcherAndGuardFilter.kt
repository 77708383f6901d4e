package com.fenvalix.common.logging.filter

internal data class MatcherAndGuardFilter(
        val matcher: Matcher,
        val guard: FrequencyGuard,
        val maxFilteredLogLevel: Int
) : Filter {
    /**
     * Levels above maxFilteredLogLevel and messages the matcher rejects always pass; the guard is
     * asked only for the rest, so only those count towards its frequency.
     */
    override fun allows(logLevel: Int, message: String?): Boolean =
            logLevel > maxFilteredLogLevel || !matcher.matches(message) || guard.allows(System.currentTimeMillis())
}
