/*
 * Starts the Audience Network SDK at most once at a time and lets callers suspend until it is
 * ready. initialize launches one async job in HFSponsor.mainScope and keeps it in theJob. join
 * waits on that job, and creates it first when none exists. Both return at once when the SDK
 * already reports itself initialized.
 */
package com.google.android.ad.common

import android.content.Context
import android.util.Log
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.android.ad.HFSponsor
import com.google.android.ad.caiao.Config
import com.google.android.thecore.HFInstance
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal object ManCommon {
    /**
     * Holds the latest init job, whose Boolean is the SDK's success flag. A job that is no longer
     * active is replaced on the next initialize call.
     */
    private var theJob: Deferred<Boolean>? = null

    fun initialize(context: Context, config: Config.OriginConfig.Unit.Network) {
        isMainThread()
        if(AudienceNetworkAds.isInitialized(context))return
        if(theJob == null || (theJob?.isActive == false)){
            theJob = HFSponsor.mainScope.async {
                if(HFInstance.isInDebugMode) {
                    AdSettings.setDebugBuild(true)
                    AdSettings.setTestMode(true)
                    AdSettings.turnOnSDKDebugger(context)
                }
                suspendCancellableCoroutine { continuation ->
                    val ads=AudienceNetworkAds.buildInitSettings(context)
                    config.mediation_service?.let { ads.withMediationService(it) }
                    ads.withPlacementIds(listOf(config.adUnitId))
                    ads.withInitListener { results ->
                        Log.d("FBAudienceNetwork", results.message)
                        // The isActive check stops a cancelled or already resumed continuation
                        // from being resumed a second time.
                        if(continuation.isActive)continuation.resume(results.isSuccess)
                    }
                    ads.initialize()
                }
            }
        }
    }

    suspend fun join(context: Context, config: Config.OriginConfig.Unit.Network) {
        isMainThread()
        if(AudienceNetworkAds.isInitialized(context))return
        // No job yet: start one, give it a moment, then wait on it
        theJob?.join() ?: run {
            initialize(context, config)
            delay(100)
            join(context, config)
        }
    }
}
