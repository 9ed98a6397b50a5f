/*
 * Holds the interstitial ad units for each configuration key and routes loading, showing and
 * activity lifecycle calls to the unit for that key. Injected config replaces the map of units,
 * and a null config destroys them and leaves the map null. Call initialize before the first
 * inject, because each unit gets the tracker only when it is built. Activity and Fragment
 * extensions run load and show in a lifecycle scope.
 */
package com.google.android.ad.interstitial

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.ad.HFSponsor
import com.google.android.ad.caiao.Config
import com.google.android.ad.isDefault
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.internal.toImmutableMap

object HFIAManager: HFSponsor.Element() {
    /**
     * Set only by initialize; units built before that get null.
     */
    private var mTracker: Tracker? = null

    // Empty until the first config is injected, null once the units were taken off
    private var mAllUnits: Map<String, InterAdUnit>? = emptyMap()

    fun initialize(context: Context, theTrackerClass: Class<out Tracker>? = null) {
        if (theTrackerClass != null) {
            // Needs a public constructor that takes a Context; reflection throws if it is missing.
            mTracker = theTrackerClass.getConstructor(Context::class.java).newInstance(context)
        }
    }

    /**
     * Destroys every unit, then nulls the map, so later loads return false and shows return null.
     */
    private fun takeItOff() {
        println("ADMGR hfia take it off")
        mAllUnits?.forEach { (_, unit) ->
            unit.destroy()
        }
        mAllUnits = null
    }

    fun makeFlashPoint() {
        mAllUnits?.forEach { (_, unit) ->
            unit.makeFlashPoint()
        }
    }

    override fun inject(conf: Config.OriginConfig?, context: Context?) {
        if (conf == null) {
            takeItOff()
            return
        }
        // A non-null config with a null context throws here, before any unit is built.
        context!!
        val allUnits = conf.units
            .mapValuesTo(HashMap<String, InterAdUnit>()) { (_, u) ->
                InterAdUnit(mTracker, context, u)
            }
        // A config with no units keeps the old map, so two units followed by an empty config still
        // leaves those two units active.
        if (allUnits.isNotEmpty()) {
            // Old units are destroyed only once a non-empty replacement exists.
            mAllUnits?.forEach { (_, unit) ->
                unit.destroy()
            }
            mAllUnits = allUnits.toImmutableMap()
        }
    }

    @Keep
    override suspend fun waitUntilInitialized() {
        try {
            println("ADMGR IA WaitUntilInitialized...")
            // Polls every 100 ms while isDefault reports the map as still default, and stops early
            // if the coroutine is cancelled.
            while (coroutineContext.isActive && mAllUnits.isDefault()) {
                delay(100)
            }
            println("ADMGR IA is initialized")
        } catch (_: CancellationException) {
            println("ADMGR canceled waitUntilInitialized")
        }
    }

    @Keep
    fun onActivityResume(context: Activity) {
        mAllUnits?.forEach { (_, unit) ->
            unit.onActivityResume(context)
        }
    }

    @Keep
    fun onActivityPause(context: Activity) {
        mAllUnits?.forEach { (_, unit) ->
            unit.onActivityPause(context)
        }
    }

    suspend fun load(context: Activity, key: String = "0", force: Boolean = false): Boolean {
        // Returns false for a missing key or after the units were taken off, and true only if the
        // unit reports success.
        return mAllUnits?.get(key)?.suspendLoad(context, force) == true
    }

    suspend fun show(context: Activity, key: String = "0", tag: String? = null): Boolean? {
        // Returns null when no unit exists for the key, which callers can tell apart from a false
        // result.
        return mAllUnits?.get(key)?.suspendShow(context, tag)
    }

    suspend fun <T: ComponentActivity> T.suspendLoadInterstitial(key: String = "0", force: Boolean = false): Boolean {
        return HFIAManager.load(this@suspendLoadInterstitial, key, force)
    }

    suspend fun <T: ComponentActivity> T.suspendShowInterstitial(key: String = "0", tag: String? = null): Boolean? {
        return HFIAManager.show(this@suspendShowInterstitial, key, tag)
    }

    fun <T: ComponentActivity> T.loadInterstitial(
        key: String = "0",
        force: Boolean = false,
        lifecycleScope: CoroutineScope = this.lifecycleScope
    ): Job {
        return lifecycleScope.launch {
            suspendLoadInterstitial(key, force)
        }
    }

    fun <T: ComponentActivity> T.showInterstitial(
        key: String = "0",
        tag: String? = null,
        lifecycleScope: CoroutineScope = this.lifecycleScope,
        callback: (suspend CoroutineScope.(T)->Unit)? = null
    ): Job {
        // The launched job is cancelled with the given scope, by default the activity's lifecycle.
        return lifecycleScope.launch {
            suspendShowInterstitial(key, tag)
            // The callback runs 200 ms after the show finishes, and only if the job is still
            // active.
            if (isActive && callback != null) {
                delay(200)
                callback(this@showInterstitial)
            }
        }
    }

    fun Fragment.loadInterstitial(key: String = "0", force: Boolean = false) : Job? {
        // Runs in the fragment's own lifecycle scope, and returns null when the fragment is not
        // attached.
        return activity?.loadInterstitial(key, force, lifecycleScope)
    }

    fun Fragment.showInterstitial(
        key: String = "0",
        tag: String? = null,
        callback:(suspend CoroutineScope.(FragmentActivity)->Unit)? = null
    ): Job? {
        // Runs in the view lifecycle scope, so call it only while the fragment's view exists.
        return activity?.showInterstitial(key, tag, viewLifecycleOwner.lifecycleScope, callback)
    }
}
