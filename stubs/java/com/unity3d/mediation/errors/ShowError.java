// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): why a show failed.
package com.unity3d.mediation.errors;

import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;

public enum ShowError {
    AD_NOT_LOADED, AD_NETWORK_ERROR;

    public static ShowError asShowError(AdapterShowError error) {
        return error == AdapterShowError.AD_NOT_LOADED ? AD_NOT_LOADED : AD_NETWORK_ERROR;
    }
}
