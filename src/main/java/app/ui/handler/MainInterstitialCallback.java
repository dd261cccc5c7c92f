/*
 * Full-screen callback for main-screen interstitials, reaching MainActivity through the
 * InterstitialLoadListener that created it. On close it opens ListWordActivity for the category at
 * pendingCategoryIndex, passing that category's tag as category_id. It then requests a fresh
 * interstitial with a new InterstitialLoadListener, so another ad can follow. On show it clears
 * the activity's interstitialAd.
 */
package app.ui.handler;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.ralterio.korean.ui.ListWordActivity;
import com.ralterio.korean.ui.MainActivity;

public class MainInterstitialCallback extends FullScreenContentCallback {
    public final InterstitialLoadListener loadCallback;

    public MainInterstitialCallback(InterstitialLoadListener loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Open the word list, then load the next interstitial ad
        Intent intent = new Intent(loadCallback.activity.getApplicationContext(), ListWordActivity.class);
        // pendingCategoryIndex must index into categories when the ad closes; its value is read
        // here, not when the ad was shown.
        intent.putExtra("category_id", loadCallback.activity.categories.get(loadCallback.activity.pendingCategoryIndex).tag);
        loadCallback.activity.startActivity(intent);
        MainActivity activity = loadCallback.activity;
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", requestBuilder.build(), new InterstitialLoadListener(activity));
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.activity.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
