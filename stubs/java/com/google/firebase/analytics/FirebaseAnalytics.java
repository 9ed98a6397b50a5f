// Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase:firebase-analytics).
// Events are not sent anywhere: each one is written to the log under the tag "FA", as the SDK
// does in verbose mode.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.v("FA", "Logging event: name=" + name + ", params=" + params);
    }
}
