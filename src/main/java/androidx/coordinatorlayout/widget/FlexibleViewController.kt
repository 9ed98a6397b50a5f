/*
 * Connects a fragment in the coordinator's fragment container to the coordinator's bottom sheet, a
 * fullscreen flag, a picture-in-picture flag and a list of features. Bottom-sheet callbacks,
 * fullscreen toggles and PiP changes are republished through LiveData with postValue, so observers
 * get them later on the main thread. Fragment swaps go through insertFragment and removeFragment,
 * which call willRelease on the outgoing TheFragment and justShownBy on the incoming one. The host
 * activity must forward its lifecycle calls, back presses, user-leave hints and PiP changes to the
 * matching methods. The controller itself only watches ON_DESTROY, to unregister the sheet
 * callback and remove the fragment.
 */
package androidx.coordinatorlayout.widget

import android.graphics.Rect
import android.util.Size
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.ui.helper.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Coordinate Fragment and PictureInPicture and BottomSheet and public api
 */
class FlexibleViewController(
    private val focusAwareCoordinator: FocusAwareCoordinator,
    activity: FragmentActivity,
    features: List<TheFeature>? = null,
    fullscreen: Boolean = false,
) {
    /**
     * Contract for a hosted fragment: it is told when it is shown and released, reports its player
     * size for PiP, and may consume back presses after all features decline.
     */
    interface TheFragment {
        fun justShownBy(sender: FlexibleViewController)
        fun willRelease(sender: FlexibleViewController)
        fun sizeOfCurrentPlayerView(): Size
        fun onBackPressed(
            sender: FlexibleViewController,
            context: AppCompatActivity,
        ): Boolean
    }

    abstract class TheFeature {

        abstract fun onCreate(sender: FlexibleViewController, context: AppCompatActivity)
        abstract fun onStop(sender: FlexibleViewController, context: AppCompatActivity)
        abstract fun onStart(sender: FlexibleViewController, context: AppCompatActivity)
        abstract fun onDestroy(sender: FlexibleViewController, context: AppCompatActivity)

        /**
         * Returning false by default lets the back press fall through to the next feature and then
         * to the fragment.
         */
        open fun onBackPressed(
            sender: FlexibleViewController,
            context: AppCompatActivity,
        ): Boolean {
            return false
        }
    }

    private val mBottomSheetStateLiveData = MutableLiveData<Int>()
    val bottomSheetStateLiveData: LiveData<Int> = mBottomSheetStateLiveData

    private val mBottomSheetSlideOffsetLiveData = MutableLiveData<Float>()
    val bottomSheetSlideOffsetLiveData: LiveData<Float> = mBottomSheetSlideOffsetLiveData

    /**
     * Seeded with the constructor value so that the non-null assertions in isInFullMode and
     * enterFullscreenModeOrNot hold from the start.
     */
    private val mFullscreenStateLiveData = MutableLiveData(fullscreen)
    val fullscreenStateLiveData: LiveData<Boolean> = mFullscreenStateLiveData

    private val mPiPLiveData = MutableLiveData(false)
    val pipLiveData: LiveData<Boolean> = mPiPLiveData

    /**
     * Copies the given list into a mutable list that release can clear; a null argument gives an
     * empty list.
     */
    private val features: ArrayList<TheFeature> = ArrayList<TheFeature>().apply {
        features?.let { addAll(it) }
    }

    private val supportFragmentManager = activity.supportFragmentManager

    /**
     * postValue defers delivery, so several states posted before the main thread runs may coalesce
     * and observers see only the last one.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            mBottomSheetStateLiveData.postValue(newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            mBottomSheetSlideOffsetLiveData.postValue(slideOffset)
        }
    }

    init {
        focusAwareCoordinator.bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)

        // Fires once, after the next layout, and then removes itself, publishing the sheet's real
        // state so observers have an initial value before any sheet callback arrives.
        focusAwareCoordinator.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                v.removeOnLayoutChangeListener(this)
                mBottomSheetStateLiveData.postValue(focusAwareCoordinator.bottomSheetBehavior.state)
            }
        })

        // A TheFragment already in the container is told it is shown; any other fragment, or an
        // empty container, leaves the sheet hidden.
        when (val fragment = getFragment<Fragment>()) {
            is TheFragment -> fragment.justShownBy(this)
            else -> hideBottomSheet()
        }

        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Only ON_DESTROY is handled: the sheet callback is dropped, the fragment removed,
                // and the observer unregistered so it cannot run again.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    focusAwareCoordinator.bottomSheetBehavior.removeBottomSheetCallback(
                        bottomSheetCallback
                    )
                    removeFragment()
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    /**
     * The cast to T is unchecked, so a wrong T only fails where the caller uses the result as T.
     */
    fun <T : Fragment> getFragment(): T? {
        return supportFragmentManager.findFragmentById(focusAwareCoordinator.fragmentContainerView.id) as T?
    }

    /**
     * The old TheFragment is told before it is replaced; allowStateLoss lets the commit run even
     * after state is saved.
     */
    fun insertFragment(fragment: Fragment, now: Boolean = true) {
        val f = getFragment<Fragment>()
        if (f is TheFragment) f.willRelease(this)
        // With now true the replace finishes before justShownBy runs; with now false it is queued,
        // so justShownBy runs before the fragment is attached.
        if (now) {
            supportFragmentManager.commitNow(allowStateLoss = true) {
                setCustomAnimations(
                    R.animator.custom_fade_in,
                    R.animator.custom_fade_out,
                    R.animator.custom_fade_in,
                    R.animator.custom_fade_out,
                )
                replace(focusAwareCoordinator.fragmentContainerView.id, fragment, fragment.tag)
            }
        } else {
            supportFragmentManager.commit(allowStateLoss = true) {
                setCustomAnimations(
                    R.animator.custom_fade_in,
                    R.animator.custom_fade_out,
                    R.animator.custom_fade_in,
                    R.animator.custom_fade_out,
                )
                replace(focusAwareCoordinator.fragmentContainerView.id, fragment, fragment.tag)
            }

        }
        if (fragment is TheFragment) fragment.justShownBy(this)
    }

    fun removeFragment() {
        val f = getFragment<Fragment>()
        if (f != null) {
            if (f is TheFragment) f.willRelease(this)

            supportFragmentManager.beginTransaction().apply {
                remove(f)
                commitNowAllowingStateLoss()
            }

            // Removing the fragment while in fullscreen toggles the flag, which leaves fullscreen.
            if (isInFullMode()) {
                enterFullscreenModeOrNot()
            }
        }
    }

    fun isInFullMode(): Boolean = mFullscreenStateLiveData.value!!

    /**
     * A pull-down gesture leaves fullscreen first; the sheet collapses only when not in
     * fullscreen.
     */
    fun wannaPullDown() {
        if (isInFullMode()) {
            enterFullscreenModeOrNot()
        } else {
            collapseBottomSheet()
        }
    }

    fun enterFullscreenModeOrNot() {
        // Reads the current value, not one still pending, so two calls before dispatch both post
        // the same value: starting at false, both post true and the flag flips once.
        mFullscreenStateLiveData.postValue(!mFullscreenStateLiveData.value!!)
    }

    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        mPiPLiveData.postValue(isInPictureInPictureMode)
    }

    fun enterPiP(
        activity: AppCompatActivity,
        preferSize: Size,
        sourceRectHint: Rect,
    ) {
        PIPFeature.enterPipModeCompat(activity, preferSize, sourceRectHint)
    }

    fun onCreate(context: AppCompatActivity) {
        // Locks on the list so a release clearing it cannot interleave with this pass.
        synchronized(features) {
            features.forEach { it.onCreate(this, context) }
        }
    }

    fun onStart(context: AppCompatActivity) {
        synchronized(features) {
            features.forEach { it.onStart(this, context) }
        }
    }

    fun onStop(context: AppCompatActivity) {
        synchronized(features) {
            features.forEach { it.onStop(this, context) }
        }
    }

    fun onDestroy(context: AppCompatActivity) {
        synchronized(features) {
            features.forEach { it.onDestroy(this, context) }
        }
    }

    /**
     * Set by callers to skip exactly one following user-leave hint, then reset by onUserLeaveHint.
     */
    var ignoreNextUserLeaveHint = false

    fun onUserLeaveHint(context: AppCompatActivity) {
        if (ignoreNextUserLeaveHint) {
            ignoreNextUserLeaveHint = false
            return
        }
        getFragment<Fragment>()?.let {
            val view = it.view
            // PiP is entered only for a TheFragment whose view exists; otherwise nothing happens.
            if (it is TheFragment && view != null) {
                // Size and visible rectangle are read before the sheet expands, and the rectangle
                // serves as the PiP source hint.
                val size = it.sizeOfCurrentPlayerView()
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                expandBottomSheet()
                enterPiP(context, size, rect)
            }
        }
    }

    /**
     * Calls onStop, not onDestroy, on each feature and then empties the list, so later lifecycle
     * and back-press calls reach no feature.
     */
    fun release(context: AppCompatActivity) {
        synchronized(features) {
            features.forEach { it.onStop(this, context) }
            features.clear()
        }
        removeFragment()
    }

    /* Wrapped BottomSheet api */

    fun bottomSheetHiddenOrCollapsed(): Boolean = when (focusAwareCoordinator.bottomSheetBehavior.state) {
        // Hidden and collapsed both count; any other state, including a drag or settle in
        // progress, gives false.
        BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED -> true
        else -> false
    }

    fun bottomSheetCollapsed(): Boolean = when (focusAwareCoordinator.bottomSheetBehavior.state) {
        BottomSheetBehavior.STATE_COLLAPSED -> true
        else -> false
    }

    fun bottomSheetExpanded(): Boolean = when (focusAwareCoordinator.bottomSheetBehavior.state) {
        BottomSheetBehavior.STATE_EXPANDED -> true
        else -> false
    }

    fun expandBottomSheet() {
        focusAwareCoordinator.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun hideBottomSheet() {
        focusAwareCoordinator.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun collapseBottomSheet() {
        // Publishes COLLAPSED directly instead of waiting for the sheet callback.
        mBottomSheetStateLiveData.postValue(BottomSheetBehavior.STATE_COLLAPSED)
        focusAwareCoordinator.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun setPeekHeight(peekHeight: Int) {
        focusAwareCoordinator.bottomSheetBehavior.peekHeight = peekHeight
    }

    fun getPeekHeight(): Int = focusAwareCoordinator.bottomSheetBehavior.peekHeight

    fun onBackPressed(context: AppCompatActivity): Boolean {
        synchronized(features) {
            // Features are asked in list order and the first that returns true ends the search;
            // the fragment is asked only if none consumed the press.
            features.forEach { if (it.onBackPressed(this, context)) return true }
        }
        return when (val f = getFragment<Fragment>()) {
            is TheFragment -> f.onBackPressed(this, context)
            else -> false
        }
    }
}
