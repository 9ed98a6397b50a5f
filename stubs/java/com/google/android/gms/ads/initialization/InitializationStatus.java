// Stand-in for the Google Mobile Ads SDK's InitializationStatus (no adapter states are kept).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
