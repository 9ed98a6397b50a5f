// Stand-in for Unity Ads' UnityAds entry point.
// Initialising completes, a load delivers the placement, a show reports started and then completed.
// Listeners run on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private static volatile boolean initialized;

    private UnityAds() {}

    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { INTERNAL_ERROR }

    public enum UnityAdsShowError { INTERNAL_ERROR }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static boolean isInitialized() { return initialized; }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        post(() -> {
            initialized = true;
            if (listener != null) listener.onInitializationComplete();
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        post(() -> {
            if (listener != null) listener.onUnityAdsAdLoaded(placementId);
        });
    }

    /**
     * A show plays through even for a placement never loaded, where Unity Ads would call
     * onUnityAdsShowFailure; the state is always COMPLETED, never SKIPPED.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        post(() -> {
            if (listener != null) listener.onUnityAdsShowStart(placementId);
        });
        post(() -> {
            if (listener != null) listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
