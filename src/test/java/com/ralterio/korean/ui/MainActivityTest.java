/*
 * Drives MainActivity under Robolectric through its category grid, phrase and dictionary search,
 * back-key dialogs, lock-screen offer, navigation drawer and resume hook, checking the views it
 * builds, the intents it starts and the preferences it stores. Every test starts from
 * AppStatics.reset, so static state from an earlier test cannot change what a launch shows.
 * Helpers register fake installed packages with the shadow package manager and launch the screen.
 * They also drain the main looper before reading the next started activity, because clicks and
 * search results are posted rather than run at once.
 */
package com.ralterio.korean.ui;

import app.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralterio.korean.grammar.englishgrammar.MainGrammarActivity;
import com.ralterio.tienganh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dictionary.PhraseDbHelper;
import app.dictionary.WordEntry;
import app.dictionary.Phrase;
import app.speech.DictionaryPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application whose package manager and preferences the tests change before a
     * launch and read back after it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        // Clears the static state held by AppStatics before each test, so each launch starts from
        // the same empty state.
        AppStatics.reset();
    }

    /**
     * Registers a bare PackageInfo, with only the package name set, for each name, so the
     * activity's installed-app checks see these packages as present.
     */
    private void install(String... packages) {
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /**
     * Runs every task queued on the main looper up to the current clock, so posted clicks, adapter
     * updates and activity starts have happened before the test asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen without the lock-screen offer (its app is installed). */
    private MainActivity start() {
        // With the lock-screen app's package installed, the launch skips the lock-screen offer, as
        // the assertion below confirms.
        install("com.dinoenglish");
        // setup() takes the activity through create, start, resume and making it visible, so the
        // grid and drawer exist when this returns.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(a.lockScreenDialog);
        return a;
    }

    /** The main screen after typing "b": two phrases, then dictionary words. */
    private MainActivity searchB() throws Exception {
        MainActivity a = start();
        // Typing starts the search task; get() waits for its background work, and idle() then runs
        // the result posted to the main thread so the adapter holds the rows.
        a.searchEdit.setText("b");
        a.searchTask.get();
        idle();
        return a;
    }

    /**
     * Idles first so a startActivity posted by a click has run, then pops the next recorded
     * intent; it returns null when the click started nothing, as the heading and close-button
     * checks rely on.
     */
    private Intent next(MainActivity a) {
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // Reads the drawable resource id the row icon's background was created from, so rows can
        // be compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_category_icon)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void gridShowsCategoriesFavouritesHeadingAndThreePromotions() {
        MainActivity a = start();
        // Expects 24 grid entries when only the lock-screen app is installed: the categories up to
        // the favourites cell and the heading, then the three promotions at positions 21 to 23.
        assertEquals(24, a.categoryGrid.getAdapter().getCount());
        assertEquals("Từ điển Anh Việt", a.categories.get(0).name);
        View greeting = a.categoryGrid.getAdapter().getView(1, null, a.categoryGrid);
        assertEquals("Chào hỏi", text(greeting, R.id.tv_object_title));
        assertEquals(R.drawable.greeting, icon(greeting));
        assertEquals("Yêu thích", text(a.categoryGrid.getAdapter().getView(17, null, a.categoryGrid), R.id.tv_object_title));
        View heading = a.categoryGrid.getAdapter().getView(19, null, a.categoryGrid);
        assertEquals("Tải thêm", text(heading, R.id.tv_object_title));
        // The heading reuses the category row layout and only hides its icon.
        assertEquals(View.GONE, heading.findViewById(R.id.iv_category_icon).getVisibility());
        // Promotion entries are WordEntry objects whose text, icon and package name feed the row
        // and the store link.
        WordEntry promo = (WordEntry) a.categories.get(21);
        View promoView = a.categoryGrid.getAdapter().getView(21, null, a.categoryGrid);
        assertEquals(promo.text, text(promoView, R.id.tv_object_title));
        assertEquals(promo.icon, icon(promoView));
    }

    @Test
    public void promotionsLeaveOutInstalledAppsAndProUsers() {
        // Installs eleven packages so most promotions are filtered out of the grid.
        install("com.bkit.englishpronounce", "com.multipletranslate", "com.bkgame.blockpuzzle",
                "bluedict.net.english", "com.bkit.learnenglishvocabulary", "com.ralterio.englishlistening",
                "com.ralterio.tuvungtienganh", "com.bkit.congthuctienganh", "com.falcon.antivirus",
                "com.bkit.speakenglish", "com.bktranslator.anhviet");
        MainActivity a = start();
        // only the two not installed are left; "com.dehoctot" fills in below three
        assertEquals(23, a.categories.size());
        // The first remaining promotion must be one of the two packages that are not installed.
        assertTrue(((WordEntry) a.categories.get(21)).packageName.matches("com.hanadict.tudienanhviet|com.dehoctot"));
        // For a pro user a fresh launch drops the remaining promotions too: 23 entries minus the
        // two promotions leaves 21.
        DictionaryPrefs.setPro(app, true);
        assertEquals(21, start().categories.size());
    }

    @Test
    public void gridTapsOpenDictionaryListsAndStorePages() {
        MainActivity a = start();
        // Position 0 opens the dictionary with no WORD extra, unlike the search rows tested below,
        // which pass the tapped word.
        a.categoryGrid.performItemClick(null, 0, 0);
        Intent dict = next(a);
        assertEquals(DictionaryActivity.class.getName(), dict.getComponent().getClassName());
        assertFalse(dict.hasExtra("WORD"));
        // a category and favourites open the word list, directly or after the interstitial
        a.categoryGrid.performItemClick(null, 1, 1);
        Intent list = next(a);
        assertEquals(ListWordActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("greeting", list.getStringExtra("category_id"));
        a.categoryGrid.performItemClick(null, 17, 17);
        // The favourites cell passes its own category id string, trailing newline included.
        assertEquals("yeuthich\n", next(a).getStringExtra("category_id"));
        a.categoryGrid.performItemClick(null, 19, 19);
        // Tapping the heading starts no activity.
        assertNull(next(a));
        a.categoryGrid.performItemClick(null, 22, 22);
        // A promotion tap opens the store details page for that entry's package.
        assertEquals("market://details?id=" + ((WordEntry) a.categories.get(22)).packageName, next(a).getDataString());
    }

    @Test
    public void searchListsPhrasesAndDictionaryWords() throws Exception {
        MainActivity a = searchB();
        assertEquals(View.VISIBLE, a.searchListView.getVisibility());
        // two phrases, then the five index words starting with "b"
        assertEquals(7, a.wordAdapter.getCount());
        Phrase phrase = a.searchResults.get(0);
        View row = a.wordAdapter.getView(0, null, a.searchListView);
        assertEquals(phrase.meaning, text(row, R.id.tv_object_title));
        assertEquals(phrase.text, text(row, R.id.tv_korean));
        // Tapping a phrase row's main area expands its tl_open section.
        row.findViewById(R.id.ll_main).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tl_open).getVisibility());
        int favourite = phrase.favorite;
        // The star toggles the phrase's favourite flag in the database; since the flag is 0 or 1,
        // the stored value must become 1 minus the old one.
        row.findViewById(R.id.bt_star).performClick();
        Cursor c = PhraseDbHelper.database.rawQuery("select favorite from phrase where _id = ?", new String[]{"" + phrase.id});
        c.moveToFirst();
        assertEquals(1 - favourite, c.getInt(0));
        c.close();
        // the same icon NotifySoundTask restores after the play
        assertEquals(R.drawable.listen, shadowOf(row.findViewById(R.id.iv_listen).getBackground()).getCreatedFromResId());
        row.findViewById(R.id.iv_listen).performClick();
        assertEquals(R.drawable.listen_focus, shadowOf(row.findViewById(R.id.iv_listen).getBackground()).getCreatedFromResId());
        // Type 1 marks a dictionary-word result; index 2 is the first word after the two phrases.
        assertEquals(1, a.searchResults.get(2).type);
        assertEquals("bank", a.searchResults.get(2).text);
        View word = a.wordAdapter.getView(2, null, a.searchListView);
        assertEquals("Từ điển : bank", text(word, R.id.tv_object_title));
        // Tapping a word row opens the dictionary on that word, then clears the search box and
        // hides the result list.
        word.findViewById(R.id.ll_main).performClick();
        Intent dict = next(a);
        assertEquals(DictionaryActivity.class.getName(), dict.getComponent().getClassName());
        assertEquals("bank", dict.getStringExtra("WORD"));
        assertEquals("", a.searchEdit.getText().toString());
        assertEquals(View.GONE, a.searchListView.getVisibility());
    }

    @Test
    public void dictionaryRowReusingAPhraseRowClosesItAndItsStarChangesNoPhrase() throws Exception {
        MainActivity a = searchB();
        View row = a.wordAdapter.getView(0, null, a.searchListView);
        row.findViewById(R.id.ll_main).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tl_open).getVisibility());
        // Rebinding a recycled phrase row to position 1 returns the same view and collapses the
        // section expanded above.
        assertEquals(row, a.wordAdapter.getView(1, row, a.searchListView));
        assertEquals(View.GONE, row.findViewById(R.id.tl_open).getVisibility());
        row.findViewById(R.id.ll_main).performClick();
        // Binding the expanded view to a dictionary row also leaves it collapsed.
        assertEquals(row, a.wordAdapter.getView(2, row, a.searchListView));
        assertEquals(View.GONE, row.findViewById(R.id.tl_open).getVisibility());
        Phrase phrase = a.searchResults.get(0);
        int favourite = phrase.favorite;
        // The star of a row now bound to a dictionary word must change neither the phrase object
        // nor its database row.
        row.findViewById(R.id.bt_star).performClick();
        assertEquals(favourite, phrase.favorite);
        Cursor c = PhraseDbHelper.database.rawQuery("select favorite from phrase where _id = ?", new String[]{"" + phrase.id});
        c.moveToFirst();
        assertEquals(favourite, c.getInt(0));
        c.close();
    }

    private static void back(MainActivity a) {
        // Calls onKeyDown directly, so the activity's own back handling runs without key dispatch
        // through the window.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backClearsSearchThenShowsRateAndExitDialogs() throws Exception {
        MainActivity a = searchB();
        // While search text is present, the first back only clears it and shows no dialog.
        back(a);
        assertEquals("", a.searchEdit.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        // no rate_count yet: the rate dialog; rating opens the store and re-arms the exit dialog
        back(a);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btnShareFB).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=" + a.getPackageName(), next(a).getDataString());
        back(a);
        // The rating tap and the following back leave rate_count stored as 9, and that back shows
        // the exit dialog instead of the rate dialog.
        assertEquals(9, DictionaryPrefs.getPrefs(app).getInt("rate_count", -1));
        assertTrue(a.exitDialog.isShowing());
        // On the exit dialog, btnShareFB only dismisses it; the activity keeps running.
        a.exitDialog.findViewById(R.id.btnShareFB).performClick();
        assertFalse(a.exitDialog.isShowing());
        assertFalse(a.isFinishing());
        back(a);
        // btnExit dismisses the exit dialog and finishes the activity.
        a.exitDialog.findViewById(R.id.btnExit).performClick();
        assertFalse(a.exitDialog.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void rateDialogExitAndSecondBackLeave() {
        MainActivity a = start();
        back(a);
        Dialog rate = ShadowDialog.getLatestDialog();
        // On the rate dialog, btnExit closes it and finishes the activity.
        rate.findViewById(R.id.btnExit).performClick();
        assertFalse(rate.isShowing());
        assertTrue(a.isFinishing());
        // Back while the exit dialog shows goes back
        DictionaryPrefs.getPrefs(app).edit().putInt("rate_count", 3).commit();
        MainActivity b = start();
        back(b);
        assertFalse(b.isFinishing());
        back(b);
        assertTrue(b.isFinishing());
    }

    /**
     * Launches without the lock-screen app installed until a launch shows the offer, since not
     * every launch does. Launches without it are paused, stopped and destroyed before the next
     * one, and the loop fails after 40 tries.
     */
    private MainActivity startUntilLockScreenOffer() {
        for (int i = 0; i < 40; i++) {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            if (c.get().lockScreenDialog != null) {
                return c.get();
            }
            c.pause().stop().destroy();
        }
        throw new AssertionError("no lock-screen offer in 40 launches");
    }

    @Test
    public void lockScreenOfferOpensStoreOrCloses() {
        MainActivity a = startUntilLockScreenOffer();
        assertTrue(a.lockScreenDialog.isShowing());
        a.lockScreenDialog.findViewById(R.id.btnShareFB).performClick();
        assertFalse(a.lockScreenDialog.isShowing());
        // The offer's positive button opens the store page of the lock-screen app's package.
        assertEquals("market://details?id=com.dinoenglish", next(a).getDataString());
        MainActivity b = startUntilLockScreenOffer();
        b.lockScreenDialog.findViewById(R.id.btnExit).performClick();
        assertFalse(b.lockScreenDialog.isShowing());
        // The close button starts nothing.
        assertNull(next(b));
    }

    @Test
    public void menuButtonOpensDrawer() {
        MainActivity a = start();
        a.findViewById(R.id.ib_menu).performClick();
        // the drawer slides in frame by frame as the window draws
        View decor = a.getWindow().getDecorView();
        // A bitmap as large as the window to draw into. Twenty draws 50 ms of clock apart advance
        // about one second, so the drawer's slide animation gets frames to run on.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            decor.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(a.drawerLayout.isDrawerOpen(Gravity.START));
        // The drawer fragment's toggle must be a DrawerToggleListener.
        assertTrue(a.fragmentDrawer.drawerToggle instanceof app.ui.handler.DrawerToggleListener);
    }

    /**
     * Clicks a row in the drawer fragment's view and returns whatever it started.
     */
    private Intent tap(MainActivity a, int id) {
        a.fragmentDrawer.getView().findViewById(id).performClick();
        return next(a);
    }

    private static String target(Intent i) {
        // Explicit intents are identified by their component class, view intents by their data
        // URI.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void drawerRowsOpenTheirScreensAndPages() {
        MainActivity a = start();
        // Each drawer row opens either an activity or a store or web page; the store search row
        // uses a publisher query.
        assertEquals(TranslateActivity.class.getName(), target(tap(a, R.id.menu_translate)));
        assertEquals(MainGrammarActivity.class.getName(), target(tap(a, R.id.menu_ngu_phap)));
        assertTrue(target(tap(a, R.id.menu_app_one)).startsWith("market://details?id="));
        assertTrue(target(tap(a, R.id.menu_app_two)).startsWith("market://details?id="));
        assertEquals("market://search?q=pub:Acme+Apps", target(tap(a, R.id.menu_store)));
        assertEquals(AppEngLishActivity.class.getName(), target(tap(a, R.id.menu_other)));
        assertEquals(DictionaryActivity.class.getName(), target(tap(a, R.id.menu_dict)));
        assertTrue(target(tap(a, R.id.menu_fb)).startsWith("https://www.facebook.com/"));
        assertEquals("market://details?id=" + a.getPackageName(), target(tap(a, R.id.menu_cm)));
        assertEquals(ActivityRemoveAd.class.getName(), target(tap(a, R.id.menu_remove_ads)));
        assertTrue(target(tap(a, R.id.tv_privacy)).startsWith("http://"));
        // With pro set, a fresh launch hides the remove-ads row.
        DictionaryPrefs.setPro(app, true);
        MainActivity pro = start();
        assertEquals(View.GONE, pro.fragmentDrawer.getView().findViewById(R.id.menu_remove_ads).getVisibility());
    }

    @Test
    public void settingsRowOpensLanguageChoice() {
        // the lock-screen app is not installed here, so the settings screen opens
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings row opens the language choice screen, which is then started from that same
        // intent.
        Intent settings = tap(a, R.id.menu_setting);
        assertEquals(ChoseLanguageActivity.class.getName(), settings.getComponent().getClassName());
        ChoseLanguageActivity language = Robolectric.buildActivity(ChoseLanguageActivity.class, settings).setup().get();
        language.findViewById(R.id.bt_vi).performClick();
        // Tapping bt_vi stores language value 2 in the preferences.
        assertEquals(2, DictionaryPrefs.getPrefs(app).getInt("language", 0));
    }

    @Test
    public void resumeStoresForegroundTime() {
        // setup() then pause(), so the resume below is the step under test.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().pause();
        long before = System.currentTimeMillis();
        c.resume();
        long stored = DictionaryPrefs.getPrefs(app).getLong("LAST_OPEN_APP", 0);
        // The stored LAST_OPEN_APP value must be a millisecond time taken during resume(), between
        // the two clock readings.
        assertTrue(stored >= before && stored <= System.currentTimeMillis());
    }
}
