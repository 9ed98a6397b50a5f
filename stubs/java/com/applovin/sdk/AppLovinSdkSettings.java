// Stand-in for AppLovin's AppLovinSdkSettings (com.applovin:applovin-sdk).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public AppLovinSdkSettings(Context context) {}

    public boolean getVerboseLogging() { return verboseLogging; }

    public void setVerboseLogging(boolean enabled) { verboseLogging = enabled; }
}
