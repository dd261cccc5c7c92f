/*
 * On click, dismisses the activity's exitDialog and then runs its back handling; exitDialog is
 * read at click time and must be set by then.
 */
package app.ui.handler;

import android.view.View;

import com.ralterio.korean.ui.MainActivity;

public class DismissBackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DismissBackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
        activity.onBackPressed();
    }
}
