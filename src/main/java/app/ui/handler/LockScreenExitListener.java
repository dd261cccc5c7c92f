/*
 * Reads lockScreenDialog from the activity at click time, so that field must already hold the
 * shown dialog when the tap arrives.
 */
package app.ui.handler;

import android.view.View;

import com.ralterio.korean.ui.MainActivity;

/**
 * Closes the lock-screen offer only.
 */
public class LockScreenExitListener implements View.OnClickListener {
    public final MainActivity activity;

    public LockScreenExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lockScreenDialog.dismiss();
    }
}
