/*
 * Counts calls to trigger in private shared preferences under "TRIGGER_COUNT" and shows a dialog
 * built from the given layout on every limit-th counted call. Each call that passes the
 * interaction check reads the stored count, adds one, may show the dialog, then writes the new
 * count back.
 */
package com.jalnevex

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity

import com.google.android.thecore.HFInstance
import com.google.android.thecore.HFUiHelper

object HFRatingDialog {

    val sharedPreferences: SharedPreferences = HFInstance.context.getSharedPreferences("RATING_DIALOG", Context.MODE_PRIVATE)

    fun trigger(activity: FragmentActivity, limit: Int, @LayoutRes layoutId: Int, isCancelable: Boolean = false): Unit = with(activity) {
        // A null result from the interaction check skips both the dialog and the count update.
        if (HFUiHelper.isOkForInteraction(this) == null) {
            return
        }

         // add +1 for latest val
        val count = sharedPreferences.getInt("TRIGGER_COUNT", /*default*/ 0) + 1

        // With limit 3, counts 3, 6 and 9 show the dialog. A limit of zero or below never shows it
        // and avoids division by zero.
        if (  limit > 0 &&              // prevent edge case
              count > 0 &&              // prevent negative value
              count % limit == 0
        ) {
            Dialog.newInstance(layoutId).apply {
                this.isCancelable = isCancelable
                show(supportFragmentManager, tag)
            }
        }

         // take the latest val to save
        sharedPreferences.edit().putInt("TRIGGER_COUNT", count).apply()
    }
}
