/*
 * Checks that each of the three language buttons of ChoseLanguageActivity, opened by the app's
 * launch intent, stores its language number in DictionaryPrefs, starts MainActivity and finishes.
 */
package com.ralterio.korean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralterio.tienganh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.speech.DictionaryPrefs;

@RunWith(RobolectricTestRunner.class)
public class ChoseLanguageActivityTest {
    @Test
    public void launcherStoresChosenLanguageAndOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the cached preferences so that getPrefs reads them again for this test's
        // application.
        DictionaryPrefs.preferences = null;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int[] buttons = {R.id.bt_en, R.id.bt_vi, R.id.bt_kh};
        for (int i = 0; i < buttons.length; i++) {
            ChoseLanguageActivity a = Robolectric.buildActivity(ChoseLanguageActivity.class, launch).setup().get();
            a.findViewById(buttons[i]).performClick();
            // Button i stores i + 1, so the buttons store 1, 2 and 3 in array order.
            assertEquals(i + 1, DictionaryPrefs.getPrefs(app).getInt("language", 0));
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }
}
