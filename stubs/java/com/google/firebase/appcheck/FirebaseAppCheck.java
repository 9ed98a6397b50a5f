// Stand-in for Firebase App Check's FirebaseAppCheck: installing a provider factory checks nothing here.
package com.google.firebase.appcheck;

public final class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    private FirebaseAppCheck() {}

    public static FirebaseAppCheck getInstance() { return INSTANCE; }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {}
}
