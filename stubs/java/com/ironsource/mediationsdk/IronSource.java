// Stand-in for ironSource LevelPlay's IronSource entry point, interstitial part.
// Initialising completes, a load makes an interstitial ready, a show reports opened, show
// succeeded and closed. Callbacks run on the main thread and go to the listener set at that moment.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class IronSource {
    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean interstitialReady;

    private IronSource() {}

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static void init(Context context, String appKey, InitializationListener listener) {
        post(() -> {
            if (listener != null) listener.onInitializationComplete();
        });
    }

    /**
     * The lifecycle calls do nothing here, while the SDK needs them to follow the activity.
     */
    public static void onPause(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) interstitialListener.onAdReady(new AdInfo());
        });
    }

    public static boolean isInterstitialReady() { return interstitialReady; }

    /**
     * A show plays through even when no interstitial is ready, where the SDK would call
     * onAdShowFailed; the placement name is ignored.
     */
    public static void showInterstitial(Activity activity, String placementName) {
        post(() -> {
            interstitialReady = false;
            if (interstitialListener != null) interstitialListener.onAdOpened(new AdInfo());
        });
        post(() -> {
            if (interstitialListener != null) interstitialListener.onAdShowSucceeded(new AdInfo());
        });
        post(() -> {
            if (interstitialListener != null) interstitialListener.onAdClosed(new AdInfo());
        });
    }
}
