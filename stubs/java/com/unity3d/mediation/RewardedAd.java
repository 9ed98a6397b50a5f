// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): a rewarded ad unit.
// load() fills every ad unit id that is not blank; show() plays shown, impression, reward and
// closed through the SDK's own listener forwarder o0, from the main thread. Nothing is fetched.
package com.unity3d.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.ad.rewarded.IMediationReward;
import java.util.UUID;

public class RewardedAd {
    /** The ad's state, which the show forwarder updates. */
    public static final class State {
        private volatile AdState state = AdState.UNLOADED;

        public void a(AdState state) {
            this.state = state;
        }
    }

    public final State r = new State();
    private final Activity activity;
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RewardedAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdState getAdState() {
        return r.state;
    }

    public void load(IRewardedAdLoadListener listener) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            main.post(() -> listener.onRewardedFailedLoad(this, LoadError.NO_FILL, "No ad unit id."));
            return;
        }
        r.a(AdState.LOADING);
        main.post(() -> {
            r.a(AdState.LOADED);
            listener.onRewardedLoaded(this);
        });
    }

    public void show(IRewardedAdShowListener listener) {
        if (r.state != AdState.LOADED) {
            main.post(() -> listener.onRewardedFailedShow(this, ShowError.AD_NOT_LOADED, "The ad is not loaded."));
            return;
        }
        r.a(AdState.SHOWING);
        String instanceId = UUID.randomUUID().toString();
        o0 forwarder = new o0(this, null, listener, new com.unity3d.mediation.tracking.f(),
                new com.unity3d.mediation.tracking.c(), new com.unity3d.mediation.s2s.b(),
                instanceId, AdNetwork.UNITY, adUnitId, new ImpressionData.a_2(),
                new com.unity3d.mediation.tracking.e(UUID.randomUUID().toString()), true, "unity",
                Enums.UsageType.USAGE_TYPE_MEDIATION, activity, 0);
        // The reward is fixed, type "reward" and amount "1", where the SDK passes on what the ad
        // network grants.
        IMediationReward reward = new IMediationReward() {
            @Override
            public String getType() {
                return "reward";
            }

            @Override
            public String getAmount() {
                return "1";
            }
        };
        main.post(() -> {
            forwarder.onShown();
            forwarder.onImpression();
            forwarder.onUserRewarded(reward);
            forwarder.onClosed();
        });
    }
}
