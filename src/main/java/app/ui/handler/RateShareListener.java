package app.ui.handler;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralterio.korean.ui.MainActivity;

import app.speech.DictionaryPrefs;

/**
 * The rate dialog's share button: closes the dialog, opens this app's store page and stores a
 * rate_count above 0, so the following Back presses show the exit dialog again.
 */
public class RateShareListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public RateShareListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        DictionaryPrefs.getPrefs(activity.getApplicationContext()).edit().putInt("rate_count", 10).commit();
        String appPackageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
