// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the listener of a rewarded ad's load.
package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

public interface IRewardedAdLoadListener {
    void onRewardedLoaded(RewardedAd ad);

    void onRewardedFailedLoad(RewardedAd ad, LoadError error, String msg);
}
