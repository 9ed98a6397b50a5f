// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the platforms of S2S events.
package com.unity3d.mediation.s2s.v1.proto;

public enum c {
    PLATFORM_ANDROID
}
