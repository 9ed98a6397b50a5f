// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the mediated ad networks.
package com.unity3d.mediation.mediationadapter;

public enum AdNetwork {
    ADCOLONY, ADMOB, APPLOVIN, FACEBOOK, IRONSOURCE, MOPUB, UNITY, VUNGLE, MINTEGRAL, SNAPCHAT, CUSTOM
}
