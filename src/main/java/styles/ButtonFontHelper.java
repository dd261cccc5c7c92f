package styles;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.Button;

/**
 * Gives a button the platform's sans-serif typeface.
 */
public class ButtonFontHelper {
    public static void applyFont(Activity activity, Button button) {
        button.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
