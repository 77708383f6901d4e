package com.fenvalix.kinestop

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KineStopTileServiceTest {

    @Test
    fun clickWhileRunningStopsTheOverlay() {
        Robolectric.buildService(KineService::class.java).create().startCommand(0, 1)
        assertTrue(KineService.running)
        Robolectric.buildService(KineStopTileService::class.java).create().get().onClick()
        assertFalse(KineService.running)
        assertEquals(KineService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService.component?.className)
    }
}
