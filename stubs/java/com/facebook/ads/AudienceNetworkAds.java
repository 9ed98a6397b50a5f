// Stand-in for Meta Audience Network's AudienceNetworkAds.
// Initialising always succeeds; the listener runs on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.List;

public class AudienceNetworkAds {
    private static volatile boolean initialized;

    private AudienceNetworkAds() {}

    public static boolean isInitialized(Context context) { return initialized; }

    public static InitSettingsBuilder buildInitSettings(Context context) { return new InitSettingsBuilder(); }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        /**
         * Both builder settings are ignored: unlike the SDK's builder, they reach nothing, and
         * initialising ends the same way whatever they hold.
         */
        public InitSettingsBuilder withMediationService(String mediationService) { return this; }

        public InitSettingsBuilder withPlacementIds(List<String> placementIds) { return this; }

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            listener = initListener;
            return this;
        }

        public void initialize() {
            InitListener l = listener;
            new Handler(Looper.getMainLooper()).post(() -> {
                initialized = true;
                if (l != null) l.onInitialized(new InitResult() {
                    @Override public boolean isSuccess() { return true; }

                    @Override public String getMessage() { return "Initialized"; }
                });
            });
        }
    }
}
