package app.ui.handler;

import android.content.Intent;
import android.util.Log;

import com.ralterio.korean.ui.ListWordActivity;
import com.ralterio.korean.ui.MainActivity;

public class MainInterstitialCallback extends androidx.activity.result.c_2 {
    public final InterstitialLoadListener loadCallback;

    public MainInterstitialCallback(InterstitialLoadListener loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void h() {
        // Open the word list, then load the next interstitial ad
        Intent intent = new Intent(loadCallback.activity.getApplicationContext(), ListWordActivity.class);
        // pendingCategoryIndex must be a valid index into categories here, or get throws.
        intent.putExtra("category_id", loadCallback.activity.categories.get(loadCallback.activity.pendingCategoryIndex).id);
        loadCallback.activity.startActivity(intent);
        MainActivity activity = loadCallback.activity;
        // The next ad is requested after the list opens, with a new InterstitialLoadListener.
        u2.d_2.a_2 requestBuilder = new u2.d_2.a_2();
        c3.a_2.a(activity, "ca-app-pub-0000000000000000/0000000000", new u2.d_2(requestBuilder), new InterstitialLoadListener(activity));
    }

    @Override
    public void i() {
        // Clears the stored ad so it is not used again.
        loadCallback.activity.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
