/*
 * Robolectric tests of DictionaryActivity cover search suggestions from the index table, lookups
 * in the downloaded dictionary files, the online translation block and its direction toggle,
 * cached pronunciation playback, the dictionary download prompt and the HTML built for a meaning.
 * Each test opens the activity through open(), which idles the main looper so that work posted
 * during setup has run; type() and pick() idle after each step in the same way. setUp clears the
 * database helpers' statics and routes AsyncTasks through a counting executor that runs them on
 * the calling thread, so task results are in place once idle() returns.
 */
package com.ralterio.korean.ui;

import app.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.dictionary.AnhAnhDbHelper;
import app.dictionary.AnhVietDbHelper;
import app.dictionary.OutDbHelper;
import app.dictionary.SentenceEntry;
import app.dictionary.VietAnhDbHelper;
import app.speech.DictionaryPrefs;

import com.ralterio.tienganh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {
    /**
     * Compared verbatim with the online block's text after a translation attempt in this
     * environment.
     */
    private static final String ONLINE_OFF = "Tính năng dịch văn bản đang tạm dừng hoạt động! Mong bạn thông cảm";
    /**
     * Counts the AsyncTasks handed to the executor. JUnit makes a new test instance for each
     * method, so the count starts at zero in each test.
     */
    private int tasks;

    @Before
    public void setUp() {
        // the helpers keep their databases in statics: start each test on this test's files
        AnhVietDbHelper.instance = null; AnhVietDbHelper.database = null;
        VietAnhDbHelper.instance = null; VietAnhDbHelper.database = null;
        AnhAnhDbHelper.instance = null; AnhAnhDbHelper.database = null;
        // Resets the remaining app-wide statics as well.
        AppStatics.reset();
        // AsyncTasks run at once; a chain of downloads would fail here instead of running forever
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            // The tenth task throws. The count also lets the download test check how many tasks
            // were started.
            if (++tasks > 9) throw new AssertionError("chain of tasks");
            r.run();
        });
    }

    @Test
    public void typingListsTheTextThenUpToFifteenIndexWords() {
        DictionaryActivity a = open(new Intent());
        // Opens the index database so its static handle exists before the inserts below.
        OutDbHelper.getInstance(a).ensureOpen();
        List<String> expected = new ArrayList<>(Arrays.asList("zq"));
        OutDbHelper.database.execSQL("insert into tbl_index (word) values (?)", new Object[]{"zq"});
        // Inserts zq10 to zq29 (20 rows) but expects only zq10 to zq23: together with "zq" itself
        // that makes the 15 matches. The two-digit suffixes keep text order the same as number
        // order.
        for (int i = 10; i < 30; i++) {
            OutDbHelper.database.execSQL("insert into tbl_index (word) values (?)", new Object[]{"zq" + i});
            if (i < 24) expected.add("zq" + i);
        }
        type(a, "zq");
        ListView list = a.findViewById(R.id.lv_search);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((DictionaryActivity.WordItem) list.getAdapter().getItem(i)).word);
        }
        // typed text first, its exact index match not again, then 14 more of the 15-row query
        assertEquals(expected, shown);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Clearing the text hides the list.
        type(a, "");
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void pickingAWordShowsEachDownloadedDictionaryThatHoldsIt() {
        // The files must exist before the activity opens, so that it finds them and hides the
        // download prompt.
        makeDictionaries();
        DictionaryActivity a = open(new Intent());
        assertEquals(View.GONE, vis(a, R.id.ll_download_dict));
        pick(a, "apple");
        assertEquals(View.VISIBLE, vis(a, R.id.ll_anh_viet));
        assertTrue(text(a, R.id.tv_anh_viet_mean).contains("apple quả táo"));
        // The phonetic line "-trái táo" is shown with a leading "›".
        assertTrue(text(a, R.id.tv_anh_viet_mean).contains("›trái táo"));
        assertEquals(View.VISIBLE, vis(a, R.id.ll_chuyen_nganh));
        // Built from the fifth column: "|" separates its lines, "*" gives the heading, "-" gives a
        // "› " line, and the "x" line is left out.
        assertEquals("Thực vật\n› cây táo", text(a, R.id.tv_chuyen_nganh).trim());
        // The Viet-Anh file has no "apple" row, so its block is hidden.
        assertEquals(View.GONE, vis(a, R.id.ll_viet_anh));
        assertEquals(View.VISIBLE, vis(a, R.id.ll_anh_anh));
        // The two Anh-Anh rows for "apple" are joined by a blank line.
        assertEquals("a round fruit\n\na tree", text(a, R.id.tv_anh_anh).trim());
        assertEquals("Anh - Việt", text(a, R.id.tv_change));

        pick(a, "táo");
        assertEquals(View.VISIBLE, vis(a, R.id.ll_viet_anh));
        assertTrue(text(a, R.id.tv_viet_anh_mean).contains("táo apple"));
        assertEquals(View.GONE, vis(a, R.id.ll_anh_viet));
        assertEquals(View.GONE, vis(a, R.id.ll_chuyen_nganh));
        assertEquals(View.GONE, vis(a, R.id.ll_anh_anh));
        // only Viet-Anh held it, so the online block translates from Vietnamese
        assertEquals("Việt - Anh", text(a, R.id.tv_change));
    }

    @Test
    public void openingWithProcessTextOrWordLooksItUp() {
        makeDictionaries();
        // The cast selects the CharSequence overload of putExtra, the type a process-text intent
        // carries.
        DictionaryActivity a = open(new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, (CharSequence) "apple"));
        assertEquals(View.VISIBLE, vis(a, R.id.ll_anh_viet));
        assertTrue(text(a, R.id.tv_anh_viet_mean).contains("apple quả táo"));

        // The WORD extra works the same way; "táo" exists only in the Viet-Anh file.
        a = open(new Intent().putExtra("WORD", "táo"));
        assertEquals(View.VISIBLE, vis(a, R.id.ll_viet_anh));
        assertEquals(View.GONE, vis(a, R.id.ll_anh_viet));
    }

    @Test
    public void wordOpenedFromExtraIsTheOneToggledAndSpoken() throws Exception {
        DictionaryActivity a = open(new Intent().putExtra("WORD", "hello"));
        assertEquals("Anh - Việt", text(a, R.id.tv_change));
        // With no dictionary files, the toggle flips the direction and starts a new translation;
        // the waiting text shows until that task finishes.
        a.findViewById(R.id.bt_change).performClick();
        assertEquals("Việt - Anh", text(a, R.id.tv_change));
        assertEquals(a.getString(R.string.translating), text(a, R.id.tv_google_mean));

        // a sound already in the cache plays without a download: its file names the word and language
        File cached = new File(a.getCacheDir(), "hello%0Avi.mp3");
        // The file must exist before the click, so the player opens it and no download is started.
        assertTrue(cached.createNewFile());
        BlockingQueue<DataSource> played = new LinkedBlockingQueue<>();
        // Records every data source a shadow player is given; the blocking queue lets the test
        // wait for a source set from another thread.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        List<ShadowMediaPlayer> players = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Collects the shadow of every player created; the copy-on-write list accepts additions
        // from any thread while the test iterates it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        a.findViewById(R.id.bt_listen_a).performClick();
        // Waits up to ten seconds for the first source, which must be the cached file's path.
        assertEquals(DataSource.toDataSource(cached.getAbsolutePath()), played.poll(10, TimeUnit.SECONDS));
        // the player is released once the sound has played
        for (int i = 0; i < 1000 && players.get(0).getState() != ShadowMediaPlayer.State.STARTED; i++) Thread.sleep(10);
        // Advances the main looper's clock by two seconds so that the player's scheduled
        // completion, and the release that follows it, run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void withoutDictionariesOnlineBlockEndsInErrorAndToggleSwitchesDirection() {
        DictionaryActivity a = open(new Intent());
        // No files exist, so only the online block can show a result.
        pick(a, "hello");
        assertEquals(View.VISIBLE, vis(a, R.id.ll_online));
        for (int id : new int[]{R.id.ll_anh_viet, R.id.ll_viet_anh, R.id.ll_anh_anh, R.id.ll_chuyen_nganh, R.id.ll_download_dict}) {
            assertEquals(View.GONE, vis(a, id));
        }
        assertEquals(ONLINE_OFF, text(a, R.id.tv_google_mean));
        assertEquals("Anh - Việt", text(a, R.id.tv_change));
        // a reply without sentences is a failed translation, not a crash
        a.new TranslateTask("hello", true).onPostExecute("{}");
        assertEquals("Tính năng dịch online đang tạm dừng.", text(a, R.id.tv_google_mean));

        a.findViewById(R.id.bt_change).performClick();
        // The toggle sets the waiting text at once; idle() then runs the task and its result.
        assertEquals(a.getString(R.string.translating), text(a, R.id.tv_google_mean));
        idle();
        assertEquals("Việt - Anh", text(a, R.id.tv_change));
        assertEquals(ONLINE_OFF, text(a, R.id.tv_google_mean));
        // A second toggle returns to the first direction.
        a.findViewById(R.id.bt_change).performClick();
        idle();
        assertEquals("Anh - Việt", text(a, R.id.tv_change));
    }

    @Test
    public void downloadPromptNeedsNetworkAndAFailedAddressEndsInOneErrorToast() {
        DictionaryActivity a = open(new Intent());
        // With no dictionary files, the download prompt shows as soon as the activity opens.
        assertEquals(View.VISIBLE, vis(a, R.id.ll_download_dict));
        Context app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        // With no active network, the click only shows a toast and starts no task.
        network.setDefaultNetworkActive(false);
        a.findViewById(R.id.bt_download_dict).performClick();
        assertEquals("Không có mạng!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tasks);

        network.setDefaultNetworkActive(true);
        // A connected Wi-Fi network info lets the network check pass.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        a.findViewById(R.id.bt_download_dict).performClick();
        idle();
        // the first archive fails and reports once, without starting the second
        assertEquals(1, tasks);
        // Two toasts in all: the earlier no-network toast and one error toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Lỗi: "));
        // After the failure the latest dialog is no longer showing, and the prompt stays visible
        // for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, vis(a, R.id.ll_download_dict));
    }

    @Test
    public void buildMeaningHtmlFormatsEachLineKind() {
        SentenceEntry en = new SentenceEntry();
        en.word = "run";
        en.meaning = "chạy";
        en.phonetic = "*động từ\n-chạy nhanh\n=run away + bỏ chạy\n=run out\nxbỏ qua";
        // Phonetic lines are formatted by their first character: "*" makes a grey word-class line,
        // "-" a meaning with "›", "=" an example split at " + " into phrase and translation, and
        // "x" lines are dropped.
        String html = open(new Intent()).buildMeaningHtml(en);
        assertTrue(html.startsWith("<div><font color='#2E7D32'><b><big> run </big></b></font>chạy<br></div>"));
        assertTrue(html.contains("<font color ='#727272'>động từ</font><br><br>"));
        assertTrue(html.contains("<font color = '#212121'>&rsaquo;chạy nhanh</font><br><br>"));
        assertTrue(html.contains("<div><p><font color = '#FF7043'>&nbsp;&nbsp;&nbsp;run away</font><br>"
                + "<font color = '#727272'>&nbsp;&nbsp;&nbsp;bỏ chạy</font></p></div>"));
        // An example with no "+" part yields only the phrase line; here it is the last line, so it
        // ends the HTML.
        assertTrue(html.endsWith("<div><p><font color = '#FF7043'>&nbsp;&nbsp;&nbsp;run out</font><br></div>"));
        assertFalse(html.contains("bỏ qua"));
    }

    private static DictionaryActivity open(Intent intent) {
        DictionaryActivity a = Robolectric.buildActivity(DictionaryActivity.class, intent).setup().get();
        // Lets work the activity posts during setup finish before the test reads its views.
        idle();
        return a;
    }

    private static void type(DictionaryActivity a, String text) {
        ((EditText) a.findViewById(R.id.edit_search)).setText(text);
        // Runs what the text change posted, such as the suggestion query.
        idle();
    }

    private static void pick(DictionaryActivity a, String word) {
        type(a, word);
        ((ListView) a.findViewById(R.id.lv_search)).performItemClick(null, 0, 0);
        idle();
    }

    private static int vis(DictionaryActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String text(DictionaryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The files the download leaves, with the columns showWord reads. */
    private static void makeDictionaries() {
        Context app = RuntimeEnvironment.getApplication();
        // anhviet and vietanh go in the directory DictionaryPrefs reports. anhanh goes under the
        // files directory's DICT_DATA and has three columns, where the other two have five and
        // four.
        String dir = DictionaryPrefs.getDictionaryDir(app);
        dictionary(new File(dir, "anhviet.mp3"), new Object[]{1, "apple", "quả táo", "*danh từ\n-trái táo", "*Thực vật|-cây táo|xbỏ"});
        dictionary(new File(dir, "vietanh.mp3"), new Object[]{1, "táo", "apple", "-apple"});
        dictionary(new File(app.getFilesDir(), "DICT_DATA/anhanh.mp3"),
                new Object[]{1, "apple", "a round fruit"}, new Object[]{2, "apple", "a tree"});
    }

    private static void dictionary(File file, Object[]... rows) {
        // Creates any missing directories so the database file can be opened.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        String[] cols = {"_id integer", "word text", "meaning text", "phonetic text", "example text"};
        // The first row fixes the column count n, and every row must have n values. With 3 values
        // the table is "_id integer, word text, meaning text" and the insert uses "(?, ?, ?)".
        int n = rows[0].length;
        db.execSQL("create table newword (" + String.join(", ", Arrays.copyOf(cols, n)) + ")");
        for (Object[] row : rows) {
            db.execSQL("insert into newword values (?" + ", ?".repeat(n - 1) + ")", row);
        }
        // Closed so the activity opens the file on its own.
        db.close();
    }
}
