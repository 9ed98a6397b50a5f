// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the listener of a rewarded ad's show.
package com.unity3d.mediation;

import com.unity3d.mediation.errors.ShowError;

public interface IRewardedAdShowListener {
    void onRewardedShowed(RewardedAd ad);

    void onRewardedClicked(RewardedAd ad);

    void onRewardedClosed(RewardedAd ad);

    void onRewardedFailedShow(RewardedAd ad, ShowError error, String msg);

    void onUserRewarded(RewardedAd ad, IReward reward);
}
