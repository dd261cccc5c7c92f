package helpers;

import android.app.Activity;
import android.widget.Button;

import androidx.core.content.ContextCompat;

/**
 * Sets a button's text colour from a colour resource.
 */
public class ButtonColorHelper {
    public static void setButtonColor(Activity activity, int colorRes, Button button) {
        button.setTextColor(ContextCompat.getColor(activity, colorRes));
    }
}
