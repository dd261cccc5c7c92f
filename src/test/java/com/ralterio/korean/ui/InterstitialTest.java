/*
 * Checks that MainActivity and TestActivity load an interstitial on start, show it at their
 * trigger and load a fresh one after showing it. The before-step resets the app statics and runs
 * AsyncTasks at once on the calling thread. Each test idles the main looper so that ad loads and
 * callbacks have run before it checks fields.
 */
package com.ralterio.korean.ui;

import app.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;


/** Interstitials of MainActivity and TestActivity (ListWordActivity's: ListWordActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        AppStatics.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainShowsAdThenOpensPendingCategoryAndLoadsNext() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        InterstitialAd first = a.interstitialAd;
        assertNotNull(first);
        // about one tap in three (by the clock) shows the ad; tap until one does
        Intent list = null;
        for (int i = 0; i < 500 && a.interstitialAd == first; i++) {
            // The pause moves the clock between taps, so the taps do not all fall on the same
            // decision.
            Thread.sleep(1);
            a.categoryGrid.performItemClick(null, 1, 1);
            idle();
            list = shadowOf(a).getNextStartedActivity();
        }
        assertNotSame(first, a.interstitialAd);
        assertNotNull(a.interstitialAd);
        assertEquals(1, a.pendingCategoryIndex);
        assertEquals(ListWordActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(a.categories.get(1).tag, list.getStringExtra("category_id"));
    }

    @Test
    public void testShowsAdAtEndOfTurnThenLoadsNext() {
        Intent intent = new Intent(app, TestActivity.class).putExtra("category_id", "greeting");
        TestActivity a = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        idle();
        InterstitialAd first = a.interstitialAd;
        assertNotNull(first);
        // Jumping to the last question makes the next call end the turn.
        a.currentIndex = a.totalCount - 1;
        a.showNextQuestion();
        idle();
        assertNotNull(a.interstitialAd);
        assertNotSame(first, a.interstitialAd);
    }
}
