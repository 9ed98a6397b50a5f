// Stand-in for the User Messaging Platform's UserMessagingPlatform.
// The consent update succeeds. Outside the EEA no consent is required, so ads may be requested
// from then on; under the EEA debug geography the form is required and the user's answer is
// consent, given when the form is dismissed. Listeners run on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final Info INFO = new Info();

    private UserMessagingPlatform() {}

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static ConsentInformation getConsentInformation(Context context) { return INFO; }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> {
            if (INFO.formRequired) {
                INFO.formRequired = false;
                INFO.canRequestAds = true;
            }
            listener.onConsentFormDismissed(null);
        });
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        // The form always loads and has nothing to show; consent comes only through
        // loadAndShowConsentFormIfRequired.
        post(() -> onSuccess.onConsentFormLoadSuccess(new ConsentForm() {}));
    }

    private static final class Info implements ConsentInformation {
        volatile boolean canRequestAds;
        volatile boolean formRequired;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            boolean eea = params.debugSettings != null
                && params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
            // onFailure never runs here, while the platform's update can fail, for instance
            // without a network.
            post(() -> {
                if (eea) formRequired = !canRequestAds;
                else canRequestAds = true;
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public boolean canRequestAds() { return canRequestAds; }

        @Override
        public void reset() {
            canRequestAds = false;
            formRequired = false;
        }
    }
}
