/*
 * Restarts the test: currentIndex goes to -1, one before the first position 0, and turnCount to 0,
 * and only then is showNextQuestion called, so that call sees the reset values.
 */
package app.ui.handler;

import android.view.View;

import com.ralterio.korean.ui.TestActivity;

public class ResetTestClickListener implements View.OnClickListener {
    public final TestActivity activity;

    public ResetTestClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentIndex = -1;
        activity.turnCount = 0;
        activity.showNextQuestion();
    }
}
