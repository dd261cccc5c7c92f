/*
 * Full-screen callback for test-screen interstitials. Each close requests a new interstitial with
 * a fresh TestAdLoadCallback, whose success attaches a new instance of this class, so the load,
 * show and reload loop continues. Each show clears the activity's interstitialAd, so the shown ad
 * is not kept.
 */
package app.ui.handler;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.ralterio.korean.ui.TestActivity;

public class TestInterstitialCallback extends FullScreenContentCallback {
    public final TestAdLoadCallback loadCallback;

    public TestInterstitialCallback(TestAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Load the next interstitial ad
        TestActivity activity = loadCallback.activity;
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", requestBuilder.build(), new TestAdLoadCallback(activity));
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.activity.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
