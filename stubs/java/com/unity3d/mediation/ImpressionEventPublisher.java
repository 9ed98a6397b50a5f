// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the publisher of impression events; it records what it is given.
package com.unity3d.mediation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImpressionEventPublisher {
    public static final List<Object[]> published = new CopyOnWriteArrayList<>();

    private ImpressionEventPublisher() {
    }

    public static void a(String adUnitId, ImpressionData data) {
        published.add(new Object[] {adUnitId, data});
    }
}
