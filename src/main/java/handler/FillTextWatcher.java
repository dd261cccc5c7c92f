/*
 * Keeps the fill check button in step with its input: after each edit, afterTextChanged switches
 * the background, text colour and enabled state of the activity's fillCheckButton together, so the
 * button never looks active while disabled. The other two callbacks stay empty because only the
 * content after the edit matters.
 */
package handler;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.ralterio.korean.ui.TestActivity;
import com.ralterio.tienganh.R;

/**
 * Enables the fill check button while the input holds text and disables it when it is empty.
 */
public class FillTextWatcher implements TextWatcher {
    public final TestActivity activity;

    public FillTextWatcher(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness counts, so a single space already enables the check.
        boolean hasText = s.length() > 0;
        activity.fillCheckButton.setBackgroundResource(hasText ? R.drawable.bg_button_check : R.drawable.bg_button_check_disable);
        activity.fillCheckButton.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), hasText ? R.color.white : R.color.text_color_primary));
        activity.fillCheckButton.setEnabled(hasText);
    }
}
