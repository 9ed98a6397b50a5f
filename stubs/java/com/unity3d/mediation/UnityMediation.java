// Stand-in for Unity Mediation's UnityMediation entry point: the initialisation state, which the
// package's initialising code moves forward.
package com.unity3d.mediation;

public final class UnityMediation {
    static volatile InitializationState state = InitializationState.UNINITIALIZED;

    private UnityMediation() {}

    public static InitializationState getInitializationState() { return state; }
}
