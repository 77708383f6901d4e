/*
 * Checks the tour's pager, pages and indicator, the survival of its pages when the fragment's view
 * is rebuilt, and EdgeToEdgeUtil.insetsBottom. Host and FragmentHost show the tour's layout
 * without TourActivity. One inflates activity_tour and the other adds TourFragment by code so that
 * it can be detached and attached. Pages are found through the child fragment manager of
 * R.id.fragment, after idling the looper so that the pager has created them.
 */
package com.fenvalix.kinestop.preview

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.fenvalix.kinestop.R
import com.fenvalix.kinestop.utils.EdgeToEdgeUtil

import me.relex.circleindicator.CircleIndicator

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TourTest {

    /** Shows the tour's layout without TourActivity's licence guard. */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that AppCompat views inflate with it.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_tour)
        }
    }

    @Test
    fun tourShowsItsPagesInThePager() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        val pages = (pager.adapter as PreviewPagerAdapter).pages
        // Five pages with one indicator dot per page.
        assertEquals(5, pages.size)
        assertEquals(5, activity.findViewById<CircleIndicator>(R.id.indicator).childCount)
        listOf(R.id.next, R.id.agree, R.id.skip).forEach { assertNotNull(activity.findViewById(it)) }

        fun show(i: Int): View {
            // The pager is moved without smooth scrolling, and the looper is idled so that the
            // page's fragment is created. The pager also keeps neighbouring pages alive, so the
            // fragment is picked by its page, not by its position.
            pager.setCurrentItem(i, false)
            shadowOf(Looper.getMainLooper()).idle()
            return activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.childFragmentManager.fragments.filterIsInstance<PreviewPageFragment>()
                .first { it.page == pages[i] }.requireView()
        }
        fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

        val first = show(0)
        assertEquals(activity.getString(R.string.tut_title_1), text(first, R.id.title))
        assertEquals(activity.getString(R.string.tut_sum_1), text(first, R.id.text))
        assertNotNull(first.findViewById<ImageView>(R.id.image).drawable)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.image).visibility)

        // The last page, index 4, holds the list of points, and the fifth point must be visible.
        val points = show(4)
        assertEquals(activity.getString(R.string.store_listing_1), text(points, R.id.point1))
        assertEquals(View.VISIBLE, points.findViewById<View>(R.id.point5).visibility)

        val lottie = show(1).findViewById<LottieAnimationView>(R.id.lottie)
        // The Lottie animation loads asynchronously, so its composition is polled up to 100 times
        // at 20 ms.
        for (i in 0 until 100) {
            if (lottie.composition != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(lottie.composition)
    }

    /** Adds the tour's fragment by code, so that a test can detach and attach it. */
    class FragmentHost : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            // A fixed id is given to the container so that findFragmentById can find the fragment
            // after it is added.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
            supportFragmentManager.beginTransaction().add(CONTAINER, TourFragment()).commitNow()
        }
    }

    @Test
    fun pagesComeBackWhenTheTourViewIsRecreated() {
        val activity = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(CONTAINER)!!
        // Detaching destroys the fragment's view and attaching builds it again, so the pager must
        // be filled anew with the first page.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val first = activity.findViewById<ViewPager>(R.id.viewpager).getChildAt(0)
        assertEquals(activity.getString(R.string.tut_title_1), first.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun insetsBottomAddsTheSystemBarInsetOnceAndIgnoresNull() {
        val context = RuntimeEnvironment.getApplication()
        // The margined view starts with a bottom margin of 5 and asks for 7 more. The padded view
        // starts with bottom padding of 3. Passing null must not throw.
        val margined = View(context).apply { layoutParams = ViewGroup.MarginLayoutParams(10, 10).apply { bottomMargin = 5 } }
        val padded = View(context).apply { setPadding(0, 0, 0, 3) }
        EdgeToEdgeUtil.insetsBottom(margined, 7)
        EdgeToEdgeUtil.insetsBottom(padded)
        EdgeToEdgeUtil.insetsBottom(null)
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 0, 0, 30)).build()
        // The insets are applied twice so that a second pass cannot add the inset again.
        repeat(2) {
            ViewCompat.dispatchApplyWindowInsets(margined, insets)
            ViewCompat.dispatchApplyWindowInsets(padded, insets)
        }
        // 5 + 7 + 30 = 42 and 3 + 30 = 33, with the 30 counted once. Counting it on both passes
        // would give 72 and 63.
        assertEquals(42, (margined.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
        assertEquals(33, padded.paddingBottom)
    }

    private companion object {
        const val CONTAINER = 42
    }
}
