/*
 * Rewarded ads through Unity Mediation. inject picks a network from the config and resets state,
 * load waits for the Unity SDK, then loads an ad into mAd, and show takes that ad once and reports
 * through the callback whether the reward was earned. Each ad object is used for one show only; a
 * new load must come before the next show. Both the load and show callbacks are bridged into
 * suspension through suspendCancellableCoroutine.
 */
package com.google.android.ad.reward

import android.app.Activity
import android.content.Context
import com.google.android.ad.HFSponsor
import com.google.android.ad.caiao.Config
import com.google.android.ad.common.UnityAdsCommon
import com.google.android.thecore.HFInstance
import com.unity3d.mediation.AdState
import com.unity3d.mediation.IReward
import com.unity3d.mediation.IRewardedAdLoadListener
import com.unity3d.mediation.IRewardedAdShowListener
import com.unity3d.mediation.RewardedAd
import com.unity3d.mediation.errors.LoadError
import com.unity3d.mediation.errors.ShowError
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Rewarded ads through Unity Mediation: the first Unity ("un") network of the injected config that
 * accepts this install is loaded with [load] and played with [show].
 */
object HFRAManager : HFSponsor.Element() {
    /**
     * Completes on the first inject; later injects leave it completed.
     */
    private val injected = CompletableDeferred<Unit>()

    // Null until a config with a Unity Mediation network is injected, and after a failed config
    private var mNetwork: Config.OriginConfig.Unit.Network? = null
    /**
     * The loaded ad waiting for show; inject and show both clear it.
     */
    private var mAd: RewardedAd? = null

    override fun inject(conf: Config.OriginConfig?, context: Context?) {
        // Networks of all units are flattened in map order, and the first accepted "un" one wins.
        // A null conf, or no match, leaves mNetwork null.
        mNetwork = conf?.units?.values?.flatMap { it.networks }?.firstOrNull { it.type == "un" && accepts(it) }
        // An ad loaded under the previous config is dropped.
        mAd = null
        injected.complete(Unit)
    }

    override suspend fun waitUntilInitialized() {
        injected.await()
    }

    /**
     * The installer list and the package must both pass. With accepted_installers ["X"] and an
     * install from another installer the result is false. An accepted_pk that names another
     * package is also false.
     */
    private fun accepts(network: Config.OriginConfig.Unit.Network): Boolean {
        val installers = network.accepted_installers
        return (installers.isEmpty() || installers.contains("*") ||
            installers.contains(HFInstance.pkInfo.installerPackageName)) &&
            (network.accepted_pk?.let { it == HFInstance.pkInfo.packageName } ?: true)
    }

    /** Loads a rewarded ad for [activity]; false when there is no rewarded unit or no fill. */
    suspend fun load(activity: Activity): Boolean {
        // Without a configured network the call returns before touching Unity.
        val network = mNetwork ?: return false
        // Suspends until the Unity SDK for this account has initialized.
        UnityAdsCommon.join(activity, network.accountId)
        val ad = RewardedAd(activity, network.adUnitId)
        // Resumes with true or false, whichever load callback comes first.
        val loaded = suspendCancellableCoroutine { continuation ->
            ad.load(object : IRewardedAdLoadListener {
                override fun onRewardedLoaded(ad: RewardedAd) {
                    if (continuation.isActive) continuation.resume(true)
                }

                override fun onRewardedFailedLoad(ad: RewardedAd, error: LoadError, msg: String) {
                    println("ADMGR rewarded load failed: $error $msg")
                    if (continuation.isActive) continuation.resume(false)
                }
            })
        }
        // Only a filled load replaces mAd; a failed load leaves the previous ad in place.
        if (loaded) mAd = ad
        return loaded
    }

    /**
     * Plays the loaded ad, then calls [callback] with [scope] and whether the user earned the reward
     * (false when nothing was loaded, the show failed or the ad was closed early).
     */
    suspend fun show(
        activity: Activity,
        scope: CoroutineScope,
        callback: suspend (coroutineScope: CoroutineScope, isFinished: Boolean) -> Unit
    ) {
        // The ad is used only if it is still loaded and the activity is not finishing.
        val ad = mAd?.takeIf { it.adState == AdState.LOADED && !activity.isFinishing }
        // Cleared in every case, so no ad is ever shown twice.
        mAd = null
        // When there is no usable ad, && short-circuits to false without showing anything.
        val isFinished = ad != null && suspendCancellableCoroutine { continuation ->
            var rewarded = false
            ad.show(object : IRewardedAdShowListener {
                override fun onRewardedShowed(ad: RewardedAd) {}

                override fun onRewardedClicked(ad: RewardedAd) {}

                override fun onUserRewarded(ad: RewardedAd, reward: IReward) {
                    // The reward is only recorded here; the result is given when the ad closes.
                    rewarded = true
                }

                override fun onRewardedClosed(ad: RewardedAd) {
                    // The result is whether onUserRewarded came before the close, so an ad closed
                    // early gives false.
                    if (continuation.isActive) continuation.resume(rewarded)
                }

                override fun onRewardedFailedShow(ad: RewardedAd, error: ShowError, msg: String) {
                    println("ADMGR rewarded show failed: $error $msg")
                    // A failed show resumes with false; the isActive guard stops a second resume.
                    if (continuation.isActive) continuation.resume(false)
                }
            })
        }
        // callback always runs, also with false.
        callback(scope, isFinished)
    }
}
