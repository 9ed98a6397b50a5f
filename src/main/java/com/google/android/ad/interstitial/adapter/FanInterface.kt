/*
 * Wraps the Facebook Audience Network interstitial ad in the AdNetworkInterface lifecycle, turning
 * its listener callbacks into suspend calls. load starts a Deferred that onAdLoaded resolves with
 * the ad or onError fails. show takes the finished ad through getValidAd, clears the loading job
 * and suspends on a continuation that the same listener later resumes on dismissal or error.
 * theLoadingJob, showingCancellableContinuation and mRecentFailureTime are state shared by load,
 * show, cancel and the listener. setup comes first, and show returns false until a load has
 * succeeded.
 */
package com.google.android.ad.interstitial.adapter

import android.app.Activity
import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.ad.caiao.Config
import com.google.android.ad.common.ManCommon
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FanInterface : AdNetworkInterface() {
    /**
     * Null before any load, after cancel and once show takes its ad; a job completed without
     * exception is the only source of a showable ad.
     */
    private var theLoadingJob: Deferred<InterstitialAd>? = null

    override fun setup(context: Context, config: Config.OriginConfig.Unit.Network) {
        super.setup(context, config)
        ManCommon.initialize(context.applicationContext, config)
    }

    /**
     * Returns false without starting anything while a load is running or has succeeded, or inside
     * the failure window; otherwise waits for the new load and returns true. A cancelled job, or
     * one that ended with an exception, lets a new load start.
     */
    override suspend fun load(context: Activity): Boolean {
        return coroutineScope {
            // The local copy lets the null checks smart-cast the mutable property.
            val theLoadingJob = theLoadingJob
            when {
                (theLoadingJob != null && !theLoadingJob.isCancelled
                        &&
                        (!theLoadingJob.isCompleted || theLoadingJob.getCompletionExceptionOrNull() == null)
                        ) -> {
                    //Is loading
                    false
                }
                // 30 minutes since the recent failure
                System.currentTimeMillis() - mRecentFailureTime < 1800000L -> {
                    //Too frequent
                    false
                }
                else -> {
                    // Drops a finished show continuation but keeps one whose ad is still on
                    // screen, so that ad's dismissal still ends its show.
                    showingCancellableContinuation = showingCancellableContinuation?.takeIf { it.isActive }
                    // async runs inside load's coroutineScope, so a failed load also fails that
                    // scope and reaches the caller.
                    this@FanInterface.theLoadingJob = async {
                        suspendCancellableCoroutine<InterstitialAd> { cont ->
                            InterstitialAd(context, config.adUnitId).run {
                                // Cancelling the Deferred, as cancel does, destroys the
                                // half-loaded ad.
                                cont.invokeOnCancellation { destroy() }
                                buildLoadAdConfig().withAdListener(object : InterstitialAdListener {
                                    override fun onInterstitialDismissed(ad: Ad) {
                                        ad.destroy()
                                        showingCancellableContinuation?.let {
                                            if (it.isActive) {
                                                // The field is cleared before resuming, so a later
                                                // dismissal cannot resume the same continuation
                                                // again.
                                                showingCancellableContinuation = null
                                                it.resume(true)
                                            }
                                        }
                                    }

                                    // While this ad loads, the error fails the load with
                                    // "code|message"; once loaded, it ends a pending show with false.
                                    override fun onError(ad: Ad, adError: AdError) {
                                        ad.destroy()
                                        if (cont.isActive) {
                                            // Starts the 30-minute window that load checks before
                                            // loading again.
                                            mRecentFailureTime = System.currentTimeMillis()
                                            cont.resumeWithException(Exception("${adError.errorCode}|${adError.errorMessage}"))
                                        } else showingCancellableContinuation?.let {
                                            if (it.isActive) {
                                                it.resume(false)
                                            }
                                        }
                                    }

                                    override fun onInterstitialDisplayed(ad: Ad) {
                                    }

                                    override fun onAdLoaded(ad: Ad) {
                                        if (cont.isActive) {
                                            // Only a loaded InterstitialAd resolves the job; the
                                            // fallback error does not set mRecentFailureTime, so
                                            // it does not throttle the next load.
                                            if (ad is InterstitialAd && ad.isAdLoaded) {
                                                //Remove recent failure time
                                                mRecentFailureTime = DEFAULT_RECENT_FAILURE_TIME

                                                cont.resume(ad)

                                            } else {
                                                cont.resumeWithException(Exception("Unknown error"))

                                            }
                                        }
                                    }

                                    override fun onAdClicked(ad: Ad) {
                                    }

                                    override fun onLoggingImpression(ad: Ad) {
                                    }

                                }).build().run {
                                    //Start loading
                                    loadAd(this)
                                }
                            }

                        }
                    }

                    // await rethrows the load error, so a failed load throws instead of returning
                    // false.
                    this@FanInterface.theLoadingJob?.await()
                    true
                }
            }
        }

    }

    override fun cancel() {
        // Destroys a loaded but unshown ad before dropping the job that holds it.
        getValidAd()?.destroy()
        theLoadingJob?.cancel()
        theLoadingJob = null

    }

    override fun isLoading(): Boolean {
        // A completed job is no longer active, so a loaded ad waiting to be shown does not count
        // as loading.
        return theLoadingJob?.isActive ?: false
    }

    private fun getValidAd(): InterstitialAd? {
        val theLoadingJob = theLoadingJob ?: return null
        // Requiring completion without exception keeps getCompleted from throwing; runCatching
        // guards it anyway.
        if (theLoadingJob.isCompleted && theLoadingJob.getCompletionExceptionOrNull() == null) {
            runCatching { theLoadingJob.getCompleted() }.onSuccess {
                if (it.isAdLoaded && !it.isAdInvalidated) {
                    return it
                }

            }
        }
        return null
    }

    override suspend fun show(activity: Activity): Boolean {
        return getValidAd()?.let { intAd ->
            theLoadingJob = null
            suspendCancellableCoroutine<Boolean> { cont ->
                cont.invokeOnCancellation { showingCancellableContinuation = null }
                showingCancellableContinuation = cont
                // The show resumes with true when the ad is dismissed and with false on a later
                // onError.
                intAd.show()
            }
        } ?: false
    }

    override fun readyToUse(): Boolean {
        return getValidAd() != null
    }

    /**
     * Set by show and resumed by the listener of the ad being shown; load keeps it while it is
     * active.
     */
    private var showingCancellableContinuation: CancellableContinuation<Boolean>? = null
    /**
     * Time of the last onError during loading; load compares it with the current time.
     */
    private var mRecentFailureTime = DEFAULT_RECENT_FAILURE_TIME

    companion object {
        private const val DEFAULT_RECENT_FAILURE_TIME = 1578996378000L
    }
}
