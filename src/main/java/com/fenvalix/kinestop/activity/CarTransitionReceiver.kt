/*
 * Receives activity transition results from Play services and keeps KineService running only while
 * the device is in a vehicle. In each batch, only the newest event counts. Entering starts the
 * service in the foreground if the running flag is clear, and leaving stops it if the flag is set.
 */
package com.fenvalix.kinestop.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.fenvalix.common.logging.Logger
import com.fenvalix.kinestop.KineService

class CarTransitionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Logger.logInfo("Activity: " + intent.action)
        if (ActivityTransitionResult.hasResult(intent)) {
            val result = ActivityTransitionResult.extractResult(intent)
            if (result != null) {
                val list: List<ActivityTransitionEvent>? = result.transitionEvents

                if (list != null) {
                    // The newest event by elapsed realtime decides. For example, with ENTER at 5 s
                    // and EXIT at 9 s in one batch, the service is stopped. An empty list gives
                    // null, and nothing happens.
                    val transitionEvent = list.maxByOrNull { it.elapsedRealTimeNanos }

                    // StartStopCar registers only IN_VEHICLE transitions, so the activity type is
                    // not checked here.
                    if (transitionEvent != null && transitionEvent.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
                        Logger.logInfo("Activity: IN VEHICLE")
                        if (!KineService.running) {
                            // A foreground start from a receiver can throw; in that case the
                            // exception is logged and the service stays off.
                            try {
                                ContextCompat.startForegroundService(context, Intent(context, KineService::class.java))
                            } catch (e: Exception) {
                                Logger.logSevere(e)
                            }
                        }
                    } else if (transitionEvent != null && transitionEvent.transitionType == ActivityTransition.ACTIVITY_TRANSITION_EXIT) {
                        Logger.logInfo("Activity: NOT VEHICLE")
                        if (KineService.running) {
                            context.stopService(Intent(context, KineService::class.java))
                        }
                    }
                }
            }
        }
    }

}
