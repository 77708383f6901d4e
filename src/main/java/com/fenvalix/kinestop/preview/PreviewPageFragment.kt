/*
 * Builds one page of a ViewPager flow from a serialized PreviewPage passed in the fragment
 * arguments, filling the title, text, image, bullet points, background and up to two looping
 * Lottie animations. An optional view animation reveals the image each time the page becomes
 * visible to the user, and the image is hidden again when the page leaves view. A page-change
 * listener, added in onResume and removed in onPause, records the pager's scroll offset.
 * updateLottieState uses that offset, the pager's current item and this page's index in the
 * adapter to decide whether the Lottie views play or pause.
 */
package com.fenvalix.kinestop.preview

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.fenvalix.common.logging.Logger
import com.fenvalix.common.util.ActivityUtils
import com.fenvalix.common.util.ColorUtil
import com.fenvalix.kinestop.R
import com.fenvalix.kinestop.utils.EdgeToEdgeUtil

class PreviewPageFragment : Fragment() {

    var firstShow = false

    /**
     * Set only in onCreateView from the "page" argument; code that runs once the view exists
     * relies on it being non-null.
     */
    var page: PreviewPage? = null
        private set
    /**
     * Loaded only when the page gives an animation resource id above zero; while null, the image
     * is never animated.
     */
    private var anim: Animation? = null

    private val h = Handler()
    /**
     * Last offset reported by the pager; only an exact 0f counts as settled, so while dragging
     * halfway (0.5) the animations stay paused.
     */
    private var latestPositionOffset = 0f
    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            latestPositionOffset = positionOffset;
            updateLottieState()
        }

        override fun onPageSelected(position: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    }

    fun refresh() {
    }

    /**
     * Shows the image before the null checks, so even without an animation the image ends up
     * visible.
     */
    private fun animate(view: View) {
        Logger.logInfo("Preview: animate")
        view.findViewById<View>(R.id.image).visibility = View.VISIBLE
        if (anim == null || view.findViewById<View?>(R.id.image) == null) {
            Logger.logInfo("Animate view null")
            return
        }
        view.findViewById<View>(R.id.image).startAnimation(anim)
        view.findViewById<View>(R.id.image).visibility = View.VISIBLE
    }

    /**
     * Index of this page in the adapter's pages list, found by equality; -1 when there is no
     * pager, the adapter is another type, the list is null or the page is absent.
     */
    private val fragmentPosition: Int
        get() {
            val viewPager = viewPager
            if (viewPager == null) {
                return -1
            }
            val agp = viewPager.adapter
            if (agp !is PreviewPagerAdapter) {
                return -1
            }
            return agp.pages?.indexOf(page) ?: -1
        }
    /**
     * Tries the direct parent first, then looks up R.id.viewpager in the activity; null when
     * neither gives a ViewPager.
     */
    private val viewPager: ViewPager?
        private get() {
            val view = view
            val parent = view?.parent
            var viewPager = parent as? ViewPager
            if (viewPager == null) {
                val activity: FragmentActivity? = activity
                if (activity != null) {
                    viewPager =
                        activity.findViewById<ViewPager?>(R.id.viewpager)
                }
            }
            return viewPager
        }

    /**
     * Only pauses views that are animating, so calling it repeatedly on every scroll event does no
     * extra work.
     */
    private fun pauseLottie() {
        val view = view
        if (view != null) {
            val v = view.findViewById<LottieAnimationView?>(R.id.lottie)
            val vb = view.findViewById<LottieAnimationView?>(R.id.lottieBackground)
            if (v != null && v.isAnimating) {
                Logger.logInfo("Lottie pause: " + page!!.lottie)
                v.pauseAnimation()
            }
            if (vb != null && vb.isAnimating) {
                Logger.logInfo("Lottie pause background: " + page!!.lottieBackground)
                vb.pauseAnimation()
            }
        }
    }

    /**
     * Skips views already running, so repeated calls while settled don't restart playback from the
     * start, and skips views whose page has no animation set.
     */
    private fun playLottie() {
        val view = view
        if (view != null) {
            val v = view.findViewById<LottieAnimationView?>(R.id.lottie)
            val vb = view.findViewById<LottieAnimationView?>(R.id.lottieBackground)

            if (page?.lottie!=null && v != null && !v.isAnimating) {
                Logger.logInfo("Lottie play: " + page!!.lottie)
                v.playAnimation()
            }

            if (page?.lottieBackground != null && vb != null && !vb.isAnimating) {
                Logger.logInfo("Lottie play background: " + page!!.lottieBackground)
                vb.playAnimation()
            }
        }
    }

    // Plays the animations only while this page is the settled, visible and resumed page of the pager.
    private fun updateLottieState() {
        // Views and resumed state are meaningless before the fragment is attached, so nothing is
        // touched then.
        if (!isAdded) {
            return
        }
        val pager = viewPager ?: return
        val position = fragmentPosition
        if (position == -1) {
            return
        }
        // Example: the pager shows item 2, this page is index 2 and the offset is 0.3 while
        // swiping, so the animations pause until the offset returns to 0.
        if (pager.currentItem == position && latestPositionOffset == 0f && getUserVisibleHint() && isResumed()) {
            playLottie()
        } else {
            pauseLottie()
        }
    }

    /**
     * Leaving the image INVISIBLE on hide is what lets the next visit pass the INVISIBLE check and
     * replay the entrance animation.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Logger.logInfo("Preview: visible to user")
            if (view != null && requireView().findViewById<View?>(R.id.image) != null && requireView().findViewById<View>(R.id.image).visibility == View.INVISIBLE) {
                animate(requireView())
            }
        } else {
            if (view != null && requireView().findViewById<View?>(R.id.image) != null) {
                requireView().findViewById<View>(R.id.image).visibility = View.INVISIBLE
            }
        }
        updateLottieState()
    }

    /**
     * Starts the image animation directly, without the INVISIBLE check used when visibility
     * changes; does nothing before the view exists.
     */
    fun animateFirst() {
        Logger.logInfo("Preview: Animate first" + view)
        if (view != null) {
            view!!.findViewById<View>(R.id.image).startAnimation(anim)
            view!!.findViewById<View>(R.id.image).visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if the fragment has no arguments, and the cast fails unless "page" holds a
        // PreviewPage.
        val arguments = requireArguments()
        val activity = activity

        page = arguments.getSerializable("page") as PreviewPage
        val v = inflater.inflate(page!!.pageLayout, container, false)

        // Each listed view goes through EdgeToEdgeUtil.insetsBottom; the bottom container also
        // gets 64dp converted to pixels.
        EdgeToEdgeUtil.insetsBottom(v.findViewById(R.id.bottom), ActivityUtils.getDip(v.context, 64))
        EdgeToEdgeUtil.insetsBottom(v.findViewById<View>(R.id.skip))
        EdgeToEdgeUtil.insetsBottom(v.findViewById(R.id.agree))
        EdgeToEdgeUtil.insetsBottom(v.findViewById(R.id.next))
        EdgeToEdgeUtil.insetsBottom(v.findViewById(R.id.indicator))


        // Page-specific layout changes run only while an activity is attached.
        activity?.let { page!!.adjustLayout(it, v) }



        // The image starts INVISIBLE so the animation reveals it; animate and setUserVisibleHint
        // rely on this state.
        if (page!!.anim > 0) {
            anim = AnimationUtils.loadAnimation(context, page!!.anim)
            v.findViewById<View>(R.id.image).visibility = View.INVISIBLE
        }

        val lottie = v.findViewById<LottieAnimationView?>(R.id.lottie)
        // A page with a Lottie asset shows the view and sets it to loop forever without starting
        // it, leaving playback to updateLottieState; a page without one hides the view.
        page!!.lottie?.let {
            if (lottie != null) {
                lottie.setVisibility(View.VISIBLE)
                Logger.logInfo("Lottie init: " + it)
                lottie.setAnimation(it)
                lottie.setRepeatCount(LottieDrawable.INFINITE)
            }
        } ?: lottie?.setVisibility(View.GONE)

        val lottieBg = v.findViewById<LottieAnimationView?>(R.id.lottieBackground)
        page!!.lottieBackground?.let {
            if (lottieBg != null) {
                lottieBg.setVisibility(View.VISIBLE)
                Logger.logInfo("Lottie background init: " + it)
                lottieBg.setAnimation(it)
                lottieBg.setRepeatCount(LottieDrawable.INFINITE)
            }
        } ?: lottieBg?.setVisibility(View.GONE)

        if (page!!.title != null) {
            v.findViewById<TextView>(R.id.title).text = page!!.title
        }

        // A value of -1 means no background; equal top and bottom resources are applied directly,
        // otherwise both colors form a top-to-bottom gradient.
        if (page!!.backgroundResource > -1) {
            if (page!!.backgroundResource == page!!.bottomBackgroundResource) {
                v.findViewById<View>(R.id.background).setBackgroundResource(page!!.backgroundResource)
            } else {
                val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(
                                ColorUtil.getColor(context, page!!.backgroundResource),
                                ColorUtil.getColor(context, page!!.bottomBackgroundResource))
                )
                v.findViewById<View>(R.id.background).background = gradientDrawable
            }
        }


        // Text is optional in the layout; null or empty text hides it, and LinkMovementMethod
        // makes links inside the text clickable.
        if (v.findViewById<View?>(R.id.text) != null) {
            page?.let {
                if (it.text != null && !"".contentEquals(it.text)) {
                    v.findViewById<TextView>(R.id.text).text = it.text
                    v.findViewById<TextView>(R.id.text).movementMethod = LinkMovementMethod.getInstance()
                } else {
                    v.findViewById<View>(R.id.text).visibility = View.GONE
                }
            } ?: run {
                v.findViewById<View>(R.id.text).visibility = View.GONE
            }
        }

        // An imageResource of -1 hides the image, which also keeps the animation from revealing
        // it.
        if (page!!.imageResource > -1) {
            v.findViewById<ImageView>(R.id.image).setImageResource(page!!.imageResource)
        } else {
            v.findViewById<View>(R.id.image).visibility = View.GONE
        }

        // At most five point views exist: seven points show only the first five, three points fill
        // point1 to point3. A lone point also gets an info icon at its start.
        if (page!!.points.size > 0) {
            val pointResources = intArrayOf(R.id.point1, R.id.point2, R.id.point3, R.id.point4, R.id.point5)
            for (i in 0..Math.min(page!!.points.size, pointResources.size) - 1) {
                val textView = v.findViewById<TextView?>(pointResources[i])
                if (textView != null) {
                    textView.visibility = View.VISIBLE
                    textView.setText(page!!.points[i])
                    if (page!!.points.size == 1) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_achievement_info, 0, 0, 0);
                    }
                }
            }
        }
        // The current page was made visible before its view existed, so its animation starts here.
        if (anim != null && userVisibleHint) {
            animate(v)
        }
        return v
    }

    /**
     * Removing the listener keeps a paused page from reacting to scrolls made by other pages.
     */
    override fun onPause() {
        super.onPause();
        val pager = viewPager
        if (pager != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pauseLottie();
    }

    /**
     * State is checked right away because no scroll event may arrive once the page is already
     * settled.
     */
    override fun onResume() {
        super.onResume();
        val pager = viewPager
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
        }
        updateLottieState();
    }
}
