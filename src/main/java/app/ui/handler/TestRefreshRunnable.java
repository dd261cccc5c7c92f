/*
 * Runnable wrapper that calls showNextQuestion, so advancing the test can be handed to code that
 * takes a Runnable.
 */
package app.ui.handler;

import com.ralterio.korean.ui.TestActivity;

public class TestRefreshRunnable implements Runnable {
    public final TestActivity activity;

    public TestRefreshRunnable(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showNextQuestion();
    }
}
