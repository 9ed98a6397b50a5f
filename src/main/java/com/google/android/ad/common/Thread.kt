/*
 * Compares the caller's looper with the main looper. Off the main thread it logs a warning with a
 * stack trace and returns false, but it never stops the caller.
 */
package com.google.android.ad.common

import android.os.Looper
import android.util.Log

/** The SDKs must be driven from the main thread: this tells whether the caller is on it, and logs where it is not. */
internal fun isMainThread(): Boolean {
    // A thread without a looper has a null myLooper, so the comparison is false there.
    val onMain = Looper.myLooper() == Looper.getMainLooper()
    if (!onMain) Log.w("ADMGR", "Ad SDK called off the main thread", Throwable())
    return onMain
}
