// Stand-in for Meta Audience Network's AdSettings (the debug switches are only kept).
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    private static boolean debugBuild;
    private static boolean testMode;
    private static boolean sdkDebugger;

    private AdSettings() {}

    public static void setDebugBuild(boolean debug) { debugBuild = debug; }

    public static void setTestMode(boolean test) { testMode = test; }

    public static void turnOnSDKDebugger(Context context) { sdkDebugger = true; }
}
