/*
 * Finds or builds a bottom sheet and its fragment container inside a coordinator, and keeps the
 * sheet's subtree unfocusable while it is hidden. The lazy properties chain: fragmentContainerView
 * reads bottomSheet, while bottomSheetBehavior must be read at least once for the focus callback
 * to exist, since nothing else touches it. Focus updates come from the behavior's state callback,
 * an immediate pass and a post-layout pass, and all go through updateFocusability.
 */
package androidx.coordinatorlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.R
import androidx.core.view.doOnLayout
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A coordinator layout holding a bottom sheet with a fragment container.
 *
 * The sheet is the child whose behavior is a [BottomSheetBehavior] (from the layout), or else a
 * [FragmentContainerView] added on first use. The container is the sheet itself when it is one,
 * else the sheet's first descendant container, else one added to the sheet. The sheet can always
 * be hidden; while it is, its views can't take focus, so keyboard and D-pad focus stays on the
 * visible content.
 */
open class FocusAwareCoordinator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.coordinatorLayoutStyle,
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    /**
     * Searches existing children only. If this is first read before the layout's children are
     * added, a new full-size sheet is appended instead.
     */
    val bottomSheet: View by lazy {
        (0 until childCount).map { getChildAt(it) }.firstOrNull {
            (it.layoutParams as? LayoutParams)?.behavior is BottomSheetBehavior<*>
        } ?: FragmentContainerView(context).also {
            // A fragment container needs an id before fragments can be placed in it.
            it.id = View.generateViewId()
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                behavior = BottomSheetBehavior<View>()
            })
        }
    }

    val bottomSheetBehavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(bottomSheet).apply {
            // Without this, STATE_HIDDEN could not be reached and the blocking branch of
            // updateFocusability would never run.
            isHideable = true
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) = updateFocusability(newState)

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
            updateFocusability(state)
            // A state set before the first layout is stored without a callback: apply it once laid out.
            this@FocusAwareCoordinator.doOnLayout { updateFocusability(state) }
        }
    }

    val fragmentContainerView: FragmentContainerView by lazy {
        val sheet = bottomSheet
        sheet as? FragmentContainerView ?: findContainer(sheet) ?: FragmentContainerView(context).also {
            it.id = View.generateViewId()
            (sheet as ViewGroup).addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Searches depth-first in child order, so the first container met wins: a nested one comes
     * before a later sibling's.
     */
    private fun findContainer(view: View): FragmentContainerView? = when (view) {
        is FragmentContainerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findContainer(view.getChildAt(it)) }
        else -> null
    }

    private fun updateFocusability(state: Int) {
        val sheet = bottomSheet as? ViewGroup ?: return
        if (state == BottomSheetBehavior.STATE_HIDDEN) {
            // Blocking comes first so that clearing focus cannot hand it straight back to another
            // view inside the sheet.
            sheet.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            sheet.findFocus()?.clearFocus()
        } else {
            sheet.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
    }
}
