/*
 * Adapts Unity Ads interstitials to the coroutine adapter contract. setup starts SDK
 * initialisation for the account, and load calls UnityAdsCommon.join for that account before it
 * requests an ad. The load outcome is kept as a Deferred<Boolean>, which readyToUse, isLoading and
 * cancel inspect. show clears that job and suspends until Unity reports that the show completed or
 * failed.
 */
package com.google.android.ad.interstitial.adapter

import android.app.Activity
import android.content.Context
import com.google.android.ad.caiao.Config
import com.google.android.ad.common.UnityAdsCommon
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import kotlin.coroutines.resume
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class UnityInterface : AdNetworkInterface() {
    private var loadingJob: Deferred<Boolean>? = null

    override fun setup(context: Context, config: Config.OriginConfig.Unit.Network) {
        super.setup(context, config)
        UnityAdsCommon.initialize(context, config.accountId)
    }

    override suspend fun load(context: Activity) = coroutineScope {
        UnityAdsCommon.join(context, config.accountId)
        // A finished successful load is reused, so load reports true without a new request, while
        // a job that is still running makes it report false instead.
        if (readyToUse()) {
            // is ready
            return@coroutineScope true
        }
        val loadingJob = loadingJob
        if (loadingJob?.isActive == true) {
            // has a job
            return@coroutineScope false
        }
        // new job
        val adUnitId = config.adUnitId
        val job = async {
            suspendCancellableCoroutine<Boolean> { continuation ->
                UnityAds.load(adUnitId, object : IUnityAdsLoadListener {
                    override fun onUnityAdsAdLoaded(placementId: String?) {
                        // The isActive guards keep the continuation from being resumed more than
                        // once if the SDK delivers more than one callback.
                        if (continuation.isActive) {
                            continuation.resume(true)
                        }
                    }

                    override fun onUnityAdsFailedToLoad(
                        placementId: String?,
                        error: UnityAds.UnityAdsLoadError?,
                        message: String?
                    ) {
                        if (continuation.isActive) {
                            // A load failure becomes false rather than an exception, so the
                            // Deferred completes normally and readyToUse reads false from its
                            // value.
                            continuation.resume(false)
                        }
                    }
                })
            }
        }
        this@UnityInterface.loadingJob = job
        job.await()
    }

    override suspend fun show(activity: Activity) = suspendCancellableCoroutine<Boolean> { continuation ->
        loadingJob = null
        UnityAds.show(activity, config.adUnitId, object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(
                placementId: String,
                error: UnityAds.UnityAdsShowError,
                message: String
            ) {
                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }

            override fun onUnityAdsShowStart(placementId: String) {}
            override fun onUnityAdsShowClick(placementId: String?) {}
            // Any completion state counts as a successful show, while the start and click
            // callbacks are ignored.
            override fun onUnityAdsShowComplete(
                placementId: String?,
                state: UnityAds.UnityAdsShowCompletionState?
            ) {
                if (continuation.isActive) {
                    continuation.resume(true)
                }
            }
        })
    }

    override fun readyToUse(): Boolean {
        val job = loadingJob ?: return false
        return try {
            // A cancelled or failed job short-circuits before getCompleted, and the catch turns
            // any remaining throw into false.
            job.isCompleted && !job.isCancelled && job.getCompleted()
        } catch (e: Throwable) {
            false
        }
    }

    override fun isLoading(): Boolean {
        return loadingJob?.isActive == true
    }

    override fun cancel() {
        loadingJob?.cancel()
    }
}
