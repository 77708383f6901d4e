/*
 * Quick Settings tile that shows whether KineService is running and toggles it. The tile's look
 * always comes from the static KineService.running flag. onStartListening and onTileAdded redraw
 * from the flag, and onClick redraws with the flipped value before it starts or stops the service.
 * The companion refresh lets other code ask the system to listen to the tile so that it redraws.
 */
package com.fenvalix.kinestop

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import android.os.IBinder
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService

import com.fenvalix.common.logging.Logger

class KineStopTileService : TileService() {

    override fun onBind(intent: Intent?): IBinder? {
        // Asking for the listening state on bind makes the system call onStartListening, which
        // pulls the current state into the tile.
        requestListeningState(this, ComponentName(this, KineStopTileService::class.java) )

        return super.onBind(intent)
    }

    override fun onClick() {
        super.onClick()

        // The tile is redrawn with the expected new state before the service actually starts or
        // stops. The flag is cleared here only when stopping; the start branch leaves it unset.
        refresh(!KineService.running)

        if (KineService.running) {
            stopService(Intent(applicationContext, KineService::class.java))
            KineService.running = false
        } else {
            // From Android O onwards, the start goes through StartServiceActivity, which uses
            // startForegroundService. Older versions start the service directly from the tile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val act = Intent(applicationContext, StartServiceActivity::class.java)
                act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(act)
            } else {
                startService(Intent(applicationContext, KineService::class.java))
            }
        }
    }


    override fun onStartListening() {
        super.onStartListening()

        refresh(KineService.running)
    }

    override fun onTileAdded() {
        super.onTileAdded()

        refresh(KineService.running)
    }

    /**
     * Does nothing while qsTile is null, which is the case when the tile is not being listened to.
     */
    fun refresh(running: Boolean) {
        qsTile?.apply {
            icon = Icon.createWithResource(this@KineStopTileService, if (running) R.drawable.ic_logo else R.drawable.ic_logo_off)
            state = if (running) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
            contentDescription = applicationContext.resources.getString(R.string.slogan)
            label = getString(R.string.app_name)
            updateTile()
        }
    }

    companion object {
        fun refresh(context: Context) {
            try {
                // Any exception from the request is logged and swallowed, so callers never see it.
                requestListeningState(context, ComponentName(context, KineStopTileService::class.java))
            } catch (e: Exception) {
                Logger.logSevere(e)
            }
        }
    }
}
