/*
 * On click, dismisses the dialog passed at construction and does nothing else; only the dialog
 * reference is kept.
 */
package app.ui.handler;

import android.app.Dialog;
import android.view.View;

import com.ralterio.korean.ui.ListWordActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(ListWordActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
