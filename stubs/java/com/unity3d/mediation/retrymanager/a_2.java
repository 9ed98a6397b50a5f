// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the retry manager's policies.
package com.unity3d.mediation.retrymanager;

public class a_2 {
    public enum a_3 {
        ON_COMPLETION
    }
}
