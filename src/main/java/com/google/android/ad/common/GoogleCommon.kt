/*
 * Starts the Mobile Ads SDK once, as a Deferred on HFSponsor.mainScope that completes when
 * initialization calls back, and join lets callers suspend until then.
 */
package com.google.android.ad.common

import android.content.Context
import com.google.android.ad.HFSponsor
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object GoogleCommon {
    private var theJob: Deferred<Boolean>? = null
    fun initialize(context: Context) {
        isMainThread()
        val j = theJob
        if (j == null || j.isCancelled) theJob = HFSponsor.mainScope.async { suspendCancellableCoroutine {
            MobileAds.initialize(context) { _ -> it.resume(true) }
        } }
    }
    suspend fun join() {
        // initialize must run first, otherwise the !! throws.
        theJob!!.join()
    }
}
