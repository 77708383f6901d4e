/*
 * Describes how a theme draws its field and dots: color resource ids, dot gap and size in dpi,
 * optional drawable resources for the dots and links to other themes. A theme's identity is its id
 * alone, which equals, hashCode and toString all use. The type from the constructor applies only
 * when no dot resources are given. Bitmaps for those resources are decoded on demand and kept in
 * the bitmaps list.
 */
package com.fenvalix.kinestop.domain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.fenvalix.kinestop.R

class Theme(
        val id: String = "default",
        val nameRes: Int = R.string.theme_default,
        var fieldColor: Int = R.color.theme_default_field,
        var dotColor: Int = R.color.theme_default_dots,
        val dotGapDpi: Int = DOT_GAP_DPI,
        var dotSizeDpi: Int = DOT_SIZE_DPI,
        val dotResArray: IntArray = intArrayOf(),
        type: Type = Type.CIRCLE,
        var downTheme: Theme? = null,
        var upTheme: Theme? = null,
        var secondDownTheme: Theme? = null,
        var secondUpTheme: Theme? = null
) {
    enum class Type {
        RES, CIRCLE, DOT, MESH
    }

    val dotType = type
    var clear = false
    var iconRes = R.drawable.ic_theme
    var forceAlpha = -1
    var bitmaps: MutableList<Bitmap> = ArrayList<Bitmap>()

    /**
     * Two themes with the same id are equal even when their colors or sizes differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Theme) return false

        if (id != other.id) return false

        return true
    }

    fun getType(): Type {
        // Any dot resources make the type RES, whatever type was passed in.
        if (dotResArray.size != 0){
            return Type.RES
        }
        else {
            return dotType
        }
    }

    override fun hashCode(): Int = id.hashCode()

    fun lazyLoadBitmap(context: Context) {
        // Decodes the resources only while the list is empty, so the first call fills it and later
        // calls reuse those bitmaps.
        if (bitmaps.isEmpty()) {
            for (res in dotResArray) {
                bitmaps.add(BitmapFactory.decodeResource(context.resources, res))
            }
        }
    }

    override fun toString(): String {
        return id
    }
}
