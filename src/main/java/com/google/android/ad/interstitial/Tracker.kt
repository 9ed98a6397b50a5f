/*
 * Base class for the app's event sink: the ad layer passes each event to track as an id string.
 */
package com.google.android.ad.interstitial

import android.content.Context

/**
 * Receives the ad layer's events (loaded, failed, shown, dismissed per network). The app's
 * subclass is built by reflection through this constructor.
 */
abstract class Tracker(protected val context: Context) {
    abstract fun track(id: String)
}
