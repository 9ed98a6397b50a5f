// Stand-in for AppLovin's AppLovinSdkConfiguration (it carries nothing here).
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
