// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the SDK's endpoint configuration (base URLs by service).
package com.unity3d.mediation;

import java.util.EnumMap;
import java.util.Map;

public class t0 {
    public final Map<c0.a_2, String> a = new EnumMap<>(c0.a_2.class);
}
