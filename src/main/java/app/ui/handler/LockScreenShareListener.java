package app.ui.handler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralterio.korean.ui.MainActivity;

/**
 * The lock-screen offer's open button: closes the offer and opens the store page of the
 * lock-screen app (com.dinoenglish).
 */
public class LockScreenShareListener implements View.OnClickListener {
    public final MainActivity activity;

    public LockScreenShareListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lockScreenDialog.dismiss();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dinoenglish")));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dinoenglish")));
        }
    }
}
