/*
 * On click, finishes the test activity, closing it and returning to the screen beneath it in the
 * back stack.
 */
package app.ui.handler;

import android.view.View;

import com.ralterio.korean.ui.TestActivity;

public class FinishClickListener implements View.OnClickListener {
    public final TestActivity activity;

    public FinishClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
