/*
 * Robolectric tests of ListWordActivity against the phrase database's sample data cover the list
 * for a category tag or for favourites, opening a phrase in DictionaryActivity, and starting
 * TestActivity with or without an interstitial. setUp opens PhraseDbHelper's static database and
 * clears every favourite, so favourite counts depend only on what a test marks; tearDown resets
 * the statics again. Each activity is started with a category_id extra, and the main looper is
 * idled before its views are read.
 */
package com.ralterio.korean.ui;

import app.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.ralterio.tienganh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.dictionary.PhraseDbHelper;
import app.dictionary.Phrase;
import app.speech.DictionaryPrefs;

@RunWith(RobolectricTestRunner.class)
public class ListWordActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStatics.reset();
        // The instance is created first; ensureOpen then opens the static database that the
        // queries below use.
        PhraseDbHelper.getInstance(app);
        PhraseDbHelper.ensureOpen();
        // the sample data comes with favourites; start with none
        PhraseDbHelper.database.execSQL("update phrase set favorite = 0");
    }

    @After
    public void tearDown() {
        // statics outlive the test: leave no pro flag or database of this test behind
        AppStatics.reset();
    }

    private static String firstTag() {
        // Takes the tag of the phrase with the smallest _id, so the tag has at least one phrase.
        Cursor c = PhraseDbHelper.database.rawQuery("select tag from phrase order by _id limit 1", null);
        c.moveToFirst();
        String tag = c.getString(0);
        c.close();
        return tag;
    }

    private static ListWordActivity start(String categoryId) {
        ListWordActivity a = Robolectric.buildActivity(ListWordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListWordActivity.class)
                        .putExtra("category_id", categoryId)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static ListView list(ListWordActivity a) {
        return (ListView) a.findViewById(R.id.lv_list_word);
    }

    private static Intent clickTest(ListWordActivity a) {
        a.findViewById(R.id.bt_test).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listsPhrasesOfTagAndFavourites() {
        String tag = firstTag();
        // The list is compared with the helper's own query for the same tag.
        ArrayList<Phrase> expected = PhraseDbHelper.instance.getPhrasesByTag(tag);
        ListView byTag = list(start(tag));
        assertEquals(expected.size(), byTag.getAdapter().getCount());
        assertEquals(expected.get(0).text, byTag.getAdapter().getItem(0).toString());

        Phrase favourite = expected.get(1);
        // The tag needs at least two phrases. The second becomes the only favourite, since setUp
        // cleared the rest.
        favourite.favorite = 1;
        PhraseDbHelper.instance.updateFavorite(favourite);
        // "yeuthich\n" as the category id selects the favourites list.
        ListView favourites = list(start("yeuthich\n"));
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals(favourite.text, favourites.getAdapter().getItem(0).toString());
    }

    @Test
    public void tappingPhraseOpensDictionaryWithIt() {
        ListWordActivity a = start(firstTag());
        ListView lv = list(a);
        lv.performItemClick(null, 0, 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(DictionaryActivity.class.getName(), started.getComponent().getClassName());
        // The WORD extra carries the tapped row's text.
        assertEquals(lv.getAdapter().getItem(0).toString(), started.getStringExtra("WORD"));
    }

    @Test
    public void nonProTestStartsAfterInterstitial() {
        String tag = firstTag();
        ListWordActivity a = start(tag);
        // Without pro, the activity loads an ad when it starts.
        assertNotNull(a.interstitialAd);
        Intent started = clickTest(a);
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(tag, started.getStringExtra("category_id"));
        // The ad is cleared once it has been shown, and the test activity still starts.
        assertNull(a.interstitialAd);
    }

    @Test
    public void proTestStartsDirectly() {
        // Set before the activity starts, so no ad is loaded.
        DictionaryPrefs.setPro(app, true);
        String tag = firstTag();
        ListWordActivity a = start(tag);
        assertNull(a.interstitialAd);
        assertEquals(tag, clickTest(a).getStringExtra("category_id"));
    }

    @Test
    public void emptyFavouritesShowDialogInsteadOfTest() {
        ListWordActivity a = start("yeuthich\n");
        // With no favourites, the test button starts nothing and shows a dialog whose OK button
        // closes it.
        assertNull(clickTest(a));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
