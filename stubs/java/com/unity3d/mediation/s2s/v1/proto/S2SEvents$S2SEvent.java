// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): one S2S event and its logging data; the
// builders take the values and keep none, as nothing here sends the event.
package com.unity3d.mediation.s2s.v1.proto;

public final class S2SEvents$S2SEvent {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder a(a_2 action) { return this; }

        public Builder d(String userId) { return this; }

        public Builder c(String customData) { return this; }

        public Builder b(String sessionId) { return this; }

        public Builder a(String adUnitId) { return this; }

        public Builder a(LoggingData loggingData) { return this; }

        /**
         * Declared to return Object, not the event type, unlike a protobuf builder's build, which
         * returns the typed message holding the set fields.
         */
        public Object build() { return new S2SEvents$S2SEvent(); }
    }

    public static final class LoggingData {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public Builder a(b adNetwork) { return this; }

            public Builder d(String waterfallId) { return this; }

            public Builder c(String gameId) { return this; }

            public Builder a(String sessionId) { return this; }

            public Builder b(String instanceId) { return this; }

            public Builder a(c platform) { return this; }

            public LoggingData build() { return new LoggingData(); }
        }
    }
}
