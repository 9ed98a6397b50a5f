/*
 * Drives an o0 built around a RewardedAd and a recording listener, calling its event methods from
 * a worker thread through fromWorker, then checks what the listener heard. Each heard line records
 * the event and whether it ran on the main looper, so one list comparison checks order, thread and
 * ad state at once. The first test also reads the last entry of ImpressionEventPublisher.published
 * after the calls.
 */
package com.unity3d.mediation

import android.os.Looper
import androidx.activity.ComponentActivity
import com.unity3d.mediation.errors.ShowError
import com.unity3d.mediation.instantiationservice.v1.proto.Enums
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.ad.rewarded.IMediationReward
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardedShowForwardingTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val ad = RewardedAd(activity, "rewarded-unit")
    /**
     * Filled by the listener in call order; fromWorker joins the worker and idles the main looper
     * before any assertion reads it.
     */
    private val heard = mutableListOf<String>()

    private val listener = object : IRewardedAdShowListener {
        private fun hear(event: String) {
            // Looper.myLooper() is null on a plain Thread, so main=false would mark any callback
            // that ran on the worker itself.
            heard += "$event main=${Looper.myLooper() == Looper.getMainLooper()}"
        }

        override fun onRewardedShowed(ad: RewardedAd) = hear("showed")
        override fun onRewardedClicked(ad: RewardedAd) = hear("clicked")
        override fun onRewardedClosed(ad: RewardedAd) = hear("closed ${ad.adState}")
        override fun onRewardedFailedShow(ad: RewardedAd, error: ShowError, msg: String) =
            hear("failed $error $msg ${ad.adState}")
        override fun onUserRewarded(ad: RewardedAd, reward: IReward) =
            hear("rewarded ${reward.getType()} ${reward.getAmount()}")
    }

    private val forwarder = o0(
        ad, null, listener, com.unity3d.mediation.tracking.f(), com.unity3d.mediation.tracking.c(),
        com.unity3d.mediation.s2s.b(), "instance", AdNetwork.UNITY, "rewarded-unit", ImpressionData.a_2(),
        com.unity3d.mediation.tracking.e("waterfall"), true, "unity", Enums.UsageType.USAGE_TYPE_MEDIATION,
        activity, 0
    )

    /** Runs [events] on a worker thread, as an adapter would, then lets the main thread run. */
    private fun fromWorker(events: o0.() -> Unit) {
        // join makes the worker finish all its calls first; idle then runs whatever they posted to
        // the main looper.
        Thread { forwarder.events() }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eachEventReachesTheListenerOnTheMainThreadWithTheReward() {
        val reward = object : IMediationReward {
            override fun getType() = "gems"
            override fun getAmount() = "5"
        }
        fromWorker {
            onShown()
            // onImpression adds no line for the listener, so the expected list has four entries
            // for these five calls.
            onImpression()
            onClicked()
            onUserRewarded(reward)
            onClosed()
        }
        assertEquals(
            listOf("showed", "clicked", "rewarded gems 5", "closed UNLOADED").map { "$it main=true" },
            heard
        )
        val (adUnitId, impression) = ImpressionEventPublisher.published.last()
        assertEquals("rewarded-unit", adUnitId)
        assertEquals(36, (impression as ImpressionData).impressionId.length)
    }

    @Test
    fun aFailedShowUnloadsTheAdAndTellsWhy() {
        ad.r.a(AdState.SHOWING)
        fromWorker { onFailed(AdapterShowError.AD_NOT_LOADED, "gone") }
        assertEquals(listOf("failed AD_NOT_LOADED gone UNLOADED main=true"), heard)
    }
}
