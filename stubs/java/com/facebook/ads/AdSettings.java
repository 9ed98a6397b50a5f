// Stand-in for Meta Audience Network's AdSettings: the debug switches, which change nothing here.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    private AdSettings() {}

    public static void setDebugBuild(boolean debug) {}

    public static void setTestMode(boolean test) {}

    public static void turnOnSDKDebugger(Context context) {}
}
