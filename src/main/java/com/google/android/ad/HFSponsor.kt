/*
 * Starts the ad layer. start waits for the remote config to load, then injects each element's
 * section into HFIAManager and HFRAManager on the main thread. The coroutine work shares a
 * supervisor scope, so one failing child does not cancel the others. loadConsent runs separately
 * and suspends until ConsentPolicy has settled.
 */
package com.google.android.ad

import android.app.Activity
import android.content.Context
import com.google.android.ad.caiao.Config
import com.google.android.ad.common.ConsentPolicy
import com.google.android.ad.impl.ConfigImpl
import com.google.android.ad.interstitial.HFIAManager
import com.google.android.ad.reward.HFRAManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The ad layer's entry point: the scope its SDK work runs in, the elements fed from the remote
 * config, and consent.
 */
object HFSponsor {
    /** Work started on the main thread runs at once, up to its first suspension. */
    val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** A part of the ad layer that gets its own section of the remote config. */
    abstract class Element {
        /** [conf] is null when the config could not be loaded or has no section for the element. */
        abstract fun inject(conf: Config.OriginConfig?, context: Context?)

        // Suspends until the element is ready; for HFRAManager that is once inject has run.
        abstract suspend fun waitUntilInitialized()
    }

    /** The elements by the key of their section in the remote config. */
    private val elements: Map<String, Element>
        get() = mapOf("interstitial" to HFIAManager, "reward" to HFRAManager)

    /** Once [config] has loaded, or failed to, hands every element its section. */
    fun start(config: ConfigImpl) {
        // The launch always runs inject on the main thread, even when start is called from another
        // thread.
        mainScope.launch {
            // A failed load yields null, and every element still gets inject(null).
            val loaded = config.await()
            // The elements getter builds a new map on each read.
            elements.forEach { (key, element) ->
                element.inject(loaded?.getOriginConfig(key), config.context)
            }
        }
    }

    /** Asks for consent, showing the form when it is required, and returns once that settled. */
    suspend fun loadConsent(activity: Activity) {
        // The check has to start before wait, which suspends until the consent flow is done.
        ConsentPolicy.startVerifying(activity, showConsentForm = true)
        ConsentPolicy.wait()
    }
}
