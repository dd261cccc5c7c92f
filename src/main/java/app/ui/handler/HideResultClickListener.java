/*
 * Closes the result panel that the answer listeners make visible and moves on with
 * showNextQuestion; GONE rather than INVISIBLE frees the panel's layout space.
 */
package app.ui.handler;

import android.view.View;

import com.ralterio.korean.ui.TestActivity;

public class HideResultClickListener implements View.OnClickListener {
    public final TestActivity activity;

    public HideResultClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultLayout.setVisibility(View.GONE);
        activity.showNextQuestion();
    }
}
