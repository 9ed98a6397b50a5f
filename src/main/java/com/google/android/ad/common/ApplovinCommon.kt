/*
 * Starts the AppLovin SDK once per SDK key as a Deferred in HFSponsor's main scope, and lets
 * callers suspend until it is ready. Both entry points expect the main thread.
 */
package com.google.android.ad.common

import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.google.android.ad.HFSponsor
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal object ApplovinCommon {
    /**
     * This is a plain HashMap; isMainThread only logs, so confinement to the main thread is up to
     * the callers.
     */
    private val hashMap = HashMap<String, Deferred<Boolean>>(0)

    fun initialize(context: Context, sdkKey: String) {
        isMainThread()
        val theJob = hashMap[sdkKey]
        // One job per SDK key, shared by repeated calls unless it was cancelled.
        if (theJob == null || theJob.isCancelled) hashMap[sdkKey] = HFSponsor.mainScope.async {
            // An SDK that is already initialized completes the job at once, with no callback.
            val sdk = AppLovinSdk.getInstance(sdkKey, AppLovinSdkSettings(context), context)
            if (sdk.isInitialized) true
            else suspendCancellableCoroutine { continuation ->
                sdk.initializeSdk { if (continuation.isActive) continuation.resume(true) }
            }
        }
    }

    /**
     * join returns when the job completes or is cancelled; it never throws on cancellation.
     */
    suspend fun join(context: Context, sdkKey: String) {
        isMainThread()
        // No job yet: start one, then wait on it
        (hashMap[sdkKey] ?: run {
            // initialize has just stored the job under sdkKey, so getValue finds it.
            initialize(context, sdkKey)
            hashMap.getValue(sdkKey)
        }).join()
    }
}
