package handler;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.speech.NotifySoundTask;

import com.ralterio.korean.ui.TestActivity;
import com.ralterio.tienganh.R;

/**
 * Checks the picked choice for questions whose choices show phrase texts; like
 * AnswerResultClickListener, but a wrong pick shows the phrase texts.
 */
public class ChoiceCheckClickListener implements View.OnClickListener {
    public final TestActivity activity;

    public ChoiceCheckClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultLayout.setVisibility(View.VISIBLE);
        // The choice placed at index 3 is the correct one
        if (activity.choiceOrder[activity.selectedIndex] == 3) {
            new NotifySoundTask(activity.getApplicationContext(), activity.listenButton, "audiodata/correct.mp3").execute();
            activity.resultText.setText(activity.getString(R.string.correct));
            activity.resultText.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.check_button));
            activity.resultFirstText.setText(activity.words.get(activity.currentIndex).text);
            activity.resultSecondText.setText(activity.words.get(activity.currentIndex).meaning);
        } else {
            activity.resultText.setText(activity.getString(R.string.incorrect));
            new NotifySoundTask(activity.getApplicationContext(), activity.listenButton, "audiodata/faill.wav").execute();
            activity.resultFirstText.setText(activity.getString(R.string.the_answer_is) + ": " + activity.words.get(activity.currentIndex).text);
            activity.resultText.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.text_color_second));
            activity.resultSecondText.setText(activity.getString(R.string.not) + ":    " + activity.choices.get(activity.choiceOrder[activity.selectedIndex]).text);
        }
    }
}
