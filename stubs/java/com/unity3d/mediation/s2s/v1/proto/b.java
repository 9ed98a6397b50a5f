// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the ad networks of S2S events.
package com.unity3d.mediation.s2s.v1.proto;

public enum b {
    UNKNOWN, ADCOLONY, ADMOB, APPLOVIN, FACEBOOK, IRONSOURCE, MOPUB, UNITY, VUNGLE, MINTEGRAL, SNAPCHAT
}
