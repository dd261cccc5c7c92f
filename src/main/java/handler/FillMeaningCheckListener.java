package handler;

import app.dictionary.Phrase;
import app.ui.handler.AnswerCheckListener;

import com.ralterio.korean.ui.TestActivity;

/**
 * Checks the meaning built from the word buttons against the current phrase's meaning and fills
 * the result panel; AnswerCheckListener does the same for the phrase text.
 */
public class FillMeaningCheckListener extends AnswerCheckListener {

    public FillMeaningCheckListener(TestActivity activity) {
        super(activity);
    }

    @Override
    public String answerOf(Phrase word) {
        return word.meaning;
    }
}
