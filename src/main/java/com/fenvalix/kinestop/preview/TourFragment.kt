/*
 * Lists the five pages of the app's tour for AbstractPreviewFragment. Each title, summary and
 * bullet is resolved through the given context, so every PreviewPage holds plain strings. Across
 * the pages the art varies: a fading logo, a foreground Lottie animation, a still logo, a Lottie
 * background, and a list of points in its own layout.
 */
package com.fenvalix.kinestop.preview

import android.content.Context

import com.fenvalix.kinestop.R

/** Placeholder animation in src/main/assets. */
private const val LOTTIE = "tour_placeholder.json"

/** The app's tour, held by R.layout.activity_tour. */
class TourFragment : AbstractPreviewFragment() {

    override fun getLayout() = R.layout.fragment_preview

    /**
     * The fourth page passes only a top colour, so its bottom colour defaults to the same one and
     * gives a plain background. The fifth page resolves its five listing strings in order and
     * swaps in the points layout.
     */
    override fun getPages(context: Context): List<PreviewPage> = listOf(
        PreviewPage(context.getString(R.string.tut_title_1), context.getString(R.string.tut_sum_1), R.color.t1, R.color.t1a,
            imageResource = R.drawable.ic_logo, anim = android.R.anim.fade_in),
        PreviewPage(context.getString(R.string.tut_title_2), context.getString(R.string.tut_sum_2), R.color.t2, R.color.t2a,
            lottie = LOTTIE),
        PreviewPage(context.getString(R.string.tut_title_3), context.getString(R.string.tut_sum_3), R.color.t3, R.color.t3a,
            imageResource = R.drawable.ic_logo),
        PreviewPage(context.getString(R.string.tut_title_4), context.getString(R.string.tut_sum_4), R.color.t4,
            lottieBackground = LOTTIE),
        PreviewPage(context.getString(R.string.tut_title_5), context.getString(R.string.tut_sum_5), R.color.t5, R.color.t5a,
            points = listOf(R.string.store_listing_1, R.string.store_listing_2, R.string.store_listing_3,
                R.string.store_listing_4, R.string.store_listing_5).map { context.getString(it) },
            pageLayout = R.layout.fragment_preview_points)
    )
}
