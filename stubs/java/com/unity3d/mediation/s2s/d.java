// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the completion handler of an S2S task.
package com.unity3d.mediation.s2s;

public class d {
}
