// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the failure and reward tracker; it records what it is given and sends nothing.
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c {
    public final List<String> events = new CopyOnWriteArrayList<>();

    /** A failed show. */
    public void a(com.unity3d.mediation.tracking.v2.proto.f format, String adUnitId, String sessionId, String instanceId,
                  AdNetwork network, Enums.UsageType usage, AdapterShowError error, String message) {
        events.add("failed " + format + " " + adUnitId + " " + network + " " + error + " " + message);
    }

    /** A reward. */
    public void a(String adUnitId, String sessionId, AdNetwork network, String type, String amount) {
        events.add("reward " + adUnitId + " " + network + " " + type + " " + amount);
    }
}
