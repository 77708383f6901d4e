/*
 * Registers and removes Play services activity transition updates for entering and leaving a
 * vehicle, which are delivered as broadcasts to CarTransitionReceiver. init and destroy each build
 * an equal PendingIntent, so destroy removes the registration that init made. The outcome of init
 * is only logged.
 */
package com.fenvalix.kinestop.activity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.tasks.Task
import com.fenvalix.common.logging.Logger
import com.fenvalix.kinestop.utils.PendingIntentBuilder

class StartStopCar(
    val context: Context
) {

    /**
     * A new PendingIntent is built on each read. Because the component, action and request code 0
     * match, the system hands back the existing one.
     */
    private val activityTransitionPendingIntent: PendingIntent
        get() {
            val intent = Intent(context, CarTransitionReceiver::class.java)
            intent.action = "com.fenvalix.kinestop.ACTION_PROCESS_ACTIVITY_TRANSITIONS"
            // From API 31 a PendingIntent must state its mutability. It is mutable so that Play
            // services can attach the transition result extras.
            val flags = if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            return PendingIntentBuilder(context, 0, intent, flags).explicitBroadcast!!
        }

    fun destroy() {
        Logger.logInfo("Activity: destroy()")
        val client = ActivityRecognition.getClient(context)
        // The result of the removal is neither awaited nor logged.
        client.removeActivityTransitionUpdates(activityTransitionPendingIntent)
    }

    fun init() {
        Logger.logInfo("Activity: init()")
        val client = ActivityRecognition.getClient(context)

        val transitions = mutableListOf<ActivityTransition>()

        transitions += ActivityTransition.Builder()
            .setActivityType(DetectedActivity.IN_VEHICLE)
            .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
            .build()

        transitions += ActivityTransition.Builder()
            .setActivityType(DetectedActivity.IN_VEHICLE)
            .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
            .build()

        // Both transitions, ENTER and EXIT of IN_VEHICLE, are requested together, and
        // CarTransitionReceiver handles each of them.
        val request = ActivityTransitionRequest(transitions)

        val task: Task<Void> = client.requestActivityTransitionUpdates(
            request,
            activityTransitionPendingIntent
        )

        // Both listeners only log; a failed registration is not retried here.
        task.addOnSuccessListener {
            Logger.logInfo("Activity: activity_transition_updates_successfully_enabled $it")
        }
        task.addOnFailureListener {
            Logger.logInfo("Activity: activity_transition_updates_not_enabled $it")
        }
    }
}
