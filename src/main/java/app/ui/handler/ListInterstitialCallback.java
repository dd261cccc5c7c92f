/*
 * Full-screen callback for the interstitial loaded by ListWordAdLoadCallback, reaching the word
 * list activity through that callback's activity field. Once the ad closes, it passes the list's
 * categoryId as the category_id extra, so the test starts only after the ad is gone.
 */
package app.ui.handler;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

import com.ralterio.korean.ui.TestActivity;

/**
 * onAdDismissedFullScreenContent starts the test for the list's category; unlike the other callbacks, it does not load another
 * ad.
 */
public class ListInterstitialCallback extends FullScreenContentCallback {
    public final ListWordAdLoadCallback loadCallback;

    public ListInterstitialCallback(ListWordAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Intent intent = new Intent(loadCallback.activity.getApplicationContext(), TestActivity.class);
        intent.putExtra("category_id", loadCallback.activity.categoryId);
        loadCallback.activity.startActivity(intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing the reference as soon as the ad shows leaves the activity holding no ad that
        // was already shown.
        loadCallback.activity.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
