// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the load session a show belongs to.
package com.unity3d.mediation.tracking;

public class e {
    private final String waterfallId;

    public e(String waterfallId) {
        this.waterfallId = waterfallId;
    }

    /** The load session id. */
    public String b() {
        return waterfallId;
    }

    public String getWaterfallId() {
        return waterfallId;
    }
}
