/*
 * On click, dismisses the main activity's exitDialog and leaves the activity open, unlike
 * DismissBackClickListener, which also runs back handling.
 */
package app.ui.handler;

import android.view.View;

import com.ralterio.korean.ui.MainActivity;

public class MainDialogDismissListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
