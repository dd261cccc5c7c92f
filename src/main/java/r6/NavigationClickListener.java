package r6;

import android.app.Activity;
import android.view.View;

/**
 * The grammar screen's navigation button: leaves the screen.
 */
public class NavigationClickListener implements View.OnClickListener {
    public final Activity activity;

    public NavigationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
