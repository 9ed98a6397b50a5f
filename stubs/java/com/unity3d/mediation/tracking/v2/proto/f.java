// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the ad unit formats of tracking events.
package com.unity3d.mediation.tracking.v2.proto;

public enum f {
    AD_UNIT_FORMAT_INTERSTITIAL, AD_UNIT_FORMAT_REWARDED
}
