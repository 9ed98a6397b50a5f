// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): why a load failed.
package com.unity3d.mediation.errors;

public enum LoadError {
    NO_FILL, SDK_NOT_INITIALIZED, AD_NETWORK_ERROR
}
