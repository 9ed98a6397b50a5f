// Stand-in for Meta Audience Network's InterstitialAd.
// A load delivers the ad; a show reports displayed and then dismissed. Callbacks run on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public InterstitialAd(Context context, String placementId) {}

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() { return new InterstitialAdLoadConfigBuilder(); }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (invalidated) return;
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() { return loaded; }

    public boolean isAdInvalidated() { return invalidated; }

    /**
     * No impression is logged here: onLoggingImpression, which the SDK calls once the ad is seen,
     * never runs, and neither does onError after a load.
     */
    public boolean show() {
        if (!loaded || invalidated) return false;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener != null) listener.onInterstitialDisplayed(this);
        });
        main.post(() -> {
            invalidated = true;
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        return true;
    }

    @Override
    public void destroy() {
        invalidated = true;
        loaded = false;
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) { this.listener = listener; }
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() { return new InterstitialLoadAdConfig(listener); }
    }
}
