// Stand-in for Unity Mediation's InitializationState (com.unity3d.mediation:mediation-sdk).
package com.unity3d.mediation;

public enum InitializationState {
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZED
}
