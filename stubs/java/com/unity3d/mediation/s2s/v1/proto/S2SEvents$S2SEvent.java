// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): one S2S event with its logging data, as plain fields.
package com.unity3d.mediation.s2s.v1.proto;

public final class S2SEvents$S2SEvent {
    public a_2 action;
    public String userId;
    public String customData;
    public String sessionId;
    public String adUnitId;
    public LoggingData loggingData;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final S2SEvents$S2SEvent event = new S2SEvents$S2SEvent();

        public Builder a(a_2 action) {
            event.action = action;
            return this;
        }

        public Builder d(String userId) {
            event.userId = userId;
            return this;
        }

        public Builder c(String customData) {
            event.customData = customData;
            return this;
        }

        public Builder b(String sessionId) {
            event.sessionId = sessionId;
            return this;
        }

        public Builder a(String adUnitId) {
            event.adUnitId = adUnitId;
            return this;
        }

        public Builder a(LoggingData loggingData) {
            event.loggingData = loggingData;
            return this;
        }

        public Object build() {
            return event;
        }
    }

    public static final class LoggingData {
        public b adNetwork;
        public String waterfallId;
        public String gameId;
        public String sessionId;
        public String instanceId;
        public c platform;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final LoggingData data = new LoggingData();

            public Builder a(b adNetwork) {
                data.adNetwork = adNetwork;
                return this;
            }

            public Builder d(String waterfallId) {
                data.waterfallId = waterfallId;
                return this;
            }

            public Builder c(String gameId) {
                data.gameId = gameId;
                return this;
            }

            public Builder a(String sessionId) {
                data.sessionId = sessionId;
                return this;
            }

            public Builder b(String instanceId) {
                data.instanceId = instanceId;
                return this;
            }

            public Builder a(c platform) {
                data.platform = platform;
                return this;
            }

            public LoggingData build() {
                return data;
            }
        }
    }
}
