// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the show event tracker; it sends nothing.
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

public class f {
    /** Impression. */
    public void b(String instanceId, AdNetwork network, e session, String adUnitId, String name, Enums.UsageType usage, int count) {}

    /** Shown. */
    public void e(String instanceId, AdNetwork network, e session, String adUnitId, String name, Enums.UsageType usage, int count) {}

    /** Clicked. */
    public void d(String instanceId, AdNetwork network, e session, String adUnitId, String name, Enums.UsageType usage, int count) {}

    /** Rewarded. */
    public void g(String instanceId, AdNetwork network, e session, String adUnitId, String name, Enums.UsageType usage, int count) {}

    /** Closed. */
    public void h(String instanceId, AdNetwork network, e session, String adUnitId, String name, Enums.UsageType usage, int count) {}
}
