// Stand-in for the Google Mobile Ads SDK class of the same name (no ad SDK is served here).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
