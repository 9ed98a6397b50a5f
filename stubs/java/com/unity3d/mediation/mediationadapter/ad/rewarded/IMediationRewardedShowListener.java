// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the show events an adapter reports.
package com.unity3d.mediation.mediationadapter.ad.rewarded;

import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;

public interface IMediationRewardedShowListener {
    void onShown();

    void onImpression();

    void onClicked();

    void onUserRewarded(IMediationReward reward);

    void onClosed();

    void onFailed(AdapterShowError error, String message);
}
