// Stand-in for Unity Mediation (com.unity3d.mediation:mediation-sdk): the reward a user earned.
package com.unity3d.mediation;

public interface IReward {
    String getType();

    String getAmount();
}
