/*
 * Checks a typed answer in the test screen. On click it shows the result panel, closes the soft
 * keyboard and compares the normalized fillInput text with the normalized answer for
 * words[currentIndex]. A match plays the correct sound and shows the phrase and its meaning. A
 * miss plays the fail sound and shows the expected answer. answerOf is the one source of the
 * expected text, for both the comparison and the miss display.
 */
package app.ui.handler;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import app.dictionary.Phrase;
import app.speech.NotifySoundTask;
import helpers.TextNormalizer;

import com.ralterio.korean.ui.TestActivity;
import com.ralterio.tienganh.R;

public class AnswerCheckListener implements View.OnClickListener {
    public final TestActivity activity;

    public AnswerCheckListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultLayout.setVisibility(View.VISIBLE);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.fillInput.getWindowToken(), 0);
        // currentIndex must be a valid index into words at click time; the phrase is read once and
        // used for both the check and the result text.
        Phrase currentWord = activity.words.get(activity.currentIndex);
        // Both sides go through the same TextNormalizer call, so they are compared in the same form.
        String correctAnswer = TextNormalizer.normalize(answerOf(currentWord));
        String userAnswer = TextNormalizer.normalize(activity.fillInput.getText().toString());
        
        if (correctAnswer.equals(userAnswer)) {
            new NotifySoundTask(activity.getApplicationContext(), activity.listenButton, "audiodata/correct.mp3").execute();
            activity.resultText.setText(activity.getString(R.string.correct));
            activity.resultText.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.check_button));
            activity.resultFirstText.setText(currentWord.text);
            activity.resultSecondText.setText(currentWord.meaning);
        } else {
            new NotifySoundTask(activity.getApplicationContext(), activity.listenButton, "audiodata/faill.wav").execute();
            activity.resultText.setText(activity.getString(R.string.incorrect));
            activity.resultText.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.text_color_second));
            activity.resultFirstText.setText(activity.getString(R.string.onther_answer));
            // On a miss the raw answerOf text is shown, not the normalized form used in the
            // comparison.
            activity.resultSecondText.setText(answerOf(currentWord));
        }
    }

    /** The text the built answer must match: the phrase text. */
    public String answerOf(Phrase word) {
        return word.text;
    }
}
