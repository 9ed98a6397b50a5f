// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the S2S actions.
package com.unity3d.mediation.s2s.v1.proto;

public enum a_2 {
    S2S_ACTION_REDEEM_CALLBACKS
}
