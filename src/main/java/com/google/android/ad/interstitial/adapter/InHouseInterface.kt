/*
 * Adapts the in-house interstitial ad to the coroutine-based adapter contract. load starts one
 * Deferred that suspends until the ad's listener reports loaded or error. That same Deferred is
 * the shared state that isLoading, readyToUse and show read. A successfully completed job holds
 * the ready ad, and show takes it and clears the job, so each loaded ad is shown once and a fresh
 * load is needed afterwards.
 */
package com.google.android.ad.interstitial.adapter

import android.app.Activity
import com.google.android.ad.interstitial.adapter.inhouse.InHouseInterAd
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.suspendCancellableCoroutine

class InHouseInterface : AdNetworkInterface() {
    private var loadingJob: Deferred<InHouseInterAd>? = null

    override suspend fun load(context: Activity) = supervisorScope {
        val loadingJob = this@InHouseInterface.loadingJob
        // A second load while one is running or while an ad is already waiting returns false
        // without starting another request.
        if (loadingJob?.isActive == true || getValid() != null) {
            return@supervisorScope false
        }

        val job = async {
            suspendCancellableCoroutine<InHouseInterAd> { continuation ->
                val ad = InHouseInterAd(context)
                // Detaches the listener when the load is cancelled, so this continuation is no
                // longer its callback target.
                continuation.invokeOnCancellation { ad.listener = null }
                ad.listener = object : InHouseInterAd.AdListener {
                    override fun onAdLoaded(ad: InHouseInterAd) {
                        ad.listener = null
                        continuation.resume(ad)
                    }

                    override fun onAdClosed(ad: InHouseInterAd) {}

                    override fun onAdError(ad: InHouseInterAd, err: Int) {
                        ad.listener = null
                        continuation.resumeWithException(Exception(err.toString()))
                    }
                }
                ad.load(context, config.adUnitId)
            }
        }
        this@InHouseInterface.loadingJob = job
        // In the supervisor scope a failed load stays in the job, so the load reports false.
        job.join()
        !job.isCancelled
    }

    private fun getValid(): InHouseInterAd? {
        return loadingJob?.run {
            // getCompleted throws for a failed or cancelled job, so the exception check plus
            // runCatching make any such job read as null rather than throwing.
            if (isCompleted && getCompletionExceptionOrNull() == null) {
                runCatching { getCompleted() }.getOrNull()
            } else {
                null
            }
        }
    }

    override fun cancel() {
        loadingJob?.cancel()
        loadingJob = null
    }

    override fun isLoading(): Boolean {
        return loadingJob?.isActive == true
    }

    override suspend fun show(activity: Activity): Boolean {
        return getValid()?.let {
            loadingJob = null
            it.show(activity)
            true
        } ?: false
    }

    override fun readyToUse(): Boolean {
        return getValid() != null
    }
}
