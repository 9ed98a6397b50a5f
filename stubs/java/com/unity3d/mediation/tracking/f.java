// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the show event tracker; it records the events it is given and sends nothing.
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class f {
    public final List<String> events = new CopyOnWriteArrayList<>();

    private void record(String event, String instanceId, AdNetwork network, String adUnitId) {
        events.add(event + " " + adUnitId + " " + network + " " + instanceId);
    }

    /** Impression. */
    public void b(String instanceId, AdNetwork network, e session, String adUnitId, String name, Enums.UsageType usage, int count) {
        record("impression", instanceId, network, adUnitId);
    }

    /** Shown. */
    public void e(String instanceId, AdNetwork network, e session, String adUnitId, String name, Enums.UsageType usage, int count) {
        record("shown", instanceId, network, adUnitId);
    }

    /** Clicked. */
    public void d(String instanceId, AdNetwork network, e session, String adUnitId, String name, Enums.UsageType usage, int count) {
        record("clicked", instanceId, network, adUnitId);
    }

    /** Rewarded. */
    public void g(String instanceId, AdNetwork network, e session, String adUnitId, String name, Enums.UsageType usage, int count) {
        record("rewarded", instanceId, network, adUnitId);
    }

    /** Closed. */
    public void h(String instanceId, AdNetwork network, e session, String adUnitId, String name, Enums.UsageType usage, int count) {
        record("closed", instanceId, network, adUnitId);
    }
}
