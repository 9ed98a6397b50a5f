// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the retry manager; it runs none of the tasks it is given.
package com.unity3d.mediation.retrymanager;

public class c {
    public void a(com.unity3d.mediation.s2s.c task, String name, com.unity3d.mediation.s2s.d handler, a_2.a_3 policy) {}
}
