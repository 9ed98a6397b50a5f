/*
 * Starts the IronSource SDK as a Deferred on HFSponsor.mainScope that resumes when its
 * InitializationListener fires. join suspends until that initialization finishes.
 */
package com.google.android.ad.common

import android.content.Context
import com.google.android.ad.HFSponsor
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.sdk.InitializationListener
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object IronSourceCommon {
    private var theJob: Deferred<Boolean>? = null
    fun initialize(context: Context, appKey: String) {
        isMainThread()
        val j = theJob
        // Repeated calls reuse the existing job, and a new initialization starts only when there
        // is none or the last was cancelled.
        if (j == null || j.isCancelled) theJob = HFSponsor.mainScope.async { suspendCancellableCoroutine { cont ->
            val initializer = InitializationListener {
                cont.resume(true)
            }
            IronSource.init(context, appKey, initializer)
        } }
    }
    suspend fun join() {
        theJob!!.join()
    }
}
