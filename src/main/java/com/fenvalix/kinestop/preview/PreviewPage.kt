package com.fenvalix.kinestop.preview

import android.app.Activity
import android.view.View

import com.fenvalix.kinestop.R

import java.io.Serializable

/**
 * One page of a preview pager. Texts are held resolved, everything else as resource ids or asset
 * names, so the page travels as a Serializable fragment argument. A resource of -1 or an anim of 0
 * means none; the bottom colour defaults to the top one, which gives a plain background.
 */
data class PreviewPage(
    val title: String?,
    val text: String?,
    val backgroundResource: Int = -1,
    val bottomBackgroundResource: Int = backgroundResource,
    val imageResource: Int = -1,
    val anim: Int = 0,
    val lottie: String? = null,
    val lottieBackground: String? = null,
    val points: List<String> = emptyList(),
    val pageLayout: Int = R.layout.fragment_preview_page
) : Serializable {

    /** Called once the page's view is inflated. The tour's pages keep their layouts as they are. */
    fun adjustLayout(activity: Activity, view: View) {
    }
}
