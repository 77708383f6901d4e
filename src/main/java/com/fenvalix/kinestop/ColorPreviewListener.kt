/*
 * Listens for picker color changes and tints the preview button with the chosen color.
 */
package com.fenvalix.kinestop

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.Button

import com.skydoves.colorpickerview.listeners.ColorListener
import com.fenvalix.common.logging.Logger

class ColorPreviewListener(private val view: ViewGroup) : ColorListener {
    override fun onColorSelected(color: Int, fromUser: Boolean) {
        Logger.logInfo("color $color")
        // The button is looked up again on each callback, so the view group must hold a Button
        // with id preview.
        val preview = view.findViewById<Button>(R.id.preview)
        preview.backgroundTintList = ColorStateList.valueOf(color)
    }
}
