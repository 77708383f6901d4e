/*
 * Checks that Robolectric starts the application as KineStopApp and that its startup leaves two
 * effects. ErrorReporter is installed as the default uncaught exception handler, and the
 * foreground notification channel exists with low importance and the "running" string as its name.
 */
package com.fenvalix.kinestop

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.fenvalix.common.error.ErrorReporter
import com.fenvalix.kinestop.domain.NOTIFICATION_CHANNEL_FOREGROUND
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KineStopAppTest {

    @Test
    fun startSetsUpReportingAndTheForegroundChannel() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is KineStopApp)
        // ErrorReporter's singleton must be the very object installed as the process-wide handler,
        // not a wrapper around it.
        assertSame(ErrorReporter.getInstance(), Thread.getDefaultUncaughtExceptionHandler())
        val channel = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel(NOTIFICATION_CHANNEL_FOREGROUND)
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.importance)
        assertEquals(app.getString(R.string.running), channel.name)
    }
}
