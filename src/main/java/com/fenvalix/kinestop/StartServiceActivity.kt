/*
 * Activity with no UI that toggles KineService and finishes within the same onCreate. It stops the
 * service when KineService.running is set; otherwise it starts the service in the foreground. On
 * Android O and later, the tile routes starts through here. If the start throws, it posts a
 * notification whose tap retries the start as a foreground service.
 */
package com.fenvalix.kinestop

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.fenvalix.common.logging.Logger
import com.fenvalix.kinestop.domain.NOTIFICATION_CHANNEL_FOREGROUND
import com.fenvalix.kinestop.utils.PendingIntentBuilder

import np.ActivityGuard

class StartServiceActivity: Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        // This check runs before super.onCreate, and a refusal ends the process.
        if (!ActivityGuard.isPermitted(this)) {
            System.exit(0)
            finish()
            return
        }

        super.onCreate(savedInstanceState)

        // The choice between stop and start rests on the shared running flag as read when the
        // activity is created.
        if (KineService.running) {
            stopService(Intent(applicationContext, KineService::class.java))
        } else {
            // If the foreground start throws, a high priority notification on the foreground
            // channel lets a tap start KineService as a foreground service instead.
            try {
                ContextCompat.startForegroundService(this@StartServiceActivity,Intent(applicationContext, KineService::class.java))
            } catch (ex: Exception) {
                Logger.logSevere(ex)
                // A failure while posting the fallback notification is only logged, and the
                // activity still finishes.
                try {
                    val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with request code 0 and
                    // replaces its extras. Auto cancel removes the notification once it is tapped.
                    val notificationBuilder = NotificationCompat.Builder(this@StartServiceActivity, NOTIFICATION_CHANNEL_FOREGROUND)
                        .setSmallIcon(R.drawable.ic_logo)
                        .setContentIntent(PendingIntentBuilder.get(this@StartServiceActivity, 0, Intent(this@StartServiceActivity, KineService::class.java), PendingIntent.FLAG_UPDATE_CURRENT).foregroundService)
                        .setAutoCancel(true)
                        .setContentTitle(getString(R.string.fgs_not_starting))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentText(getString(R.string.fgs_not_starting_tap))

                    // The notification ID is fixed at 0, so a repeated failure replaces the
                    // earlier notification instead of adding a new one.
                    notificationManager.notify(0, notificationBuilder.build())
                } catch (ex1: Exception) {
                    Logger.logSevere(ex1)
                }
            }
        }

        // Reached on every path that gets past the guard, so the activity never stays open.
        finish()
    }

}
