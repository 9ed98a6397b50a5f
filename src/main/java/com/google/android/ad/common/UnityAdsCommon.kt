/*
 * Starts the Unity Ads SDK once per app key and lets callers suspend until that start finishes.
 * initialize stores one async job per key in hashMap and reuses any job that is still running.
 * join waits on the stored job, and creates one first if the key has none. Readiness needs both
 * Unity Ads and Unity Mediation to report initialized.
 */
package com.google.android.ad.common

import android.content.Context
import com.google.android.ad.HFSponsor
import com.google.android.thecore.HFInstance
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.mediation.InitializationState
import com.unity3d.mediation.UnityMediation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal object UnityAdsCommon {
    private val hashMap =HashMap<String, Deferred<Boolean>>(0)
    private val isInitialized:Boolean get()=UnityAds.isInitialized() && UnityMediation.getInitializationState()==InitializationState.INITIALIZED
    fun initialize(context: Context, appKey:String) {
        isMainThread()
        if(isInitialized) return
        val theJob=hashMap[appKey]
        // A running job is kept, so repeated calls share one start. A finished or cancelled job is
        // swapped for a new one.
        hashMap[appKey]=if(theJob == null || (theJob.isActive==false)){
            HFSponsor.mainScope.async {
                // If Unity Ads is already up but mediation is not, the job yields true without
                // calling initialize again.
                if (!UnityAds.isInitialized()) {
                    suspendCancellableCoroutine<Boolean> { continuation ->
                        UnityAds.initialize(context, appKey, HFInstance.isInDebugMode, object : IUnityAdsInitializationListener {
                            override fun onInitializationComplete() {
                                continuation.resume(true)
                            }

                            // Failure completes the job with false rather than an exception, so
                            // join still returns normally.
                            override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
                                continuation.resume(false)
                            }
                        })
                    }
                } else true
            }
        }else theJob
    }

    suspend fun join(context: Context,appKey: String){
        isMainThread()
        if(isInitialized) return
        // No job yet: start one, give it a moment, then wait on it
        hashMap[appKey]?.join() ?: run {
            initialize(context, appKey)
            delay(100)
            join(context, appKey)
        }
    }
}
