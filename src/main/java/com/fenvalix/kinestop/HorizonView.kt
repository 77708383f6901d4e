package com.fenvalix.kinestop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.view.View
import com.fenvalix.kinestop.domain.ACCELERATION_DECAY
import com.fenvalix.kinestop.domain.ACCELERATION_INDEX_RATIO
import com.fenvalix.kinestop.domain.MAX_ACCELERATION_INDEX
import com.fenvalix.kinestop.domain.MAX_POS_SHIFT
import com.fenvalix.kinestop.domain.MAX_ZOOM_FACTOR
import com.fenvalix.kinestop.domain.MIN_ACCELERATION
import com.fenvalix.kinestop.domain.NS2S
import com.fenvalix.kinestop.domain.TURN_RADIANS_TO_SCREENS
import com.fenvalix.kinestop.domain.Theme
import com.fenvalix.kinestop.utils.Utils
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sign

/**
 * Draws the theme's horizon: the field below it, the row of dots on it and the up and down rows
 * beyond. KineSensor moves it: position shifts it, rotation keeps it level with the real horizon,
 * tilt raises it, turn speed scrolls the rows sideways, acceleration zooms and lateral velocity
 * stretches the dots.
 */
class HorizonView(context: Context) : View(context) {

    private var theme = Theme()
    private var color = Color.WHITE
    private var fieldColor = Color.TRANSPARENT

    private var posX = 0.0
    private var posY = 0.0
    private var angle = 0.0
    private var tilt = 1.0
    private var turnOffset = 0.0
    private var lastTurnNanos = 0L
    private var accelerationIndex = 0f
    private var velocity = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val rect = RectF()

    fun setTheme(theme: Theme, color: Int, fieldColor: Int) {
        this.theme = theme
        this.color = color
        this.fieldColor = fieldColor
        for (t in listOf(theme, theme.upTheme, theme.downTheme, theme.secondUpTheme, theme.secondDownTheme)) {
            t?.lazyLoadBitmap(context)
        }
        invalidate()
    }

    /**
     * x and y run within ±MAX_POS_SHIFT; the full range moves the horizon by half the view.
     */
    fun updatePosition(x: Double, y: Double) {
        posX = x
        posY = y
        invalidate()
    }

    fun updateRotation(radians: Double) {
        angle = radians
        invalidate()
    }

    /**
     * weight is the share of gravity on the top-down axis: 1 upright, 0 lying flat.
     */
    fun updateTilt(weight: Double) {
        tilt = weight
        invalidate()
    }

    /**
     * speed in radians per second scrolls TURN_RADIANS_TO_SCREENS view widths per radian. Gaps
     * longer than MAX_TURN_STEP_S between updates count as that long.
     */
    fun updateTurnSpeed(speed: Double) {
        val now = SystemClock.elapsedRealtimeNanos()
        if (lastTurnNanos != 0L) {
            val dT = min((now - lastTurnNanos) * NS2S.toDouble(), MAX_TURN_STEP_S)
            turnOffset += speed * dT * TURN_RADIANS_TO_SCREENS * width
        }
        lastTurnNanos = now
        invalidate()
    }

    /**
     * Each event adds acc / ACCELERATION_INDEX_RATIO to the index unless acc is below
     * MIN_ACCELERATION, and takes ACCELERATION_DECAY back toward 0. The index is kept within
     * ±MAX_ACCELERATION_INDEX.
     */
    fun updateAcceleration(acc: Float) {
        val push = if (abs(acc) < MIN_ACCELERATION) 0f else acc / ACCELERATION_INDEX_RATIO
        val decay = min(abs(accelerationIndex), ACCELERATION_DECAY) * sign(accelerationIndex)
        accelerationIndex = Utils.rangeValue(accelerationIndex + push - decay, -MAX_ACCELERATION_INDEX, MAX_ACCELERATION_INDEX)
        invalidate()
    }

    fun updateVelocity(v: Float) {
        velocity = v
        invalidate()
    }

    /**
     * The screen's diagonal in millimetres.
     */
    fun getMaxDistanceMm(): Double {
        val m = resources.displayMetrics
        return hypot(m.widthPixels / m.xdpi.toDouble(), m.heightPixels / m.ydpi.toDouble()) * MM_PER_INCH
    }

    fun getOrientation(): Int = resources.configuration.orientation

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x0 = (width / 2.0 * (1 + posX / MAX_POS_SHIFT)).toFloat()
        // Upright the horizon is mid-height; lying flat raises it to the top edge.
        val y0 = (height / 2.0 * (tilt + posY / MAX_POS_SHIFT)).toFloat()
        // Forward acceleration reads negative on the front-back axis, and zooms in.
        val zoom = 1f - MAX_ZOOM_FACTOR * accelerationIndex / MAX_ACCELERATION_INDEX
        // Far enough to cover the corners whatever the rotation, shift and zoom.
        val reach = 2 * hypot(width.toFloat(), height.toFloat())

        canvas.save()
        canvas.rotate(Math.toDegrees(angle).toFloat(), width / 2f, height / 2f)
        canvas.scale(zoom, zoom, x0, y0)
        if (!theme.clear) {
            paint.color = withAlpha(fieldColor)
            canvas.drawRect(x0 - reach, y0, x0 + reach, y0 + reach, paint)
        }
        drawRow(canvas, theme, x0, y0, reach)
        var up = y0
        var down = y0
        for (row in listOf(theme.upTheme, theme.secondUpTheme)) {
            row ?: continue
            up -= dp(row.dotGapDpi)
            drawRow(canvas, row, x0, up, reach)
        }
        for (row in listOf(theme.downTheme, theme.secondDownTheme)) {
            row ?: continue
            down += dp(row.dotGapDpi)
            drawRow(canvas, row, x0, down, reach)
        }
        canvas.restore()
    }

    /**
     * Dot j sits at x0 + turnOffset + j * gap, so a RES row keeps each bitmap with its dot while
     * it scrolls.
     */
    private fun drawRow(canvas: Canvas, row: Theme, x0: Float, y: Float, reach: Float) {
        val gap = dp(row.dotGapDpi).toDouble()
        val size = dp(row.dotSizeDpi)
        val stretch = 1f + min(abs(velocity), 1f)
        paint.color = withAlpha(color)
        val bitmaps = if (row.getType() == Theme.Type.RES) row.bitmaps else emptyList()
        if (bitmaps.isNotEmpty()) paint.alpha = if (theme.forceAlpha >= 0) theme.forceAlpha else 255
        for (j in floor((-reach - turnOffset) / gap).toInt()..ceil((reach - turnOffset) / gap).toInt()) {
            val x = (x0 + turnOffset + j * gap).toFloat()
            if (bitmaps.isNotEmpty()) {
                val b = bitmaps[j.mod(bitmaps.size)]
                val h = size * b.height / b.width
                rect.set(x - size / 2, y - h / 2, x + size / 2, y + h / 2)
                canvas.drawBitmap(b, null, rect, paint)
            } else {
                rect.set(x - size / 2 * stretch, y - size / 2, x + size / 2 * stretch, y + size / 2)
                canvas.drawOval(rect, paint)
            }
        }
    }

    private fun withAlpha(c: Int): Int = if (theme.forceAlpha >= 0) (c and 0xFFFFFF) or (theme.forceAlpha shl 24) else c

    private fun dp(value: Int): Float = value * resources.displayMetrics.density

    private companion object {
        const val MAX_TURN_STEP_S = 0.1
        const val MM_PER_INCH = 25.4
    }
}
