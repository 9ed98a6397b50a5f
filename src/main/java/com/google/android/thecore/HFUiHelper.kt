/*
 * Checks whether an activity, or a fragment's activity, can still take UI work, returning the
 * activity or null so callers can chain with ?.let. A fragment passes only when it is added, not
 * being removed, and attached to an activity that is neither finishing nor destroyed.
 */
package com.google.android.thecore

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object HFUiHelper {
    /** The activity itself while it is neither finishing nor destroyed, else null. */
    fun <T : Activity> isOkForInteraction(activity: T): T? =
        activity.takeUnless { it.isFinishing || it.isDestroyed }

    /** The fragment's activity while the fragment is added and not being removed, and the activity can be used. */
    fun isOkForInteraction(fragment: Fragment): FragmentActivity? =
        if (fragment.isAdded && !fragment.isRemoving) fragment.activity?.let { isOkForInteraction(it) } else null
}
