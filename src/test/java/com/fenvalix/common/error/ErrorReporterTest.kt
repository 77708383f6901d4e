/*
 * Checks under Robolectric that ErrorReporter turns a failure into an ACTION_SEND email intent
 * carrying the collected data. For an uncaught exception, the throwable must then be handed to the
 * default handler that was set before initialize. Each test reads the started activity from the
 * application shadow through sentReport.
 */
package com.fenvalix.common.error

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import com.fenvalix.common.logging.Logger
import com.fenvalix.kinestop.utils.CustomCrashInfoProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ErrorReporterTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept so that tearDown can restore the process-wide handler, which setUp and ErrorReporter
     * both replace.
     */
    private val original = Thread.getDefaultUncaughtExceptionHandler()
    private var handedOn: Throwable? = null

    @Before
    fun setUp() {
        // Installed before initialize so that ErrorReporter finds this recorder as the handler it
        // passes uncaught exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
        ErrorReporter.initialize(app, DefaultConfigurationBuilder.Builder(app, Handler(Looper.getMainLooper()),
                "KineStop", arrayOf("support@mail.example")).withAdditionalDataProvider(CustomCrashInfoProvider(app)).build())
    }

    @After
    fun tearDown() = Thread.setDefaultUncaughtExceptionHandler(original)

    /**
     * Takes the next activity started from the application and checks its action, recipients and
     * NEW_TASK flag, which a start from a non-activity context needs. The report text must contain
     * each expected piece, and a failing piece is used as the assertion message.
     */
    private fun sentReport(vararg expected: String) {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertArrayEquals(arrayOf("support@mail.example"), intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)!!
        for (s in expected) assertTrue(s, text.contains(s))
    }

    @Test
    fun uncaughtExceptionSendsReportThenCallsPreviousHandler() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_probe", 42).commit()
        File(app.filesDir, "logbuffer_com.fenvalix.sleep:antidoze").writeText("antidoze line")
        Logger.logInfo("before the crash")
        val crash = IllegalStateException("boom")

        // The handler is called directly rather than by throwing, so the test thread keeps running
        // to check the result.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        // Each expected piece comes from a different source: the crash itself, the preference
        // written above, the data provider, the logged line, and the log buffer file written
        // above.
        sentReport("IllegalStateException: boom", "pref_probe: 42", "App StandBy Bucket", "before the crash",
                "Log AntiDozeService:\nantidoze line")
        assertSame(crash, handedOn)
    }

    @Test
    fun assertionErrorIsReportedFromItsCallerWithoutCrashing() {
        ErrorReporter.getInstance().generateAssertionError(AssertionType.GENERIC_ASSERTION_FAILURE, "bad state", 1)
        // The assertion path uses the Handler given in setUp, so the main looper is idled before
        // the intent is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The expected frame is a prefix of this test's method name, so the reported trace must
        // start at the caller and not inside ErrorReporter.
        sentReport("GENERIC_ASSERTION_FAILURE: bad state\n\tat " + javaClass.name + ".assertionError")
        assertEquals(null, handedOn)
    }
}
