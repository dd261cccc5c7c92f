package app.ui.handler;

import android.util.Log;

import com.ralterio.korean.ui.TestActivity;

/**
 * On success, stores the ad and attaches a TestInterstitialCallback to it.
 */
public class TestAdLoadCallback extends c3.b_2 {
    public final TestActivity activity;

    public TestAdLoadCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object ad) {
        activity.interstitialAd = (c3.a_2) ad;
        Log.i(activity.logTag, "onAdLoaded");
        activity.interstitialAd.b(new TestInterstitialCallback(this));
    }

    @Override
    public void a(u2.h_2 error) {
        Log.i(activity.logTag, error.b);
        // On failure the field is cleared, so no earlier ad stays stored.
        activity.interstitialAd = null;
    }
}
