/*
 * Feeds CarTransitionReceiver a vehicle enter event and then an exit event. The enter must start
 * KineService and the exit must stop it. The service intent recorded from the enter is replayed
 * through Robolectric so that the service's start command sets KineService.running before the exit
 * arrives.
 */
package com.fenvalix.kinestop.activity

import android.content.Intent
import com.fenvalix.kinestop.KineService
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CarTransitionReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Packs one IN_VEHICLE transition of the given type into a new intent as a safe parcel extra
     * under the key shown. The nanos values 1 and 2 only keep enter before exit.
     */
    private fun transition(type: Int, nanos: Long) = Intent().also {
        val result = ActivityTransitionResult(listOf(ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, type, nanos)))
        SafeParcelableSerializer.serializeToIntentExtra(result, it, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
    }

    @Test
    fun vehicleEnterStartsAndExitStopsTheOverlay() {
        // The flag is cleared first so that an earlier test cannot make the receiver treat the
        // service as already running.
        KineService.running = false
        CarTransitionReceiver().onReceive(app, transition(ActivityTransition.ACTIVITY_TRANSITION_ENTER, 1))
        // The exact intent the receiver started is given to buildService, so the service runs with
        // what the receiver sent.
        val service = Robolectric.buildService(KineService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        assertTrue(KineService.running)
        CarTransitionReceiver().onReceive(app, transition(ActivityTransition.ACTIVITY_TRANSITION_EXIT, 2))
        assertEquals(KineService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        // The service is destroyed so that it does not outlive the test.
        service.destroy()
    }
}
