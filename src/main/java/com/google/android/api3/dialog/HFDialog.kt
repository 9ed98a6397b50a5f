package com.google.android.api3.dialog

import android.app.Activity
import java.lang.ref.WeakReference

/** Keeps the activity in front, the one the maker's dialogs are shown on. */
object HFDialog {
    private var host: WeakReference<Activity>? = null

    /** Called when an activity comes to the front. */
    fun setup(activity: Activity) {
        host = WeakReference(activity)
    }

    /** Called when the main activity goes away, so no dialog is shown on it later. */
    fun clear() {
        host = null
    }
}
