// Stand-in for AppLovin MAX's MaxInterstitialAd.
// A load makes the ad ready; a show reports displayed and then hidden. Callbacks run on the main
// thread and go to the listener set at that moment.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private final Activity activity;
    private final MaxAd ad = new MaxAd() {};
    private MaxAdListener listener;
    private boolean ready;

    /**
     * The unit id and SDK are ignored, so any unit becomes ready; the library fetches an ad for
     * the given unit.
     */
    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.activity = activity;
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public Activity getActivity() { return activity; }

    public MaxAdListener getListener() { return listener; }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    public boolean isReady() { return ready; }

    public void loadAd() {
        post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        if (!ready) return;
        ready = false;
        post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
        });
        post(() -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }
}
