/*
 * Wraps the IronSource interstitial in the suspend-based ad network contract by turning the SDK's
 * listener callbacks into coroutine results. setup starts the shared IronSource initialization,
 * and load waits for it before it registers a listener and asks the SDK for an ad. The SDK holds a
 * single interstitial listener, so load and show each install their own and clear it when they
 * finish or are cancelled. The loadingJob and showingCancellableContinuation fields keep a load
 * and a show from running at the same time.
 */
package com.google.android.ad.interstitial.adapter

import android.app.Activity
import android.content.Context

import com.google.android.ad.caiao.Config
import com.google.android.ad.common.IronSourceCommon
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class ISInterstitial : AdNetworkInterface() {
    /**
     * Holds the load that is in progress, so that load calls made at the same time share one
     * request; it is cleared after the await and in cancel.
     */
    private var loadingJob: Deferred<Boolean>? = null

    /**
     * Set only while a show waits for its close or failure callback; load checks it to refuse
     * loading during a show.
     */
    private var showingCancellableContinuation: CancellableContinuation<Boolean>? = null

    override fun setup(context: Context, config: Config.OriginConfig.Unit.Network) {
        super.setup(context, config)
        IronSourceCommon.initialize(context, config.accountId)
    }

    override fun onActivityPause(context: Activity) {
        super.onActivityPause(context)
        IronSource.onPause(context)
    }

    override fun onActivityResume(context: Activity) {
        super.onActivityResume(context)
        IronSource.onResume(context)
    }

    override suspend fun load(context: Activity): Boolean {
        return coroutineScope {
            // Waits for the shared SDK initialization to finish before any listener is registered
            // or any request is made.
            IronSourceCommon.join()

            showingCancellableContinuation?.apply {
                // A load started now would replace the showing listener, so it returns false
                // instead.
                if (isActive) return@coroutineScope false
            }
            loadingJob?.apply {
                // A second caller awaits the same job instead of starting another request, so both
                // callers get the same Boolean.
                if (isActive) return@coroutineScope await()
            }
            loadingJob = async {
                // Resumes true on onAdReady and false on onAdLoadFailed, and ignores all other
                // callbacks; the isActive checks stop a second resume after cancellation or a
                // repeated callback.
                suspendCancellableCoroutine { continuation ->
                    continuation.invokeOnCancellation {
                        // Detaches the listener when the load is cancelled, so later SDK callbacks
                        // reach nothing.
                        IronSource.setLevelPlayInterstitialListener(null)
                    }

                    IronSource.setLevelPlayInterstitialListener(object : LevelPlayInterstitialListener {
                        override fun onAdReady(adInfo: AdInfo?) {
                            if (continuation.isActive) {
                                continuation.resume(true)
                            }
                        }

                        override fun onAdLoadFailed(error: IronSourceError?) {
                            if (continuation.isActive) {
                                continuation.resume(false)
                            }
                        }

                        override fun onAdOpened(adInfo: AdInfo?) {
                        }

                        override fun onAdShowSucceeded(adInfo: AdInfo?) {
                        }

                        override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
                        }

                        override fun onAdClicked(adInfo: AdInfo?) {
                        }

                        override fun onAdClosed(adInfo: AdInfo?) {
                        }

                    })
                    // The request goes out only after the listener is set, so the ready or failed
                    // callback can't arrive unheard.
                    IronSource.loadInterstitial()
                }
            }
            // The awaited Boolean is dropped; the result comes from readyToUse() on the next
            // lines.
            loadingJob?.await()
            loadingJob = null
            readyToUse()
        }
    }

    override suspend fun show(activity: Activity): Boolean {
        // A pending load owns the single interstitial listener; showing now would take it from
        // that load, so show returns false instead.
        if (!readyToUse() || loadingJob?.isActive == true) return false
        // Suspends until the ad closes (true) or fails to show (false).
        val result = suspendCancellableCoroutine<Boolean> { continuation ->
            showingCancellableContinuation = continuation
            IronSource.setLevelPlayInterstitialListener(object : LevelPlayInterstitialListener {
                override fun onAdReady(adInfo: AdInfo?) {

                }

                override fun onAdLoadFailed(error: IronSourceError?) {

                }

                override fun onAdOpened(adInfo: AdInfo?) {

                }

                override fun onAdShowSucceeded(adInfo: AdInfo?) {

                }

                override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
                    continuation.resume(false)
                }

                override fun onAdClicked(adInfo: AdInfo?) {

                }

                override fun onAdClosed(adInfo: AdInfo?) {
                    continuation.resume(true)
                }

            })
            // Cancelling the waiting show removes the listener, so a later close or failure
            // callback can't resume it.
            continuation.invokeOnCancellation {
                IronSource.setLevelPlayInterstitialListener(null)
            }
            IronSource.showInterstitial(activity, config.adUnitId)
        }
        // Clearing the listener and the field releases this show's callbacks before the next load
        // installs its own.
        IronSource.setLevelPlayInterstitialListener(null)
        showingCancellableContinuation = null
        return result
    }

    override fun readyToUse(): Boolean {
        // Reads ad availability straight from the SDK, not from any result kept in this class.
        return IronSource.isInterstitialReady()
    }

    override fun isLoading(): Boolean {
        // False when no job exists or when the job has completed or been cancelled.
        return loadingJob?.isActive ?: false
    }

    override fun cancel() {
        // Cancelling the job runs its invokeOnCancellation, which also clears the listener.
        loadingJob?.cancel()
        loadingJob = null
        IronSource.setLevelPlayInterstitialListener(null)
    }
}
