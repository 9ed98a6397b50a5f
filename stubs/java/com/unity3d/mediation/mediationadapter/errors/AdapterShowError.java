// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): why an adapter's show failed.
package com.unity3d.mediation.mediationadapter.errors;

public enum AdapterShowError {
    AD_NOT_LOADED, AD_NETWORK_ERROR
}
