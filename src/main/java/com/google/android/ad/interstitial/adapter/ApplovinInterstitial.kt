/*
 * Adapts an AppLovin MAX interstitial to AdNetworkInterface. load runs at most one async load at a
 * time and wraps the listener callbacks in a suspending coroutine. It keeps the ad in
 * mInterstitialAd only if the ad reports ready. show suspends until the ad is hidden or fails to
 * display. loadingJob and mInterstitialAd are the shared state: cancel clears both, and a
 * successful showAd call clears the stored ad so it is not shown again.
 */
package com.google.android.ad.interstitial.adapter

import android.app.Activity
import android.content.Context

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.google.android.ad.caiao.Config
import com.google.android.ad.common.ApplovinCommon
import com.google.android.thecore.HFInstance

import kotlin.coroutines.resume

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class ApplovinInterstitial : AdNetworkInterface() {

    internal var mInterstitialAd: MaxInterstitialAd? = null
    private var loadingJob: Job? = null
    override fun setup(context: Context, config: Config.OriginConfig.Unit.Network) {
        super.setup(context, config)
        ApplovinCommon.initialize(context, config.accountId)
    }

    override suspend fun load(context: Activity): Boolean = coroutineScope {
        ApplovinCommon.join(context.applicationContext, config.accountId)
        if (readyToUse()) {
            return@coroutineScope true
        } else if (loadingJob?.isActive == true) {
            return@coroutineScope false
        } else {
            val unitId = config.adUnitId
            val deferred: Deferred<MaxInterstitialAd?> = async {
                val ad = MaxInterstitialAd(unitId, getSdk(context), context)
                // Load success and load failure both resume with null; the outcome is read from
                // ad.isReady afterwards.
                suspendCancellableCoroutine { c ->
                    c.invokeOnCancellation {
                        // Detaches the listener so callbacks arriving after cancellation do not
                        // reach this continuation.
                        ad.setListener(null)
                    }

                    ad.listener = object : MaxAdListener {
                        override fun onAdLoaded(ad: MaxAd) {
                            c.resume(null)
                        }

                        override fun onAdDisplayed(ad: MaxAd) {}

                        override fun onAdHidden(ad: MaxAd) {}

                        override fun onAdClicked(ad: MaxAd) {}

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            c.resume(null)
                        }

                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
                    }

                    ad.loadAd()
                }
                ad.setListener(null)
                if (ad.isReady) {
                    return@async ad
                } else {
                    return@async null
                }
            }
            // Stored so isLoading and cancel can see and stop the in-flight load.
            loadingJob = deferred

            val ad = deferred.await()
            loadingJob = null
            // Rechecks readiness; a failed load leaves mInterstitialAd null.
            mInterstitialAd = ad.takeIf { it?.isReady == true }
        }
        mInterstitialAd?.isReady == true
    }

    override suspend fun show(activity: Activity): Boolean = coroutineScope {
        val ad = mInterstitialAd ?: return@coroutineScope false
        if (!readyToUse()) return@coroutineScope false
        suspendCancellableCoroutine { c ->
            // The ad can only be shown from the activity it was created with
            try {
                // A mismatch jumps to the catch, which discards the ad through cancel and resumes
                // with false.
                if (ad.activity != activity) throw Exception()
            } catch (err: Throwable) {
                cancel()
                c.resume(false)
                return@suspendCancellableCoroutine
            }
            c.invokeOnCancellation {
                ad.listener = null
            }
            ad.listener = object : MaxAdListener {
                override fun onAdHidden(ad: MaxAd) {
                    // isActive guards against resuming twice, for example after a display failure
                    // or cancellation has already resumed.
                    if (c.isActive) {
                        c.resume(true)
                    }
                }

                override fun onAdClicked(ad: MaxAd) {}

                override fun onAdDisplayed(ad: MaxAd) {}

                override fun onAdLoaded(ad: MaxAd) {}

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    if (c.isActive) {
                        cancel()
                        c.resume(false)
                    }
                }
            }
            try {
                ad.showAd()
                // Cleared right after showAd so readyToUse turns false while the continuation
                // still waits for onAdHidden.
                mInterstitialAd = null
            } catch (err: Throwable) {
                cancel()
                // A throw from showAd also discards the ad, and the isActive check avoids resuming
                // a continuation that a listener has already finished.
                if (c.isActive) c.resume(false)
            }
        }
    }

    override fun readyToUse(): Boolean {
        return mInterstitialAd?.isReady == true
    }

    override fun isLoading(): Boolean =
        loadingJob?.isActive == true

    override fun cancel() {
        loadingJob?.cancel()
        loadingJob = null
        mInterstitialAd?.setListener(null)
        mInterstitialAd = null
    }

    internal fun getSdk(context: Context): AppLovinSdk {
        // Builds fresh settings on each call, with verbose logging in debug mode, and fetches the
        // SDK instance for config.accountId.
        val initConfig = AppLovinSdkSettings(context)
        if (HFInstance.isInDebugMode) initConfig.verboseLogging = true
        return AppLovinSdk.getInstance(config.accountId, initConfig, context)
    }
}
