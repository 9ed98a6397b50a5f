// Stand-in for ironSource LevelPlay's InitializationListener (com.ironsource.sdk:mediationsdk).
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
