// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the server-to-server (S2S) event service.
package com.unity3d.mediation.s2s;

public interface a_2 {
}
