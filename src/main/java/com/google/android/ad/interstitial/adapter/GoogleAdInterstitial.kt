/*
 * Wraps the Google Mobile Ads Ad Manager interstitial as an ad network adapter with suspend load
 * and show. setup starts the shared SDK initialization, and load waits for it to finish before
 * fetching one ad through a callback bridged into a coroutine, then caches that ad in
 * mInterstitialAd. show consumes the cached ad and suspends until it is dismissed or fails. cancel
 * clears both the pending load and the cached ad, and readyToUse and isLoading read the same two
 * fields.
 */
package com.google.android.ad.interstitial.adapter

import android.app.Activity
import android.content.Context

import com.google.android.ad.caiao.Config
import com.google.android.ad.common.GoogleCommon
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.thecore.HFInstance

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class GoogleAdInterstitial : AdNetworkInterface() {
    /**
     * Holds the pending load so that a second concurrent load call returns false instead of
     * starting another request.
     */
    private var loadingJob: Job? = null
    private var mInterstitialAd: AdManagerInterstitialAd? = null

    override fun setup(context: Context, config: Config.OriginConfig.Unit.Network) {
        super.setup(context, config)
        GoogleCommon.initialize(context)
    }

    /**
     * Returns true at once if an ad is already cached, and returns false without waiting if
     * another load is still active; otherwise it awaits a new ad and reports whether one arrived.
     */
    override suspend fun load(context: Activity): Boolean {
        return coroutineScope {
            GoogleCommon.join()

            if (readyToUse()) return@coroutineScope true

            val job = loadingJob
            if (job != null && job.isActive) return@coroutineScope false

            val deferred = async { loadAd(context) }
            // Stored so that cancel() and isLoading() can see the request while it is pending.
            loadingJob = deferred
            val ad = deferred.await()
            loadingJob = null
            mInterstitialAd = ad
            return@coroutineScope mInterstitialAd != null
        }
    }

    private suspend fun loadAd(activity: Activity): AdManagerInterstitialAd? {
        val adRequest = AdManagerAdRequest.Builder().build()
        // Debug builds use a fixed unit id instead of the configured one.
        val adUnitID = if (HFInstance.isInDebugMode) "/6499/example/interstitial" else config.adUnitId

        // A load failure resolves to null rather than throwing, and each callback checks isActive
        // so a result arriving after cancellation is dropped.
        return suspendCancellableCoroutine {
            AdManagerInterstitialAd.load(
                activity,
                adUnitID,
                adRequest,
                object : AdManagerInterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        if (it.isActive) it.resume(null)
                    }

                    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                        if (it.isActive) it.resume(interstitialAd)
                    }
                }
            )
        }
    }

    /**
     * Returns false when no ad is cached; otherwise it suspends until the ad is dismissed (true)
     * or fails to show (false).
     */
    override suspend fun show(activity: Activity): Boolean {
        val ad = mInterstitialAd ?: return false

        return suspendCancellableCoroutine {
            it.invokeOnCancellation { cancel() }

            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    if (it.isActive) {
                        cancel()
                        it.resume(false)
                    }
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    it.resume(true)
                }
            }

            try {
                ad.show(activity)
                // Cleared right after show so the same ad is not shown twice, and readyToUse
                // reports false until the next load.
                mInterstitialAd = null
            } catch (e: Throwable) {
                cancel()
                if (it.isActive) it.resume(false)
            }
        }
    }

    override fun readyToUse(): Boolean {
        return mInterstitialAd != null
    }

    override fun isLoading(): Boolean {
        return loadingJob?.isActive == true
    }

    /**
     * Also detaches the full-screen callback from the cached ad before dropping it.
     */
    override fun cancel() {
        loadingJob?.cancel()
        loadingJob = null

        mInterstitialAd?.fullScreenContentCallback = null
        mInterstitialAd = null
    }
}
