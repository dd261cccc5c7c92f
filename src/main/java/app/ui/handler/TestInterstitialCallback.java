package app.ui.handler;

import android.util.Log;

import com.ralterio.korean.ui.TestActivity;

/**
 * Each load registers a new TestAdLoadCallback, which attaches a new instance of this class to the
 * loaded ad.
 */
public class TestInterstitialCallback extends androidx.activity.result.c_2 {
    public final TestAdLoadCallback loadCallback;

    public TestInterstitialCallback(TestAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void h() {
        // Load the next interstitial ad
        TestActivity activity = loadCallback.activity;
        u2.d_2.a_2 requestBuilder = new u2.d_2.a_2();
        c3.a_2.a(activity, "ca-app-pub-0000000000000000/0000000000", new u2.d_2(requestBuilder), new TestAdLoadCallback(activity));
    }

    @Override
    public void i() {
        // Clears the stored ad, so the activity holds none until the next load succeeds.
        loadCallback.activity.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
