/*
 * Click handler that sends the held activity, a fixed package id and the Play Store page for it to
 * AppEngLishActivity.openAppOrMarket.
 */
package app.ui.handler;

import android.view.View;

import com.ralterio.korean.ui.AppEngLishActivity;

public class ListeningClickListener implements View.OnClickListener {
    public final AppEngLishActivity activity;

    public ListeningClickListener(AppEngLishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The id in the web address matches the first argument.
        AppEngLishActivity.openAppOrMarket(activity, "com.ralterio.englishlistening",
            "https://play.google.com/store/apps/details?id=com.ralterio.englishlistening");
    }
}
