/*
 * Sets up process-wide services once at application start. Logging is set up first, then error
 * reporting with an extra crash data provider, then the foreground notification channel that
 * StartServiceActivity posts to when a service start fails.
 */
package com.fenvalix.kinestop

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Handler

import com.fenvalix.common.error.DefaultConfigurationBuilder
import com.fenvalix.common.error.ErrorReporter
import com.fenvalix.common.logging.Logger
import com.fenvalix.kinestop.domain.NOTIFICATION_CHANNEL_FOREGROUND
import com.fenvalix.kinestop.utils.CustomCrashInfoProvider

class KineStopApp : Application() {
    override fun onCreate() {
        super.onCreate()

        // ActivityRecognitionInitReceiver passes the same tag and value, so either call sets up
        // the logger in the same way.
        Logger.initialize(this, "KineStop", 300)

        // Handler() with no argument binds to the calling thread's looper, which is the main
        // thread here. Lockup detection is turned off, and CustomCrashInfoProvider adds extra data
        // to each report.
        ErrorReporter.initialize(
            this,
            DefaultConfigurationBuilder.Builder(
                this,
                Handler(),
                "KineStop",
                arrayOf("support@mail.example")
            )
                .withLockupDatection(false)
                .withAdditionalDataProvider(CustomCrashInfoProvider(this))
                .build()
        )

        // Notification channels exist only from API 26 (O). Low importance keeps the notification
        // quiet, and it shows no badge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            var notificationChannel =
                NotificationChannel(NOTIFICATION_CHANNEL_FOREGROUND, getString(R.string.running),
                    NotificationManager.IMPORTANCE_LOW)

            notificationChannel.setShowBadge(false)

            // Creating a channel whose ID already exists does not add a second one, so this can
            // run on every start.
            notificationManager.createNotificationChannel(notificationChannel)

        }
    }
}
