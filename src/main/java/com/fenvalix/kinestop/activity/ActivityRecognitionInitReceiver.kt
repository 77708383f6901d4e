/*
 * Receiver that turns vehicle activity recognition on or off through StartStopCar. After boot it
 * registers only when Settings has auto start enabled. On the KineService register or unregister
 * actions it acts unconditionally. Any other action is ignored.
 */
package com.fenvalix.kinestop.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.fenvalix.common.logging.Logger
import com.fenvalix.kinestop.KineService
import com.fenvalix.kinestop.domain.Settings

class ActivityRecognitionInitReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return

        // Initialized here as well, with the same arguments that the application uses.
        Logger.initialize(context, "KineStop", 300)
        Logger.logInfo("Activity: init receiver " + intent.action)

        val action = intent.action

        if (action == Intent.ACTION_BOOT_COMPLETED) {
            if (Settings(context).isAutoStart()) register(context)
        } else if (action == KineService.ACTION_REGISTER_ACTIVITY_RECOGNITION) {
            register(context)
        } else if (action == KineService.ACTION_UNREGISTER_ACTIVITY_RECOGNITION) {
            unregister(context)
        }
    }

    fun register(context: Context) {
        StartStopCar(context).init()
    }

    fun unregister(context: Context) {
        StartStopCar(context).destroy()
    }
}
