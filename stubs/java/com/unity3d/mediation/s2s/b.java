// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the S2S event service. Its endpoint table has no S2S URL, so no event is ever sent.
package com.unity3d.mediation.s2s;

import java.util.UUID;

public class b implements a_2 {
    /** The SDK session. */
    public static final class Session {
        private final String id = UUID.randomUUID().toString();

        public String a() {
            return id;
        }
    }

    /** The SDK's initialization; a.b is the game id. */
    public static final class Init {
        public final Ids a = new Ids();
    }

    public static final class Ids {
        public String b = "";
    }

    public final Object c = new com.unity3d.mediation.t0();
    public final Session b = new Session();
    public final Init d = new Init();
    public final Object f = new com.unity3d.mediation.retrymanager.c();
}
