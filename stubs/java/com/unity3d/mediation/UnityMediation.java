// Stand-in for Unity Mediation's UnityMediation entry point: nothing here initialises Unity
// Mediation, so it always answers UNINITIALIZED.
package com.unity3d.mediation;

public final class UnityMediation {
    private UnityMediation() {}

    public static InitializationState getInitializationState() { return InitializationState.UNINITIALIZED; }
}
