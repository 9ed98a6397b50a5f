/*
 * Relays adapter callbacks to the IRewardedAdShowListener via runOnUiThread on the Activity b_3,
 * and reports each event to e or f_3 with the same stored constructor values. Close and failure
 * first pass AdState.UNLOADED to a.r. A reward can also queue an S2S redeem event through a retry
 * manager when the show options hold redeem data, and the listener receives the reward wrapped as
 * an IReward.
 */
package com.unity3d.mediation

import android.app.Activity
import com.unity3d.mediation.errors.ShowError
import com.unity3d.mediation.instantiationservice.v1.proto.Enums
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.ad.rewarded.IMediationReward
import com.unity3d.mediation.mediationadapter.ad.rewarded.IMediationRewardedShowListener
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError
import com.unity3d.mediation.s2s.v1.proto.`S2SEvents$S2SEvent`
import java.util.Date
import java.util.UUID

/**
 * Forwards show events of a mediation adapter to the [IRewardedAdShowListener] on the UI thread and tracks them.
 */
class o0(
    @JvmField val a: RewardedAd,
    @JvmField val c_2: RewardedAdShowOptions?,
    @JvmField val d: IRewardedAdShowListener,
    @JvmField val e: com.unity3d.mediation.tracking.f,
    @JvmField val f_3: com.unity3d.mediation.tracking.c,
    @JvmField val g: com.unity3d.mediation.s2s.a_2,
    @JvmField val h: String,
    @JvmField val i: AdNetwork,
    @JvmField val j: String,
    @JvmField val k: ImpressionData.a_2,
    @JvmField val m: com.unity3d.mediation.tracking.e,
    @JvmField val l: Boolean,
    @JvmField val n: String,
    @JvmField val o: Enums.UsageType,
    @JvmField val b_3: Activity,
    ignored: Int) : IMediationRewardedShowListener {

    /**
     * With l set, k gets a fresh random UUID in d and the current epoch milliseconds as a decimal
     * string in q before k.a() is published under j; with l unset, null is published for j
     * instead.
     */
    override fun onImpression() {
        if (l) {
            k.d = UUID.randomUUID().toString()
            k.q = Date().time.toString()
            b_3.runOnUiThread {
                ImpressionEventPublisher.a(j, k.a())
            }
        } else {
            b_3.runOnUiThread {
                ImpressionEventPublisher.a(j, null)
            }
        }
        // runOnUiThread runs the block at once only when already on the UI thread; otherwise it is
        // queued, and this report can happen before the publish.
        e.b(h, i, m, j, n, o, 1)
    }

    override fun onClosed() {
        // The state change happens before the listener block is queued, so it is already done by
        // the time onRewardedClosed runs.
        a.r.a(AdState.UNLOADED)
        b_3.runOnUiThread {
            d.onRewardedClosed(a)
        }
        e.h(h, i, m, j, n, o, 1)
    }

    override fun onFailed(error: AdapterShowError, message: String) {
        // The listener gets the error converted by ShowError.asShowError, while f_3 receives the
        // raw AdapterShowError and message.
        a.r.a(AdState.UNLOADED)
        b_3.runOnUiThread {
            d.onRewardedFailedShow(a, ShowError.asShowError(error), message)
        }
        f_3.a(
            com.unity3d.mediation.tracking.v2.proto.f.AD_UNIT_FORMAT_REWARDED,
            j,
            m.b(),
            h,
            i,
            o,
            error,
            message
        )
    }

    override fun onUserRewarded(reward: IMediationReward) {
        // Both reward reports run before the redeem event is queued and before the listener is
        // notified.
        e.g(h, i, m, j, n, o, 1)
        f_3.a(j,
            m.b(),
            i,
            reward.getType(),
            reward.getAmount()
        )
        c_2?.s2SRedeemData?.let {
            // Sends a redeem-callbacks event to the S2S endpoint when one is configured
            val service = g as com.unity3d.mediation.s2s.b
            // These casts require g and its c field to be these concrete types; any other
            // implementation throws ClassCastException here.
            val baseUrl = (service.c as t0).a[c0.a_2.S2S]
            // A null or empty base URL drops the event with no error; a base B becomes
            // B/api/v1/events.
            if ((baseUrl ?: "").isNotEmpty()) {
                val url = (baseUrl ?: "") + "/api/v1/events"
                // AdNetwork values outside these ten map to UNKNOWN instead of failing.
                val s2sAdNetwork = when (i) {
                    AdNetwork.ADCOLONY -> com.unity3d.mediation.s2s.v1.proto.b.ADCOLONY
                    AdNetwork.ADMOB -> com.unity3d.mediation.s2s.v1.proto.b.ADMOB
                    AdNetwork.APPLOVIN -> com.unity3d.mediation.s2s.v1.proto.b.APPLOVIN
                    AdNetwork.FACEBOOK -> com.unity3d.mediation.s2s.v1.proto.b.FACEBOOK
                    AdNetwork.IRONSOURCE -> com.unity3d.mediation.s2s.v1.proto.b.IRONSOURCE
                    AdNetwork.MOPUB -> com.unity3d.mediation.s2s.v1.proto.b.MOPUB
                    AdNetwork.UNITY -> com.unity3d.mediation.s2s.v1.proto.b.UNITY
                    AdNetwork.VUNGLE -> com.unity3d.mediation.s2s.v1.proto.b.VUNGLE
                    AdNetwork.MINTEGRAL -> com.unity3d.mediation.s2s.v1.proto.b.MINTEGRAL
                    AdNetwork.SNAPCHAT -> com.unity3d.mediation.s2s.v1.proto.b.SNAPCHAT
                    else -> com.unity3d.mediation.s2s.v1.proto.b.UNKNOWN
                }
                // Combines the redeem data's userId and customData, j, and logging data with the
                // mapped network, m.waterfallId, m.b(), h and the Android platform tag.
                val event = `S2SEvents$S2SEvent`.newBuilder()
                    .a(com.unity3d.mediation.s2s.v1.proto.a_2.S2S_ACTION_REDEEM_CALLBACKS)
                    .d(it.userId)
                    .c(it.customData)
                    .b(service.b.a())
                    .a(j)
                    .a(
                        `S2SEvents$S2SEvent`.LoggingData.newBuilder()
                            .a(s2sAdNetwork)
                            .d(m.waterfallId)
                            .c(service.d.a.b)
                            .a(m.b())
                            .b(h)
                            .a(com.unity3d.mediation.s2s.v1.proto.c.PLATFORM_ANDROID)
                            .build()
                    )
                    .build() as `S2SEvents$S2SEvent`
                (service.f as com.unity3d.mediation.retrymanager.c).a(
                    com.unity3d.mediation.s2s.c(service, event, url),
                    "S2S_ACTION_REDEEM_CALLBACKS",
                    com.unity3d.mediation.s2s.d(),
                    com.unity3d.mediation.retrymanager.a_2.a_3.ON_COMPLETION
                )
            }
        }
        b_3.runOnUiThread {
            // The wrapper reads type and amount from the adapter reward on every call rather than
            // copying them.
            d.onUserRewarded(a, object : IReward {
                override fun getType(): String {
                    return reward.getType()
                }

                override fun getAmount(): String {
                    return reward.getAmount()
                }
            })
        }
    }

    override fun onClicked() {
        b_3.runOnUiThread {
            d.onRewardedClicked(a)
        }
        // Clicks follow the same order as closes: listener block queued first, then the e report
        // with the seven-argument pattern.
        e.d(h, i, m, j, n, o, 1)
    }

    /**
     * Same queue-then-report order as clicks.
     */
    override fun onShown() {
        b_3.runOnUiThread {
            d.onRewardedShowed(a)
        }
        e.e(h, i, m, j, n, o, 1)
    }
}
