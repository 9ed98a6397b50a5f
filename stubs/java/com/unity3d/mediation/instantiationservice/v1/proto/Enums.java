// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the instantiation service's enums.
package com.unity3d.mediation.instantiationservice.v1.proto;

public final class Enums {
    private Enums() {
    }

    public enum UsageType {
        USAGE_TYPE_MEDIATION
    }
}
