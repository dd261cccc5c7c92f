/*
 * Grades a multiple-choice pick in the test screen. choiceOrder maps the selected position to an
 * index into choices, and only index 3 counts as right. Either branch shows the result panel,
 * plays a sound and fills both result lines. A right pick shows the current word's text and
 * meaning; a wrong pick shows, through shownOf, the current word's meaning and the chosen option's
 * meaning.
 */
package app.ui.handler;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.dictionary.Phrase;
import app.speech.NotifySoundTask;

import com.ralterio.korean.ui.TestActivity;
import com.ralterio.tienganh.R;

public class AnswerResultClickListener implements View.OnClickListener {
    public final TestActivity activity;

    public AnswerResultClickListener(TestActivity activity) {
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
            activity.resultFirstText.setText(activity.getString(R.string.the_answer_is) + ": " + shownOf(activity.words.get(activity.currentIndex)));
            activity.resultText.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.text_color_second));
            // The picked option is looked up again through choiceOrder, so shownOf receives the
            // same choice that failed the check.
            activity.resultSecondText.setText(activity.getString(R.string.not) + ":    " + shownOf(activity.choices.get(activity.choiceOrder[activity.selectedIndex])));
        }
    }

    /** What a wrong pick shows of the right and the picked choice: their meanings. */
    public String shownOf(Phrase word) {
        return word.meaning;
    }
}
