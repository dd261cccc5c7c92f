/*
 * Robolectric tests against the phrase database bundled in the assets and against MainActivity's
 * search. Every test resets the shared statics before and after itself. This way the singleton
 * PhraseDbHelper and its static database are opened afresh, not carrying a favourite written by an
 * earlier test. The tests cover lookup by tag, the category table with its audio assets,
 * favourites, related phrases, a search list that puts phrases before dictionary words, and the
 * two text normalizers.
 */
package app.dictionary;

import app.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.ralterio.korean.ui.MainActivity;
import com.ralterio.tienganh.R;

import helpers.TextNormalizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhraseDbHelperTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Reset before as well as after, because an earlier test class may have left the statics
        // set.
        closeShared();
    }

    @After
    public void closeShared() {
        AppStatics.reset();
    }

    @Test
    public void phrasesOfACategoryComeInIdOrder() {
        // The expected values are those of the bundled asset database: five greeting rows, with
        // the first checked field by field.
        ArrayList<Phrase> phrases = PhraseDbHelper.getInstance(context).getPhrasesByTag("greeting");
        assertEquals(5, phrases.size());
        Phrase first = phrases.get(0);
        assertEquals("Hello everyone!", first.text);
        assertEquals("Xin chào mọi người!", first.meaning);
        assertEquals("audiodata/greeting1.wav", first.audioPath);
        assertEquals("greeting", first.tag);
        // The comparison is strict, so equal or falling ids both fail the ordering check.
        for (int i = 1; i < phrases.size(); i++) {
            assertTrue(phrases.get(i - 1).id < phrases.get(i).id);
            assertEquals("greeting", phrases.get(i).tag);
        }
    }

    @Test
    public void everyPhraseCategoryHasFourPhrasesWithPlayableAudio() throws Exception {
        PhraseDbHelper helper = PhraseDbHelper.getInstance(context);
        // Called before the raw query because the test reads the static database field directly.
        PhraseDbHelper.ensureOpen();
        Cursor cursor = PhraseDbHelper.database.rawQuery("Select * from category order by id", null);
        assertEquals(17, cursor.getCount());
        // row 0 is relabelled as the dictionary by MainActivity; the 16 others open phrase lists
        cursor.moveToFirst();
        // moveToFirst followed by moveToNext at the loop head skips row 0, so 16 categories are
        // checked.
        while (cursor.moveToNext()) {
            // Column 1 holds the tag that getPhrasesByTag takes. It also serves as the failure
            // message, naming the short category.
            ArrayList<Phrase> phrases = helper.getPhrasesByTag(cursor.getString(1));
            assertTrue(cursor.getString(1), phrases.size() >= 4);
            for (Phrase phrase : phrases) {
                // NotifySoundTask opens the sound with openFd, which needs an uncompressed asset
                context.getAssets().openFd(phrase.audioPath).close();
            }
        }
        cursor.close();
        // The two feedback sounds belong to no category, so they are opened here separately.
        context.getAssets().openFd("audiodata/correct.mp3").close();
        context.getAssets().openFd("audiodata/faill.wav").close();
    }

    @Test
    public void updatedFavoriteIsReadBack() {
        PhraseDbHelper helper = PhraseDbHelper.getInstance(context);
        ArrayList<Phrase> favorites = helper.getFavorites();
        // The bundled data already holds favourites, so the size check below starts from a
        // non-zero baseline.
        assertFalse(favorites.isEmpty());
        Phrase phrase = helper.getPhrasesByTag("time").get(0);
        // The phrase must start unfavourited; otherwise the count could not grow by exactly one.
        assertEquals(0, phrase.favorite);
        phrase.favorite = 1;
        assertTrue(helper.updateFavorite(phrase));
        ArrayList<Phrase> after = helper.getFavorites();
        assertEquals(favorites.size() + 1, after.size());
        assertTrue(texts(after).contains(phrase.text));
        // Every returned row must have the flag set, so the query filters on it and does not just
        // return all phrases.
        for (Phrase favorite : after) assertEquals(1, favorite.favorite);
    }

    @Test
    public void relatedPhrasesAreThreeOthersOfTheTag() {
        PhraseDbHelper helper = PhraseDbHelper.getInstance(context);
        Phrase phrase = helper.getPhrasesByTag("greeting").get(2);
        ArrayList<Phrase> related = helper.getRelatedPhrases("greeting", phrase.id);
        // The tag has five phrases, so four others exist, yet the result holds three: the helper
        // caps the count.
        assertEquals(3, related.size());
        for (Phrase other : related) {
            assertEquals("greeting", other.tag);
            assertTrue(other.id != phrase.id);
        }
    }

    @Test
    public void searchFindsPhrasesThenDictionaryWords() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_search)).setText("  HEL ");
        // get waits for the background search. Idling the main looper then runs the posted work
        // that fills searchResults and the adapter.
        activity.searchTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Phrase> results = activity.searchResults;
        // two phrases containing "hel" (at most two), then the index words starting with it
        assertEquals(6, results.size());
        // type 0 marks a phrase row; type 1, checked below, marks a dictionary word.
        for (int i = 0; i < 2; i++) {
            assertEquals(0, results.get(i).type);
            assertTrue(results.get(i).text.toLowerCase().contains("hel"));
        }
        // The words keep the index order, which is not alphabetical: helmet comes after helpful.
        assertEquals(List.of("hello", "help", "helpful", "helmet"), texts(results.subList(2, 6)));
        assertEquals(1, results.get(2).type);
        assertEquals(6, activity.searchListView.getAdapter().getCount());
    }

    @Test
    public void searchWithPunctuationOrWithoutAccentsFindsItsPhrases() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The apostrophe survives the search normalizer, so exactly the two phrases containing
        // "it's" come back.
        activity.searchEdit.setText("It's");
        activity.searchTask.get();
        assertEquals(List.of("It's seven o'clock.", "It's too expensive."), texts(activity.searchResults));
        // Both spellings reduce to "dat qua". Finding the English phrase this way shows the
        // Vietnamese meaning is searched too.
        for (String query : new String[]{"Đắt quá", "dat qua"}) {
            activity.searchEdit.setText(query);
            activity.searchTask.get();
            assertEquals(query, List.of("It's too expensive."), texts(activity.searchResults));
        }
    }

    @Test
    public void searchFormKeepsPunctuation_answerFormKeepsLettersAndDigitsInOrder() {
        // One input holds tabs, doubled spaces, upper case, đ and tone marks.
        String sentence = "  Đi thẳng,  rẽ TRÁI được\tkhông? ";
        // text.TextNormalizer keeps the comma and question mark and collapses the tab and runs of
        // spaces to single spaces.
        assertEquals("di thang, re trai duoc khong?", text.TextNormalizer.normalize(sentence));
        // The imported helpers.TextNormalizer is expected to keep only letters and digits, in
        // their order.
        assertEquals("dithangretraiduockhong", TextNormalizer.normalize(sentence));
        assertEquals("imfine", TextNormalizer.normalize("I'm fine."));
    }

    /**
     * Maps entries to their text so whole result lists compare in one assertEquals.
     */
    private static List<String> texts(List<Phrase> entries) {
        List<String> texts = new ArrayList<>();
        for (Phrase entry : entries) texts.add(entry.text);
        return texts;
    }
}
