package handler;

import android.widget.Button;

/**
 * Puts an answer on a choice button: the prefix followed by the answer text.
 */
public class AnswerTextBinder {
    public static void bind(StringBuilder prefix, String text, Button button) {
        prefix.append(text);
        button.setText(prefix.toString());
    }
}
