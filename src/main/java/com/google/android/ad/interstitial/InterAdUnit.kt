/*
 * Runs one interstitial ad unit from its config. The constructor creates one adapter for each
 * configured network type it knows. suspendLoad tries the adapters in order until one loads, but
 * only when the call count or the time since the last show meets the config limits. suspendShow
 * shows the first ready adapter, and a successful show calls makeFlashPoint to reset those limits.
 * theLoadingJob holds the single load in progress, which concurrent callers share; cancel and
 * destroy stop it.
 */
package com.google.android.ad.interstitial

import android.app.Activity
import android.content.Context
import android.util.Log

import com.google.android.ad.caiao.Config
import com.google.android.ad.interstitial.adapter.AdNetworkInterface
import com.google.android.ad.interstitial.adapter.ApplovinInterstitial
import com.google.android.ad.interstitial.adapter.FanInterface
import com.google.android.ad.interstitial.adapter.GoogleAdInterstitial
import com.google.android.ad.interstitial.adapter.ISInterstitial
import com.google.android.ad.interstitial.adapter.InHouseInterface
import com.google.android.ad.interstitial.adapter.UnityInterface
import com.google.android.thecore.HFInstance

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

class InterAdUnit(
    val tracker: Tracker?,
    context : Context,
    private var mUnitConfig: Config.OriginConfig.Unit) {

    private var mRecentShowingTime :Long = 0
    private var skipTime :Long = 0
    /**
     * Starts high, so the count condition passes on early loads unless the configured count is
     * larger than this.
     */
    private var mTheCount :Int = 10000
    private var theLoadingJob : Deferred<Boolean>? = null
    internal  val mAdNets : ArrayList<AdNetworkInterface> = ArrayList<AdNetworkInterface>()

    private val isDebugMode : Boolean = HFInstance.isInDebugMode

    init {
        // Maps config type codes to adapter classes; a network whose type is not in this map is
        // skipped without notice.
        val anClasses = HashMap<String, Class<*>>().apply {
            put("am", GoogleAdInterstitial::class.java)
            put("fb", FanInterface::class.java)
            put("wv", InHouseInterface::class.java)
            put("un", UnityInterface::class.java)
            put("is", ISInterstitial::class.java)
            put("al", ApplovinInterstitial::class.java)
        }

        mUnitConfig.networks.forEach { anNet->
            anClasses[anNet.type]?.also { anClass->
                if (AdNetworkInterface::class.java.isAssignableFrom(anClass)) {
                    // Needs a public no-argument constructor; mAdNets keeps config order, which
                    // becomes the order loads are tried and shows are picked.
                    val adNet = anClass.getConstructor().newInstance() as AdNetworkInterface
                    adNet.setup(context, anNet)
                    mAdNets.add(adNet)
                }
            }
        }
    }

    fun onActivityPause(context: Activity) {
        mAdNets.forEach {
            it.onActivityPause(context)
        }
    }

    fun onActivityResume(context: Activity) {
        mAdNets.forEach {
            it.onActivityResume(context)
        }
    }

    fun makeFlashPoint() { // reset condition
        // skipTime is in milliseconds and distance in seconds, so a distance of 60 blocks shows
        // for 60000 ms; mRecentShowingTime is kept in seconds.
        skipTime = System.currentTimeMillis() + mUnitConfig.showingCondition.distance * 1000L
        mRecentShowingTime = System.currentTimeMillis() / 1000
        mTheCount = 0
    }

    suspend fun suspendLoad( context: Activity, force : Boolean ) :Boolean = coroutineScope {

        val theCurrentCheckingPoint = System.currentTimeMillis() / 1000
        mTheCount += 1
        Log.d(TAG, "count = $mTheCount")

        val theTime = theCurrentCheckingPoint - mRecentShowingTime
        Log.d(TAG, "theTime = $theTime")

        // For example, with count 3 and distance 60, after a show the third call passes, or any
        // call 60 s later; force skips both checks.
        if (force || mTheCount >= mUnitConfig.showingCondition.count || theTime >= mUnitConfig.showingCondition.distance) {

            // Reuses a job still stored, so overlapping callers await the same load instead of
            // starting another.
            val aJob = theLoadingJob ?: async {
                if (mAdNets.isEmpty()) {
                    Log.d(TAG, "Adapter-loading: empty")
                    return@async false
                }

                val anTmpList = ArrayList<AdNetworkInterface>(mAdNets)

                // An adapter already loading or ready counts as success, and no new load starts.
                anTmpList.firstOrNull { it.isLoading() || it.readyToUse() }?.also {
                    Log.d(TAG, "Adapter-already-loaded-or-loading: ${it.tag()}")
                    return@async true
                }

                var aLastId: String? = null
                while (anTmpList.isNotEmpty()) {
                    val anAd = anTmpList.removeAt(0)
                    aLastId = anAd.tag()
                    val theResult = try {
                        Log.d(TAG, "Adapter-loading: $aLastId")
                        anAd.suspendLoading(context)
                    } catch (e: Throwable) {
                        Log.d(TAG, "Adapter-exception: $aLastId - $e")
                        // Rethrows cancellation so it stops the coroutine instead of being treated
                        // as a failed network.
                        if (e is CancellationException) {
                            throw e
                        }
                        false
                    }
                    // Checks cancellation after each load returns, so a cancelled job does not
                    // report or try the next adapter.
                    if (!isActive) {
                        Log.d(TAG, "Adapter-canceled: $aLastId")
                        return@async false
                    }
                    if (theResult) {
                        Log.d(TAG, "Adapter-loaded: $aLastId")
                        tracker?.track("ADMGR_LOADED_$aLastId")
                        return@async true
                    }
                    Log.d(TAG, "Adapter-failed: $aLastId")
                    tracker?.track("ADMGR_FAILED_$aLastId")
                }
                return@async false
            }.also { theLoadingJob = it }

            Log.d(TAG, "Waiting ...: theTime=$theTime")

            val isSucceed: Boolean = try {
                // A job that has already ended is read without suspending; a cancelled or failed
                // job gives false.
                if (!aJob.isActive) {
                    if (aJob.isCompleted && !aJob.isCancelled && aJob.getCompletionExceptionOrNull() == null) {
                        aJob.getCompleted()
                    } else {
                        false
                    }
                } else {
                    aJob.await()
                }
            } catch (e: Throwable) {
                false
            }
            // Cleared once the result is read, so the next qualifying call starts a new load.
            theLoadingJob = null
            return@coroutineScope isSucceed
        }

        return@coroutineScope false
    }

    suspend fun suspendShow(context: Activity, tag: String? = null) : Boolean  {

        // Refuses to show inside the window set by the last successful show.
        if (skipTime > System.currentTimeMillis()) return false

        // Picks the first ready adapter in list order; a null tag appears in event names as the
        // text "null".
        mAdNets.firstOrNull { it.readyToUse() }?.also { anAd ->

            this.tracker?.track("ADMGR_${tag}_CAN_SHOW_${anAd.tag()}")
            val isShown = anAd.show(context)
            if (isShown) {
                this.tracker?.track("ADMGR_${tag}_DISMISS_${anAd.tag()}")
                makeFlashPoint()
            }else{
                this.tracker?.track("ADMGR_${tag}_SHOW_FAILED_${anAd.tag()}")
            }
            return isShown
        }

        return false
    }

    fun cancel() {
        theLoadingJob?.cancel()
        theLoadingJob = null
        mAdNets.forEach {
            it.cancel()
        }
    }

    fun destroy() {
        cancel()
        // With no adapters left, later loads return false and later shows return false.
        mAdNets.clear()
    }

    companion object {
        const val TAG = "ADMGR"
    }
}
