// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the data published with an impression.
package com.unity3d.mediation;

public class ImpressionData {
    public final String impressionId;
    public final String timestamp;

    ImpressionData(String impressionId, String timestamp) {
        this.impressionId = impressionId;
        this.timestamp = timestamp;
    }

    /** Builds the data: d is the impression id, q the time in milliseconds. */
    public static final class a_2 {
        public String d;
        public String q;

        public ImpressionData a() {
            return new ImpressionData(d, q);
        }
    }
}
