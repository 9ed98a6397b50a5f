// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the failure and reward tracker; it sends nothing.
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;

public class c {
    /** A failed show. */
    public void a(com.unity3d.mediation.tracking.v2.proto.f format, String adUnitId, String sessionId, String instanceId,
                  AdNetwork network, Enums.UsageType usage, AdapterShowError error, String message) {}

    /** A reward. */
    public void a(String adUnitId, String sessionId, AdNetwork network, String type, String amount) {}
}
