// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the task that would post one S2S event; it only holds what it is given.
package com.unity3d.mediation.s2s;

import com.unity3d.mediation.s2s.v1.proto.S2SEvents$S2SEvent;

public class c {
    public final b service;
    public final S2SEvents$S2SEvent event;
    public final String url;

    public c(b service, S2SEvents$S2SEvent event, String url) {
        this.service = service;
        this.event = event;
        this.url = url;
    }
}
