/*
 * Keeps the app's settings in the default SharedPreferences: auto start, sounds, per-theme colors
 * and the state of the rating prompts. Every read and write opens the default preferences again,
 * and writes use apply(), so they are saved in the background. For rating, setInstallTime records
 * the first install time only. The setRateLater variants store timestamps that the
 * isTimeToRateAgain checks compare with the current time. shouldAskForRating and
 * shouldAskForRatingPlayStore combine those checks with the overlay permission, the never, done
 * and dislike flags and a minimum number of days since install.
 */
package com.fenvalix.kinestop.domain

import android.content.Context
import android.graphics.Color
import android.preference.PreferenceManager
import com.fenvalix.common.logging.Logger
import com.fenvalix.common.util.ColorUtil
import com.fenvalix.common.util.PermissionCompat
import com.fenvalix.kinestop.KineService
import java.util.concurrent.TimeUnit

class Settings(private val context: Context) {

    internal val KEY_THEME_COLOR_PREFIX = "theme_color_prefix"
    internal val KEY_AUTO_START = "auto_start"
    internal val KEY_MAKE_SOUNDS = "make_sounds"
    internal val KEY_RATE_NEVER = "rate_never_1"
    internal val KEY_RATE_DONE = "rate_done_1"
    internal val KEY_RATE_LATER = "rate_later"
    internal val KEY_RATE_DISLIKE = "rate_dislike"
    internal val KEY_INSTALL_TIME = "install_time"
    internal val KEY_NEW_THEME_TIME = "new_theme_time"
    /**
     * 196 hours in milliseconds. isTimeToRateAgain waits at least this long after the stored
     * rate-later timestamp.
     */
    internal val TIME_TO_RATE_AGAIN = 1000L * 60 * 60 * 196
    /**
     * 60 days in milliseconds. setRateLaterDislike adds this to the current time, so the 196-hour
     * wait starts only after these 60 days.
     */
    internal val TIME_TO_RATE_AGAIN_WHEN_DISLIKE = 1000L * 60 * 60 * 24 * 60
    internal var KEY_RATE_LATER_PS: String = "rate_later_play_store"
    /**
     * 340 hours in milliseconds. For example, after setRateLaterCancel the stored timestamp is 340
     * hours ahead, so the next prompt comes about 340 + 196 = 536 hours after the cancel.
     */
    internal val TIME_TO_RATE_AGAIN_WHEN_CANCEL = 1000L * 60 * 60 * 340

    private fun getPrefBoolean(key: String, defaultValue: Boolean) = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue)
    /**
     * Reads a number that was saved as a string. The default is passed as its string form, so a
     * missing key parses back to the default. Text that cannot be parsed is logged and also yields
     * the default.
     */
    private fun getPrefDouble(key: String, defaultValue: Double): Double {
        val stringValue = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "" + defaultValue)
        try {
            return java.lang.Double.parseDouble(stringValue)
        } catch (e: NumberFormatException) {
            Logger.logSevere("Cannot convert property $key to number, value: $stringValue")
            return defaultValue
        }

    }
    private fun getPrefFloat(key: String, defaultValue: Float): Float {
        val stringValue = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "" + defaultValue)
        try {
            return java.lang.Float.parseFloat(stringValue)
        } catch (e: NumberFormatException) {
            Logger.logSevere("Cannot convert property $key to number, value: $stringValue")
            return defaultValue
        }

    }
    private fun getPrefInt(key: String, defaultValue: Int) = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue)
    private fun getPrefLong(key: String, defaultValue: Long) = PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue)
    private fun getPrefString(key: String, defaultValue: String) = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue)
    /**
     * Works like getPrefDouble but parses an Int, so a stored "12" gives 12 and a stored "abc"
     * gives defaultValue.
     */
    private fun getPrefStringAsInt(key: String, defaultValue: Int): Int {
        val stringValue = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "" + defaultValue)
        try {
            return Integer.parseInt(stringValue)
        } catch (e: NumberFormatException) {
            Logger.logSevere("Cannot convert property $key to number, value: $stringValue")
            return defaultValue
        }

    }

    private fun getPrefStringLong(key: String, defaultValue: Long): Long {
        val stringValue = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "" + defaultValue)
        try {
            return java.lang.Long.parseLong(stringValue)
        } catch (e: NumberFormatException) {
            Logger.logSevere("Cannot convert property $key to number, value: $stringValue")
            return defaultValue
        }

    }

    private fun save(key: String, value: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt(key, value)
        editor.apply()
    }
    private fun save(key: String, value: Long) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putLong(key, value)
        editor.apply()
    }
    private fun save(key: String, value: String) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putString(key, value)
        editor.apply()
    }

    private fun save(key: String, value: Boolean) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * Looks up the stored theme id and falls back to the id of the first entry in THEMES when
     * nothing is stored.
     */
    fun getCurrentTheme():Theme {
        val prefString = getPrefString(PREF_THEME, THEMES.get(0).id)
        return findThemeById(prefString!!)
    }

    fun getInstallTime() = getPrefLong(KEY_INSTALL_TIME, -1)

    fun getRateLater() = getPrefLong(KEY_RATE_LATER, -1)

    fun getRateLaterPlayStore() = getPrefLong(KEY_RATE_LATER_PS, -1)

    fun getThemeColor(t: Theme): Int {
        // The fallback order is saved color (white too, whose value is -1), then dotColor
        // resource, then fieldColor resource, then white. A resource id of 0 means none.
        val saved = PreferenceManager.getDefaultSharedPreferences(context).contains(KEY_THEME_COLOR_PREFIX + t.id)
        var color = getPrefInt(KEY_THEME_COLOR_PREFIX + t.id, -1)
        if (!saved && t.dotColor > 0) {
            color = ColorUtil.getColor(context, t.dotColor)
        }
        // With no saved color and no dot color resource, the field color resource is used, or
        // white when that id is 0 too.
        if (!saved && t.dotColor <= 0) {
            if (t.fieldColor > 0) {
                return ColorUtil.getColor(context, t.fieldColor)
            }
            else {
                return Color.WHITE
            }
        }
        return color
    }

    /**
     * Shares the saved key with getThemeColor. A stored value wins, even -1, and otherwise the
     * field color resource or white is used.
     */
    fun getThemeFieldColor(t: Theme): Int {
        var color = getPrefInt(KEY_THEME_COLOR_PREFIX + t.id, -1)
        if (!PreferenceManager.getDefaultSharedPreferences(context).contains(KEY_THEME_COLOR_PREFIX + t.id)) {
            if (t.fieldColor > 0) {
                return ColorUtil.getColor(context, t.fieldColor)
            }
            else {
                return Color.WHITE
            }
        }
        else {
            return color
        }
    }

    fun isAutoStart(): Boolean {
        // isSensorBatchingSupported always returns true, so only the stored flag decides the
        // result, and it is false by default.
        return getPrefBoolean(KEY_AUTO_START, false) && isSensorBatchingSupported()
    }

    fun isInstallTime(days:Int): Boolean {
        // When no install time is stored, the value -1 makes the difference larger than any
        // threshold, so the result is true.
        return (System.currentTimeMillis() - getInstallTime()) > TimeUnit.DAYS.toMillis(days.toLong())
    }

    fun isMakeSound(): Boolean {
        return getPrefBoolean(KEY_MAKE_SOUNDS, true)
    }

    fun isRateDislike(): Boolean {
        return getPrefBoolean(KEY_RATE_DISLIKE, false)
    }

    fun isRateDone() = getPrefBoolean(KEY_RATE_DONE, false)

    fun isRateNever() = getPrefBoolean(KEY_RATE_NEVER, false)

    fun isSensorBatchingSupported(): Boolean {
        return true
    }

    fun isTimeToHighlightNewTheme(): Boolean {
        // From one day after install on, no highlight is shown. If no install time is stored,
        // isInstallTime also returns true, so the result is false.
        if (isInstallTime(1)) {
            return false
        }
        val themeTime = getPrefLong(KEY_NEW_THEME_TIME, -1)
        // The first call within the first day records the current time and returns true. Later
        // calls return true while fewer than 7 days have passed since then, which the one-day
        // check above cuts short anyway.
        if (themeTime == -1L) {
            save(KEY_NEW_THEME_TIME, System.currentTimeMillis())
            return true
        }
        else {
            return System.currentTimeMillis() - themeTime < TimeUnit.DAYS.toMillis(7)
        }
    }

    /**
     * True when no rate-later timestamp is stored, or when more than 196 hours have passed since
     * it. A future timestamp, as written by setRateLaterCancel, pushes this further out.
     */
    fun isTimeToRateAgain() = getRateLater() == -1L || System.currentTimeMillis() - getRateLater() > TIME_TO_RATE_AGAIN

    /**
     * The Play Store variant uses its own key and a fixed 7-day interval.
     */
    fun isTimeToRateAgainPlayStore() = getRateLaterPlayStore() == -1L || System.currentTimeMillis() - getRateLaterPlayStore() > TimeUnit.DAYS.toMillis(7)

    fun setAutoStart(enabled: Boolean) {
        save(KEY_AUTO_START, enabled)
    }

    fun setInstallTime(ts: Long) {
        // Only the first call writes a value, so later calls cannot move the install time forward.
        if (getInstallTime() == -1L) {
            save(KEY_INSTALL_TIME, ts)
        }
    }

    fun setMakeSound(enabled: Boolean) {
        save(KEY_MAKE_SOUNDS, enabled)
    }

    fun setRateDislike() = save(KEY_RATE_DISLIKE, true)

    fun setRateDone() = save(KEY_RATE_DONE, true)

    fun setRateLater() = setRateLater(System.currentTimeMillis())

    fun setRateLater(ts: Long) = save(KEY_RATE_LATER, ts)

    fun setRateLaterCancel() = save(KEY_RATE_LATER, System.currentTimeMillis() + TIME_TO_RATE_AGAIN_WHEN_CANCEL)

    /**
     * Sets the timestamp 60 days ahead and marks the dislike, which also stops the Play Store
     * prompt.
     */
    fun setRateLaterDislike() {
        setRateLater(System.currentTimeMillis() + TIME_TO_RATE_AGAIN_WHEN_DISLIKE)
        setRateDislike()
    }

    fun setRateLaterPlayStore() = setRateLaterPlayStore(System.currentTimeMillis())

    fun setRateLaterPlayStore(ts: Long) = save(KEY_RATE_LATER_PS, ts)

    fun setRateNever() = save(KEY_RATE_NEVER, true)

    fun setThemeColor(t: Theme, color: Int) = save(KEY_THEME_COLOR_PREFIX + t.id, color)

    /**
     * Every condition must hold. When KineService.isTrial returns true, 8 days since install are
     * needed, otherwise 3.
     */
    fun shouldAskForRating(): Boolean {
        return PermissionCompat.canDrawOverlays(context)
                && isTimeToRateAgain()
                && !isRateNever()
                && !isRateDone()
                && isInstallTime(if (KineService.isTrial(context)) 8 else 3)

    }

    /**
     * Ignores the done and never flags but stops after a dislike. It needs 24 days since install
     * in trial mode and 12 otherwise.
     */
    fun shouldAskForRatingPlayStore(): Boolean {
        return PermissionCompat.canDrawOverlays(context)
                && isTimeToRateAgainPlayStore()
                && !isRateDislike()
                && isInstallTime(if (KineService.isTrial(context)) 24 else 12)

    }
}
