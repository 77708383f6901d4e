/*
 * Drives the quick settings tile service through Robolectric and checks each state it shows. After
 * onStartListening the tile is inactive, with the off icon and the app name as its label. A click
 * while off turns it active and launches StartServiceActivity. A second click, made once a
 * KineService has run its start command and KineService.running is true, clears that flag, turns
 * the tile inactive again and stops KineService.
 */
package com.fenvalix.kinestop

import android.service.quicksettings.Tile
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

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun tileShowsTheStateAndTogglesTheOverlay() {
        // create() runs only onCreate, so onStartListening is called by hand before the tile's
        // state is read.
        val tile = Robolectric.buildService(KineStopTileService::class.java).create().get()
        tile.onStartListening()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        assertEquals(R.drawable.ic_logo_off, tile.qsTile.icon.resId)
        assertEquals(app.getString(R.string.app_name), tile.qsTile.label)

        // Off, a click starts the overlay through StartServiceActivity (only its intent is recorded here).
        tile.onClick()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        assertEquals(R.drawable.ic_logo, tile.qsTile.icon.resId)
        assertEquals(StartServiceActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // Flags 0 and start id 1 are passed so that the service's start command runs and sets
        // KineService.running, which the next click reads to choose the stop branch.
        Robolectric.buildService(KineService::class.java).create().startCommand(0, 1)
        assertTrue(KineService.running)
        tile.onClick()
        assertFalse(KineService.running)
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        assertEquals(KineService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }
}
