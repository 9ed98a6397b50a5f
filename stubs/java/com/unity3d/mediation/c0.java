// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the SDK's services.
package com.unity3d.mediation;

public class c0 {
    public enum a_2 {
        S2S
    }
}
