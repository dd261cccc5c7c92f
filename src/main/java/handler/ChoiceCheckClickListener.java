package handler;

import app.dictionary.Phrase;
import app.ui.handler.AnswerResultClickListener;

import com.ralterio.korean.ui.TestActivity;

/**
 * Checks the picked choice for questions whose choices show phrase texts; like
 * AnswerResultClickListener, but a wrong pick shows the phrase texts.
 */
public class ChoiceCheckClickListener extends AnswerResultClickListener {

    public ChoiceCheckClickListener(TestActivity activity) {
        super(activity);
    }

    @Override
    public String shownOf(Phrase word) {
        return word.text;
    }
}
