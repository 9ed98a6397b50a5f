// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the state of an ad.
package com.unity3d.mediation;

public enum AdState {
    UNLOADED, LOADING, LOADED, SHOWING
}
