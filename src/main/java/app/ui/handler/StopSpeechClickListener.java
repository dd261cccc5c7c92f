package app.ui.handler;

import android.speech.SpeechRecognizer;
import android.view.View;

import com.ralterio.korean.ui.TestActivity;

public class StopSpeechClickListener implements View.OnClickListener {
    public final TestActivity activity;

    public StopSpeechClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SpeechRecognizer recognizer = activity.speechRecognizer;
        if (recognizer != null) {
            // Any exception from cancel or destroy is only printed, so the reference is always
            // cleared and the next question is always shown.
            try {
                recognizer.cancel();
                recognizer.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.speechRecognizer = null;
        }
        activity.showNextQuestion();
    }
}
