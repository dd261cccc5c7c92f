/*
 * Receives the result of an interstitial load for the word list screen. A loaded ad is stored in
 * the activity and given a ListInterstitialCallback built from this object, so its close events
 * reach the same activity. A failed load logs the error message and sets the field to null, so the
 * field holds an ad only after a successful load.
 */
package app.ui.handler;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ralterio.korean.ui.ListWordActivity;

public class ListWordAdLoadCallback extends InterstitialAdLoadCallback {
    public final ListWordActivity activity;

    public ListWordAdLoadCallback(ListWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        Log.i(activity.logTag, "onAdLoaded");
        activity.interstitialAd.setFullScreenContentCallback(new ListInterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.i(activity.logTag, error.getMessage());
        activity.interstitialAd = null;
    }
}
