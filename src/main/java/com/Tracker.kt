/*
 * A Tracker subclass that logs each tracked id to Firebase Analytics as an event with no
 * parameters.
 */
package com

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

class Tracker(context: Context) : com.google.android.ad.interstitial.Tracker(context) {
    private val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    override fun track(id: String) {
        mFirebaseAnalytics.logEvent(id, null)
    }
}
