package com.fenvalix.kinestop

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.view.WindowManager

import androidx.core.app.NotificationCompat

import com.fenvalix.common.logging.Logger
import com.fenvalix.kinestop.domain.ACTION_UPDATE_RUNNING
import com.fenvalix.kinestop.domain.ACTION_UPDATE_THEME
import com.fenvalix.kinestop.domain.KineSensor
import com.fenvalix.kinestop.domain.NOTIFICATION_CHANNEL_FOREGROUND
import com.fenvalix.kinestop.domain.PREF_U
import com.fenvalix.kinestop.domain.Settings
import com.fenvalix.kinestop.domain.pref

/**
 * Shows the HorizonView as a full-screen overlay that lets touches through, and moves it with
 * KineSensor while the service runs in the foreground.
 */
class KineService : Service() {

    companion object {
        var running = false

        const val ACTION_REGISTER_ACTIVITY_RECOGNITION = "com.fenvalix.kinestop.REGISTER_ACTIVITY_RECOGNITION"
        const val ACTION_UNREGISTER_ACTIVITY_RECOGNITION = "com.fenvalix.kinestop.UNREGISTER_ACTIVITY_RECOGNITION"

        private const val NOTIFICATION_ID = 1

        /**
         * True until a purchase is recorded under PREF_U.
         */
        fun isTrial(context: Context): Boolean = !pref(context).getBoolean(PREF_U, false)
    }

    private var horizon: HorizonView? = null
    private var sensor: KineSensor? = null

    private val themeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            horizon?.let { loadTheme(it) }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val view = HorizonView(this)
        loadTheme(view)
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        val params = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT)
        // From Android 12 touches pass through an overlay of another app only at an alpha of 0.8 or
        // less.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) params.alpha = 0.8f
        try {
            (getSystemService(WINDOW_SERVICE) as WindowManager).addView(view, params)
        } catch (e: Exception) {
            // Without the overlay permission the window is refused, and the service ends.
            Logger.logSevere(e)
            stopSelf()
            return
        }
        horizon = view
        sensor = KineSensor(this, view).apply { start() }
        val filter = IntentFilter(ACTION_UPDATE_THEME)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(themeReceiver, filter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(themeReceiver, filter)
        changeRunning(true)
    }

    /**
     * Every start, including a foreground start of a service that already runs, must be answered
     * by startForeground.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val open = PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_FOREGROUND)
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(getString(R.string.running))
            .setContentIntent(open)
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        return START_STICKY
    }

    override fun onDestroy() {
        horizon?.let {
            sensor?.stop()
            unregisterReceiver(themeReceiver)
            (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it)
            changeRunning(false)
        }
        horizon = null
        super.onDestroy()
    }

    private fun loadTheme(view: HorizonView) {
        val settings = Settings(this)
        val theme = settings.getCurrentTheme()
        view.setTheme(theme, settings.getThemeColor(theme), settings.getThemeFieldColor(theme))
    }

    private fun changeRunning(value: Boolean) {
        running = value
        if (Settings(this).isMakeSound()) {
            // create gives null when the sound cannot be prepared; then nothing plays.
            MediaPlayer.create(applicationContext, if (value) R.raw.start else R.raw.stop)?.apply {
                setOnCompletionListener { it.release() }
                start()
            }
        }
        sendBroadcast(Intent(ACTION_UPDATE_RUNNING).setPackage(packageName))
        KineStopTileService.refresh(this)
    }
}
