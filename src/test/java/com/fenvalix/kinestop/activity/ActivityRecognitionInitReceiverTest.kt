/*
 * Calls ActivityRecognitionInitReceiver.onReceive directly and counts its log lines under the
 * KineStop tag to see whether registration for activity updates ran. The register action always
 * attempts registration, and the test waits for the failed answer that arrives on the main looper.
 * On boot completed, registration runs only after Settings has auto start turned on.
 */
package com.fenvalix.kinestop.activity

import android.content.Intent
import android.os.Looper
import com.fenvalix.kinestop.KineService
import com.fenvalix.kinestop.domain.Settings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ActivityRecognitionInitReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * ShadowLog keeps every line logged during the test, so counts are cumulative.
     */
    private fun logged(prefix: String) = ShadowLog.getLogsForTag("KineStop").count { it.msg.startsWith(prefix) }

    @Test
    fun registerActionRequestsVehicleTransitions() {
        ActivityRecognitionInitReceiver().onReceive(app, Intent(KineService.ACTION_REGISTER_ACTIVITY_RECOGNITION))
        // Play services answers on its own thread with a failed task (no Play services here),
        // whose listener StartStopCar adds logs on the main looper.
        val answer = "Activity: activity_transition_updates_not_enabled"
        // Polls up to 250 times at 20 ms, about five seconds, for the asynchronous failure to be
        // logged.
        for (i in 1..250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (logged(answer) > 0) break
            Thread.sleep(20)
        }
        // Exactly one line is expected, so a duplicate registration from one intent would fail the
        // test.
        assertEquals(1, logged(answer))
    }

    @Test
    fun bootRegistersOnlyWhenAutoStartIsOn() {
        ActivityRecognitionInitReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // With auto start off, boot completed logs no init. After it is turned on, the same intent
        // logs one.
        assertEquals(0, logged("Activity: init()"))
        Settings(app).setAutoStart(true)
        ActivityRecognitionInitReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(1, logged("Activity: init()"))
    }
}
