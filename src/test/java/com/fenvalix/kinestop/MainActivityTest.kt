/*
 * Launches MainActivity under Robolectric and works each control on its screen, reading results
 * back from shared preferences, Settings, recorded intents, broadcasts, dialogs and toasts. Most
 * steps post work to the main looper, so idle() runs after clicks and broadcasts before anything
 * is asserted. KineService.running is a static flag that survives between tests, so tearDown
 * resets it. The rating tests set the install time in preferences and the overlay permission
 * first, so that the rating rules meet known inputs.
 */
package com.fenvalix.kinestop

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.Purchase
import com.fenvalix.kinestop.activity.ActivityRecognitionInitReceiver
import com.fenvalix.kinestop.domain.ACTION_UPDATE_RUNNING
import com.fenvalix.kinestop.domain.ACTION_UPDATE_THEME
import com.fenvalix.kinestop.domain.PREF_FIRST_USE
import com.fenvalix.kinestop.domain.PREF_THEME
import com.fenvalix.kinestop.domain.PREF_U
import com.fenvalix.kinestop.domain.Settings
import com.fenvalix.kinestop.domain.THEMES
import com.fenvalix.kinestop.domain.pref
import com.fenvalix.kinestop.preview.TourActivity
import com.skydoves.colorpickerview.ColorPickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The flag is static, so a test that sets it true would otherwise leave it set for the
        // tests that run after it.
        KineService.running = false
    }

    /**
     * Runs every task queued on the main looper, such as broadcast deliveries and dialog clicks,
     * so their effects are visible to the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch(tourSeen: Boolean = true): MainActivity {
        // Storing PREF_FIRST_USE before launch makes the activity skip the tour. With tourSeen
        // false the flag is left as earlier code in the same test wrote it.
        if (tourSeen) pref(app).edit().putBoolean(PREF_FIRST_USE, true).apply()
        // setup() takes the activity through create, start and resume. The looper is then idled so
        // that any dialog the activity posted at launch, such as the rating prompt, is already
        // showing.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * broadcastIntents keeps every broadcast sent during the test, so this is true once any theme
     * update was sent, not only the latest one.
     */
    private fun themeUpdateSent() = shadowOf(app).broadcastIntents.any { it.action == ACTION_UPDATE_THEME }

    @Test
    fun screenShowsSettingsAndTourOnFirstUseAndFromMenu() {
        // Preferences start empty here, so this first launch opens the tour and writes
        // PREF_FIRST_USE as true.
        val a = launch(tourSeen = false)
        assertNotNull(a.supportActionBar)
        assertEquals(a.getString(R.string.start), a.findViewById<Button>(R.id.fab).text)
        for (id in listOf(R.id.theme_chip, R.id.color_chip, R.id.auto_start, R.id.make_sound, R.id.no_sensor)) {
            assertEquals(View.VISIBLE, a.findViewById<View>(id).visibility)
        }
        assertEquals(TourActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(pref(a).getBoolean(PREF_FIRST_USE, false))

        shadowOf(a).clickMenuItem(R.id.tutorial)
        assertTrue(shadowOf(a).nextStartedActivity.hasExtra(TourActivity.EXTRA_FORCE))

        // Later launches skip the tour; with the sensors present the notice is hidden.
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // The first launch had neither sensor and showed the no_sensor notice. Adding gravity and
        // linear acceleration sensors must hide it.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY))
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION))
        // tourSeen is false again, but the flag written by the first launch persists within the
        // test, so no tour opens.
        val b = launch(tourSeen = false)
        assertNull(shadowOf(b).nextStartedActivity)
        assertEquals(View.GONE, b.findViewById<View>(R.id.no_sensor).visibility)
    }

    @Test
    fun controlAsksOverlayPermissionThenStartsAndStopsService() {
        // Without overlay permission, the fab opens the system overlay settings for this package
        // and starts no service.
        ShadowSettings.setCanDrawOverlays(false)
        val a = launch()
        val fab = a.findViewById<Button>(R.id.fab)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.permission).visibility)
        fab.performClick()
        val asked = shadowOf(a).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.action)
        assertEquals("package:" + a.packageName, asked.dataString)
        assertNull(shadowOf(a).nextStartedService)

        ShadowSettings.setCanDrawOverlays(true)
        fab.performClick()
        assertEquals(KineService::class.java.name, shadowOf(a).nextStartedService.component!!.className)

        // This sets the flag and sends the update broadcast by hand, as the service would when it
        // runs. idle() delivers the broadcast so the fab's label changes to Stop.
        KineService.running = true
        a.sendBroadcast(Intent(ACTION_UPDATE_RUNNING).setPackage(a.packageName))
        idle()
        assertEquals(a.getString(R.string.stop), fab.text)
        assertEquals(View.GONE, a.findViewById<View>(R.id.permission).visibility)
        fab.performClick()
        assertEquals(KineService::class.java.name, shadowOf(a).nextStoppedService.component!!.className)
    }

    @Test
    fun themeChoiceShowsCurrentAndIsSavedAndSent() {
        // Storing theme 3 first shows that the dialog checks the saved theme. The click on index 5
        // below needs THEMES to hold at least six entries.
        pref(app).edit().putString(PREF_THEME, THEMES[3].id).apply()
        val a = launch()
        a.findViewById<View>(R.id.theme_chip).performClick()
        idle()
        val d = latestDialog()
        assertEquals(THEMES.size, d.listView.count)
        assertEquals(3, d.listView.checkedItemPosition)
        d.listView.performItemClick(null, 5, 5L)
        idle()
        assertEquals(THEMES[5].id, pref(a).getString(PREF_THEME, null))
        assertTrue(themeUpdateSent())
        assertFalse(d.isShowing)
    }

    @Test
    fun colourDialogPreviewsAndSavesColour() {
        val a = launch()
        a.findViewById<View>(R.id.color_chip).performClick()
        idle()
        val d = latestDialog()
        val picker = d.findViewById<ColorPickerView>(R.id.colorPickerView)!!
        val settings = Settings(a)
        assertEquals(settings.getThemeColor(settings.getCurrentTheme()), picker.color)
        // 0xFF2040C0 is an opaque ARGB colour that does not fit a signed Int, so toInt() is
        // needed. Later checks compare with picker.color, the colour the picker reports after the
        // selection, rather than with this literal.
        picker.selectByHsvColor(0xFF2040C0.toInt())
        assertEquals(ColorStateList.valueOf(picker.color), d.findViewById<Button>(R.id.preview)!!.backgroundTintList)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(picker.color, settings.getThemeColor(settings.getCurrentTheme()))
        assertTrue(themeUpdateSent())
        // White, whose packed value is -1, is kept as well.
        settings.setThemeColor(settings.getCurrentTheme(), Color.WHITE)
        a.findViewById<View>(R.id.color_chip).performClick()
        idle()
        assertEquals(Color.WHITE, latestDialog().findViewById<ColorPickerView>(R.id.colorPickerView)!!.color)
    }

    @Test
    fun autoStartAsksPermissionAndRegistersAndSoundToggles() {
        val a = launch()
        val autoStart = a.findViewById<View>(R.id.auto_start)
        autoStart.performClick()
        assertTrue(shadowOf(a).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACTIVITY_RECOGNITION))
        // Request code 1 is the one the activity is expected to use. A denied result must leave
        // auto start off.
        a.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(Settings(a).isAutoStart())

        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        // With the permission already granted, one click turns auto start on at once and sends an
        // explicit broadcast to ActivityRecognitionInitReceiver, the last one recorded.
        autoStart.performClick()
        assertTrue(Settings(a).isAutoStart())
        val sent = shadowOf(app).broadcastIntents.last()
        assertEquals(KineService.ACTION_REGISTER_ACTIVITY_RECOGNITION, sent.action)
        assertEquals(ActivityRecognitionInitReceiver::class.java.name, sent.component!!.className)

        // One click on make_sound leaves the sound setting off.
        a.findViewById<View>(R.id.make_sound).performClick()
        assertFalse(Settings(a).isMakeSound())
    }

    @Test
    fun ratingRules() {
        val settings = Settings(app)
        ShadowSettings.setCanDrawOverlays(true)
        // At five days since install, the answer depends on PREF_U and on overlay permission: true
        // only with PREF_U set and the permission granted. setRateNever then turns it false for
        // good.
        pref(app).edit().putLong(settings.KEY_INSTALL_TIME, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5)).apply()
        assertFalse(settings.shouldAskForRating())
        pref(app).edit().putBoolean(PREF_U, true).apply()
        assertTrue(settings.shouldAskForRating())
        ShadowSettings.setCanDrawOverlays(false)
        assertFalse(settings.shouldAskForRating())
        ShadowSettings.setCanDrawOverlays(true)
        settings.setRateNever()
        assertFalse(settings.shouldAskForRating())
    }

    private fun answerRating(answer: (AlertDialog) -> Unit): Settings {
        // Preferences are cleared so that the previous answer does not carry over. Nine days since
        // install with overlay permission is enough for launch to show the rating dialog. A fresh
        // Settings is returned so the stored answer is read back.
        pref(app).edit().clear().putLong(Settings(app).KEY_INSTALL_TIME, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(9)).apply()
        ShadowSettings.setCanDrawOverlays(true)
        launch()
        answer(latestDialog())
        idle()
        return Settings(app)
    }

    @Test
    fun ratingDialogAnswersGoThroughSettings() {
        val before = System.currentTimeMillis()
        // The positive button marks rating as done, so the prompt is not asked again, and opens
        // the market page for this package.
        val done = answerRating { it.getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        assertTrue(done.isRateDone())
        assertFalse(done.shouldAskForRating())
        assertEquals("market://details?id=" + app.packageName, shadowOf(app).nextStartedActivity.dataString)
        // The neutral button stores a later-ask time no earlier than the start of the test.
        // Cancelling stores a time still in the future.
        assertTrue(answerRating { it.getButton(AlertDialog.BUTTON_NEUTRAL).performClick() }.getRateLater() >= before)
        assertTrue(answerRating { it.getButton(AlertDialog.BUTTON_NEGATIVE).performClick() }.isRateNever())
        assertTrue(answerRating { it.cancel() }.getRateLater() > System.currentTimeMillis())
    }

    @Test
    fun goProSurvivesUnavailableBillingAndPurchaseUnlocks() {
        val a = launch()
        shadowOf(a).clickMenuItem(R.id.donate)
        idle()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Billing answers off the main thread, so the looper is idled and polled up to 100 times
        // at 20 ms, about two seconds, until the not_supported toast appears.
        for (i in 0 until 100) {
            idle()
            if (ShadowToast.getLatestToast() != null) break
            Thread.sleep(20)
        }
        assertEquals(a.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast())
        assertTrue(KineService.isTrial(a))

        // A purchase with state 4 leaves the app in trial. One with state 0 that is not yet
        // acknowledged unlocks it. idle() lets any posted follow-up work finish before the check.
        a.handlePurchase(Purchase("""{"purchaseState":4,"productId":"pro","purchaseToken":"t"}""", "s"))
        assertTrue(KineService.isTrial(a))
        a.handlePurchase(Purchase("""{"purchaseState":0,"productId":"pro","purchaseToken":"t","acknowledged":false}""", "s"))
        idle()
        assertFalse(KineService.isTrial(a))
    }
}
