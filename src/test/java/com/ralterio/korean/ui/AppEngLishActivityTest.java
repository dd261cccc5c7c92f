/*
 * Robolectric tests of AppEngLishActivity's fourteen app buttons, each labelled "open" or
 * "install" depending on whether the package manager knows its package. Each test sets up the
 * shadow package manager before it builds the activity, so installed packages, launcher activities
 * and view resolvers exist when the activity looks them up. The buttons() and PACKAGES arrays are
 * parallel: button i belongs to package i, and every loop relies on that pairing.
 */
package com.ralterio.korean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;

import com.ralterio.tienganh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppEngLishActivityTest {

    /**
     * Registers a bare PackageInfo under the given name with the application's shadow package
     * manager, so lookups of that package succeed; the shadow is returned for tests that also add
     * activities to it.
     */
    private static ShadowPackageManager install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        return pm;
    }

    /**
     * The order must match PACKAGES, since the tests pair button i with package i.
     */
    private static Button[] buttons(AppEngLishActivity a) {
        return new Button[]{a.vocabularyButton, a.listenButton, a.vocab3kButton, a.translatorButton,
                a.translateButton, a.speakButton, a.dictionaryButton, a.toeicButton, a.appLockButton,
                a.lockScreenButton, a.trafficButton, a.thermometerButton, a.grammarButton, a.bbcButton};
    }

    // The package each button checks, in buttons() order.
    private static final String[] PACKAGES = {"com.bkit.learnenglishvocabulary",
            "com.ralterio.englishlistening", "com.ralterio.tuvungtienganh", "com.bkit.englishpronounce",
            "com.bktranslator.anhviet", "com.bkit.speakenglish", "com.hanadict.tudienanhviet",
            "com.hana.toeicword", "com.falcon.applock", "com.falcon.lockscreen",
            "com.ralterio.xuphatgiaothong", "com.ralterio.thermometer", "com.bkit.congthuctienganh",
            "com.falcon.antivirus"};

    @Test
    public void installedPackagesReadOpen() {
        // speak uses the flag set after the lookup, bbc the flag cleared on NameNotFoundException
        install("com.bkit.speakenglish");
        install("com.falcon.antivirus");
        AppEngLishActivity a = Robolectric.buildActivity(AppEngLishActivity.class).setup().get();
        Button[] b = buttons(a);
        for (int i = 0; i < b.length; i++) {
            // Indexes 5 and 13 are the two packages installed above. The package name is passed as
            // the assertion message, so a failure names the button's package.
            boolean installed = i == 5 || i == 13;
            assertEquals(PACKAGES[i], a.getString(installed ? R.string.open : R.string.install),
                    b[i].getText().toString());
        }
    }

    @Test
    public void eachButtonOpensItsStorePageWhenNotInstalled() {
        AppEngLishActivity a = Robolectric.buildActivity(AppEngLishActivity.class).setup().get();
        Button[] b = buttons(a);
        for (int i = 0; i < b.length; i++) {
            b[i].performClick();
            // No package is installed, and by default Robolectric does not check that an intent
            // resolves, so the store intent is recorded as started.
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("market://details?id=" + PACKAGES[i], started.getDataString());
            // Nothing else is queued, so each click started exactly one activity.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void installedAppIsLaunched() {
        ShadowPackageManager pm = install("com.bkit.congthuctienganh");
        ComponentName main = new ComponentName("com.bkit.congthuctienganh", "com.bkit.congthuctienganh.Main");
        // The MAIN/LAUNCHER filter makes this component the package's launch activity, so a
        // launch-intent lookup for the package resolves to it.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        AppEngLishActivity a = Robolectric.buildActivity(AppEngLishActivity.class).setup().get();
        // The grammar button is index 12, the package installed above.
        a.grammarButton.performClick();
        assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
    }

    @Test
    public void withoutStoreAppTheWebPageOpens() {
        String page = "https://play.google.com/store/apps/details?id=com.hana.toeicword";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo browser = new ResolveInfo();
        // Only the web address has a resolver; the market URI has none.
        browser.activityInfo = pm.addActivityIfNotPresent(new ComponentName("web.browser", "web.browser.View"));
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        AppEngLishActivity a = Robolectric.buildActivity(AppEngLishActivity.class).setup().get();
        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The market intent therefore fails, and the test expects the
        // activity to fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.toeicButton.performClick();
        assertEquals(page, shadowOf(a).getNextStartedActivity().getDataString());
    }
}
