/*
 * Tests KineService and KineSensor under Robolectric with native graphics, so HorizonView really
 * renders into bitmaps. Movement and theme changes show up as pixel differences, and matching
 * states as identical bitmaps. Sensors are added to the shadow SensorManager and their events are
 * pushed to the registered listeners. The overlay is read back from the shadow window manager.
 * KineService.running is static and shared by all tests, so it is cleared after each one.
 */
package com.fenvalix.kinestop

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import com.fenvalix.kinestop.domain.ACTION_UPDATE_RUNNING
import com.fenvalix.kinestop.domain.ACTION_UPDATE_THEME
import com.fenvalix.kinestop.domain.NOTIFICATION_CHANNEL_FOREGROUND
import com.fenvalix.kinestop.domain.PREF_THEME
import com.fenvalix.kinestop.domain.Settings
import com.fenvalix.kinestop.domain.KineSensor
import com.fenvalix.kinestop.domain.findThemeById
import com.fenvalix.kinestop.domain.pref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import kotlin.math.atan2

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KineServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The getter reads the shadow's current view list on each use, so it reflects adds and removes
     * since the last read.
     */
    private val windows get() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views

    @After
    fun reset() {
        // A test that never destroys its service would otherwise leave the flag true for the next
        // test.
        KineService.running = false
    }

    /**
     * The service is created, then sent one start command with flags 0 and start id 1.
     */
    private fun start() = Robolectric.buildService(KineService::class.java).create().startCommand(0, 1)

    /**
     * Every view is laid out at the same fixed size before drawing, so two drawings can be
     * compared with sameAs.
     */
    private fun draw(view: View): Bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888).also {
        view.layout(0, 0, 320, 480)
        view.draw(Canvas(it))
    }

    @Test
    fun startShowsOverlayAndStopRemovesIt() {
        val service = start()
        assertTrue(KineService.running)
        assertTrue(windows.single() is HorizonView)
        assertEquals(NOTIFICATION_CHANNEL_FOREGROUND, shadowOf(service.get()).lastForegroundNotification.channelId)
        service.destroy()
        assertFalse(KineService.running)
        assertTrue(windows.isEmpty())
        // One broadcast limited to the app's package is expected from starting and one from
        // destroying.
        assertEquals(2, shadowOf(app).broadcastIntents.count { it.action == ACTION_UPDATE_RUNNING && it.`package` == app.packageName })
    }

    @Test
    fun sensorEventsMoveTheDrawing() {
        val manager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The sensors must be in the shadow manager before start so that the listeners get
        // registered. The send helper then picks them by index: 0 linear acceleration, 1 gravity,
        // 2 gyroscope.
        val sensors = listOf(Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE)
            .map { SensorBuilder.newBuilder().setType(it).build().also { s -> shadowOf(manager).addSensor(s) } }
        start()
        val view = windows.single()
        fun send(sensor: Int, time: Long, vararg values: Float) = shadowOf(manager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(sensors[sensor], values).setTimestamp(time).build())
        fun assertMoves(step: () -> Unit) {
            val before = draw(view)
            step()
            assertFalse(before.sameAs(draw(view)))
        }
        // The first acceleration event only seeds the filter.
        assertMoves { send(0, 1_000_000_000, 0f, 0f, 0f); send(0, 1_010_000_000, 50f, 50f, 50f) }
        // A gravity vector tilted in x and y changes the drawing on its own.
        assertMoves { send(1, 0, 4.9f, 8.5f, 0f) }
        assertMoves {
            // Both gyroscope events carry timestamp 0, so only the 50 ms clock advance between
            // them separates the readings.
            send(2, 0, 0f, 2f, 0f)
            ShadowSystemClock.advanceBy(Duration.ofMillis(50))
            send(2, 0, 0f, 2f, 0f)
        }
    }

    @Test
    fun magnetometerTurnScrollsByRollPerSecond() {
        val manager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val (gravity, mag) = listOf(Sensor.TYPE_GRAVITY, Sensor.TYPE_MAGNETIC_FIELD)
            .map { SensorBuilder.newBuilder().setType(it).build().also { s -> shadowOf(manager).addSensor(s) } }
        // Two fresh views are drawn once each. Only view gets a KineSensor. The expected one is
        // given by hand the values the sensor path should produce.
        val view = HorizonView(app).also { draw(it) }
        val expected = HorizonView(app).also { draw(it) }
        KineSensor(app, view).start()
        fun send(sensor: Sensor, time: Long, vararg values: Float) = shadowOf(manager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(sensor, values).setTimestamp(time).build())
        // Gravity with zero x is the level reference that the roll is measured against.
        val level = floatArrayOf(0f, 6.93f, 6.93f)
        send(gravity, 0, *level)
        send(mag, 1_000_000_000, 30f, 0f, 0f)
        send(mag, 1_100_000_000, 30f, 0f, 0f)
        // Tilting gravity to x = 2 changes the roll, which the next magnetometer reading turns
        // into a turn speed.
        send(gravity, 0, 2f, 6.6f, 6.93f)
        // The first turn speed only starts the view's clock.
        send(mag, 1_200_000_000, 30f, 0f, 0f)
        // The same first call is made on the expected view, so both views start their clocks
        // together.
        expected.updateTurnSpeed(0.0)
        send(gravity, 0, *level)
        ShadowSystemClock.advanceBy(Duration.ofMillis(10))
        // The roll goes back by atan2(2, 6.93) radians in 0.1 s.
        send(mag, 1_300_000_000, 30f, 0f, 0f)
        // Worked example: atan2(2, 6.93) is about 0.281 rad, and over the 0.1 s between the last
        // two magnetometer timestamps that gives about 2.81 rad/s.
        expected.apply { updateTilt(0.5); updateTurnSpeed(atan2(2.0, 6.93) / 0.1) }
        assertTrue(draw(expected).sameAs(draw(view)))
    }

    @Test
    fun themeUpdateRedrawsWithSavedTheme() {
        start()
        // The theme is saved before the broadcast so that the receiver reads "land" when it runs.
        pref(app).edit().putString(PREF_THEME, "land").commit()
        app.sendBroadcast(Intent(ACTION_UPDATE_THEME).setPackage(app.packageName))
        // The receiver runs on the main looper, which must be idled before the overlay is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val land = findThemeById("land")
        val settings = Settings(app)
        val expected = HorizonView(app).apply { setTheme(land, settings.getThemeColor(land), settings.getThemeFieldColor(land)) }
        assertTrue(draw(expected).sameAs(draw(windows.single())))
        // Without this check the first comparison could pass even if "land" drew like the default
        // theme.
        assertFalse(draw(expected).sameAs(draw(HorizonView(app))))
    }

    @Test
    fun soundsPlayOnlyWhenTheSettingIsOn() {
        for (res in listOf(R.raw.start, R.raw.stop)) {
            // Each raw sound is registered with a 100 ms duration and no preparation delay, so the
            // shadow player can prepare and play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/$res"), ShadowMediaPlayer.MediaInfo(100, 0))
        }
        val played = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> played += player }
        start().destroy()
        // One run of start and destroy must leave two players playing, one per registered sound.
        assertEquals(2, played.count { it.isPlaying })
        Settings(app).setMakeSound(false)
        start().destroy()
        // After sounds are turned off, a second run creates no further players.
        assertEquals(2, played.size)
    }
}
