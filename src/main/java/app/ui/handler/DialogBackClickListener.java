/*
 * On click, closes the dialog it was built with and then runs the activity's back handling;
 * dismissing first means the dialog is gone whatever that back handling does.
 */
package app.ui.handler;

import android.app.Dialog;
import android.view.View;

import com.ralterio.korean.ui.MainActivity;

public class DialogBackClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public DialogBackClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.onBackPressed();
    }
}
