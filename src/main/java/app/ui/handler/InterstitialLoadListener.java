/*
 * Load callback that hands a loaded interstitial to MainActivity through its interstitialAd field;
 * the field is null after a failed load.
 */
package app.ui.handler;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ralterio.korean.ui.MainActivity;

/**
 * MainActivity's interstitial load callback: on success, stores the ad and attaches a
 * MainInterstitialCallback to it.
 */
public class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public InterstitialLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        Log.i("MainActivity", "onAdLoaded");
        // The full-screen callback is attached to the ad just stored in the field, and it receives
        // this listener and through it the activity.
        activity.interstitialAd.setFullScreenContentCallback(new MainInterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.i("MainActivity", error.getMessage());
        // After a failed load the field no longer points at any earlier ad.
        activity.interstitialAd = null;
    }
}
