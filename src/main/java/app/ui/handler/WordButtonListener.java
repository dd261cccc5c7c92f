/*
 * Builds an answer from word buttons in the test screen. One stack is shared among the buttons and
 * records their order of use. A word button appends its text to fillInput after a space, hides
 * itself and is pushed. The backspace button pops the latest button, shows it again and cuts
 * fillInput back to its last space.
 */
package app.ui.handler;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralterio.korean.ui.TestActivity;

import java.util.Stack;

public class WordButtonListener implements View.OnClickListener {
    public final TestActivity activity;
    public final Button button;
    public final Stack<Button> stack;

    public WordButtonListener(TestActivity activity, Button button, Stack<Button> stack) {
        this.activity = activity;
        this.button = button;
        this.stack = stack;
    }

    @Override
    public void onClick(View v) {
        String buttonText = button.getText().toString();
        if (buttonText.equals("\u2190")) {
            // Backspace: restore the last used word button and remove its word from the input
            if (!stack.isEmpty() && !activity.fillInput.getText().toString().equals("")) {
                Button lastButton = stack.pop();
                lastButton.setVisibility(View.VISIBLE);
                EditText input = activity.fillInput;
                input.setText(input.getText().toString().substring(0, 
                    activity.fillInput.getText().toString().lastIndexOf(" ")));
            }
        } else {
            stack.push(button);
            activity.fillInput.append(" " + buttonText);
            // INVISIBLE keeps the button's space, so the other buttons do not shift while a word
            // is in use.
            button.setVisibility(View.INVISIBLE);
        }
    }
}
