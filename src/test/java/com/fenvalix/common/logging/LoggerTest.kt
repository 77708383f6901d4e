/*
 * Checks that a filter added to Logger drops matching INFO lines unless its decimate(3) guard lets
 * them through. Lines above INFO go past the filter untouched.
 */
package com.fenvalix.common.logging

import com.fenvalix.common.logging.filter.decimate
import com.fenvalix.common.logging.filter.filter
import com.fenvalix.common.logging.filter.startsWith
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    @Test
    fun filteredLineReachesLogcatOnlyWhenItsGuardAllows() {
        // Counting the matching INFO lines from 1, the guard passes 1 and 4 and drops 2, 3 and 5.
        Logger.addFilter(filter(startsWith("LoggerTest tick"), decimate(3)))
        for (i in 1..4) Logger.logInfo("LoggerTest tick $i")
        // above the filter's max level (INFO): neither dropped nor counted by the guard
        Logger.logWarning("LoggerTest tick warning", null)
        Logger.logInfo("LoggerTest tick 5")

        // Only this test's messages are kept, so other log output under Robolectric cannot disturb
        // the comparison.
        val lines = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("LoggerTest") }
        assertEquals(listOf("LoggerTest tick 1", "LoggerTest tick 4", "LoggerTest tick warning"), lines)
    }
}
