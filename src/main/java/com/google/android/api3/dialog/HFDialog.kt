package com.google.android.api3.dialog

import android.app.Activity

/** The maker's dialog host hooks: an activity coming to the front, the main activity going away. Nothing is kept. */
object HFDialog {
    /** Called when an activity comes to the front. */
    fun setup(activity: Activity) = Unit

    /** Called when the main activity goes away. */
    fun clear() = Unit
}
