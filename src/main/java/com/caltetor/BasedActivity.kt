package com.caltetor

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.jalnevex.HFRatingDialog

/**
 * The app's activities: a view-binding activity that can ask for a rating.
 */
abstract class BasedActivity<T : ViewBinding> : ViewBindingActivity<T>() {

    /** Counts one trigger; every [RATING_LIMIT]-th one shows [layoutId] as the rating dialog. */
    fun showRatingDialog(@LayoutRes layoutId: Int) {
        HFRatingDialog.trigger(this, RATING_LIMIT, layoutId)
    }

    companion object {
        const val RATING_LIMIT = 3
    }
}
