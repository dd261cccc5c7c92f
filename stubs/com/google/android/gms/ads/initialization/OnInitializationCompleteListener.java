// Stand-in for the Google Mobile Ads SDK interface of the same name (no ad SDK is served here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
