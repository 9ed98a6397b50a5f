/*
 * Gives view-binding activities a rating prompt that HFRatingDialog shows, counting triggers
 * against a limit read from resources.
 */
package com.caltetor

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.jalnevex.HFRatingDialog
import com.telsaza.app.R

/**
 * The app's activities: a view-binding activity that can ask for a rating.
 */
abstract class BasedActivity<T : ViewBinding> : ViewBindingActivity<T>() {

    /** Counts one trigger; every `rating_limit`-th one shows [layoutId] as the rating dialog. */
    fun showRatingDialog(@LayoutRes layoutId: Int) {
        // The limit is read on every call, so resource qualifiers may set different limits.
        HFRatingDialog.trigger(this, resources.getInteger(R.integer.rating_limit), layoutId)
    }
}
