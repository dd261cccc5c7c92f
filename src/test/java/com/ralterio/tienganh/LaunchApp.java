/*
 * Resolves the launcher intent through the package manager and renders each screen it reaches with
 * show(). show() builds the activity named by the intent's component, lets the main looper settle,
 * prints the visible texts of the view tree and draws the decor view into a PNG. The second screen
 * is not launched by the click itself: its intent is taken from the first activity's shadow and
 * passed to show(). Native graphics mode and the fixed screen qualifiers give the decor view real
 * pixels and a size to draw.
 */
package com.ralterio.tienganh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, with Robolectric as the host: launches the app as the system does (the manifest's
 * LAUNCHER intent), prints the texts shown and saves target/screenshots/launch.png, then taps the
 * English button and does the same for the screen it opens (main.png). Not part of the test run:
 *   mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity language = show(launch, "launch");
        language.findViewById(R.id.bt_en).performClick();
        // getNextStartedActivity returns the intent the click asked to start; Robolectric only
        // records it.
        show(shadowOf(language).getNextStartedActivity(), "main");
    }

    private static Activity show(Intent intent, String name) throws Exception {
        // asSubclass throws ClassCastException if the component is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Runs work posted during setup so that the printed texts and the picture show its
        // results.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        System.out.println("=== " + intent.getComponent().flattenToShortString() + " ===");
        print(root, "");
        // createBitmap throws for a zero width or height, so the decor view must already have been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots", name + ".png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out);
        return controller.get();
    }

    private static void print(View v, String indent) {
        // isShown also checks every ancestor, so a hidden subtree is skipped entirely.
        if (v.getVisibility() != View.VISIBLE || !v.isShown()) return;
        // Buttons are TextViews, so their labels print too; empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
