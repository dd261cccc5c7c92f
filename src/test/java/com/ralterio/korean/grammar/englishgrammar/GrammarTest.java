/*
 * Robolectric tests for the grammar screens against the bundled grammar database. main builds
 * MainGrammarActivity, whose database copy must exist afterwards, and idles the looper. tab
 * reaches a fragment's ListView through the pager adapter. Row clicks capture the next started
 * intent instead of launching it, and launch feeds such an intent to its target activity. This
 * checks the extras "a" to "g" from list to page.
 */
package com.ralterio.korean.grammar.englishgrammar;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralterio.korean.grammar.englishgrammar.activity.SentenceChildActivity;
import com.ralterio.korean.grammar.englishgrammar.activity.SentenceGrammarActivity;
import com.ralterio.korean.grammar.englishgrammar.activity.WordChildAcitivity;
import com.ralterio.korean.grammar.englishgrammar.activity.WordGrammarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GrammarTest {

    private static MainGrammarActivity main() {
        MainGrammarActivity activity = Robolectric.buildActivity(MainGrammarActivity.class).setup().get();
        // Runs pending main-looper work so the tab fragments have views before tab() reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListView tab(MainGrammarActivity activity, int index) {
        MainGrammarActivity.GrammarPagerAdapter adapter = (MainGrammarActivity.GrammarPagerAdapter) activity.viewPager.getAdapter();
        // getView returns the ListView the fragment built in onCreateView, so the cast holds for
        // both tabs.
        return (ListView) adapter.fragments.get(index).getView();
    }

    private static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item's toString is its name. A trailing bar joins them, so "A|B|" compares a
            // whole list in one string.
            text.append(list.getAdapter().getItem(i)).append('|');
        }
        return text.toString();
    }

    private static Intent clickRow(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        // The list's context is the hosting activity, whose shadow records the started intent
        // instead of starting it.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    private static <T extends AppCompatActivity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void copiesTheDatabaseAndListsBothTabs() {
        MainGrammarActivity activity = main();

        assertTrue(activity.getDatabasePath("home.png").exists());
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("Câu", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Từ", activity.tabLayout.getTabAt(1).getText().toString());
        assertEquals("Câu điều kiện|Câu bị động|Câu tường thuật|Câu hỏi đuôi|", rows(tab(activity, 0)));
        assertEquals("Danh từ|Động từ khuyết thiếu|Tính từ|Mạo từ|", rows(tab(activity, 1)));
    }

    @Test
    public void anExistingCopyIsKept() {
        // The first main() makes the copy, and the test deletes word 1 from it directly.
        File copy = main().getDatabasePath("home.png");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DELETE FROM word WHERE _id = ?", new Object[]{1});
        db.close();

        // Danh từ, word 1, is missing after a second launch, so the edited copy was kept and not
        // overwritten from the assets.
        assertEquals("Động từ khuyết thiếu|Tính từ|Mạo từ|", rows(tab(main(), 1)));
    }

    @Test
    public void navigationButtonLeaves() {
        MainGrammarActivity activity = main();
        activity.navigationButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sentencesOpenTheirChildrenOrTheirPage() {
        ListView sentences = tab(main(), 0);

        Intent withChildren = clickRow(sentences, 0);
        assertEquals(SentenceChildActivity.class.getName(), withChildren.getComponent().getClassName());
        // Row 0 holds sentence 1. A default of -1 would show if the extra were absent.
        assertEquals(1, withChildren.getIntExtra("a", -1));
        Intent page = clickRow(sentences, 1);
        assertEquals(SentenceGrammarActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra("b", false));
        assertEquals(2, page.getIntExtra("a", -1));

        SentenceChildActivity children = launch(SentenceChildActivity.class, withChildren);
        assertEquals("Câu điều kiện", children.getSupportActionBar().getTitle().toString());
        assertEquals(3, children.listView.getAdapter().getCount());
        // Clicks the row view itself, so the click handling attached by the adapter is what runs.
        children.listView.getAdapter().getView(2, null, children.listView).performClick();
        Intent child = shadowOf(children).getNextStartedActivity();
        assertEquals(SentenceGrammarActivity.class.getName(), child.getComponent().getClassName());
        // From a child row the flag "b" is absent and the id travels under "c": row 2 carries
        // child id 3.
        assertFalse(child.getBooleanExtra("b", false));
        assertEquals(3, child.getIntExtra("c", -1));
    }

    @Test
    public void wordsOpenTheirChildrenOrTheirPage() {
        ListView words = tab(main(), 1);

        Intent withChildren = clickRow(words, 2);
        assertEquals(WordChildAcitivity.class.getName(), withChildren.getComponent().getClassName());
        // Row 2 is word 3, Tính từ, which has children.
        assertEquals(3, withChildren.getIntExtra("e", -1));
        Intent page = clickRow(words, 3);
        assertEquals(WordGrammarActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra("f", false));
        assertEquals(4, page.getIntExtra("e", -1));

        WordChildAcitivity children = launch(WordChildAcitivity.class, withChildren);
        assertEquals("Tính từ", children.getSupportActionBar().getTitle().toString());
        assertEquals(2, children.listView.getAdapter().getCount());
        children.listView.getAdapter().getView(1, null, children.listView).performClick();
        Intent child = shadowOf(children).getNextStartedActivity();
        assertEquals(WordGrammarActivity.class.getName(), child.getComponent().getClassName());
        assertFalse(child.getBooleanExtra("f", false));
        // Word children use "g" for the id. Row 1 of Tính từ's two children is child 4.
        assertEquals(4, child.getIntExtra("g", -1));
    }

    private static void assertPage(AppCompatActivity activity, android.webkit.WebView webView, String title, String content) {
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(webView).getLastLoadDataWithBaseURL();
        // The loaded data doubles as the failure message when the expected text is missing.
        assertTrue(load.data, load.data.contains(content));
        assertEquals("text/html", load.mimeType);
    }

    @Test
    public void grammarPagesShowContentAndTitle() {
        main();
        // These intents name no component; launch supplies the class, so only the extras matter.
        Intent sentence = new Intent().putExtra("b", true).putExtra("a", 2);
        SentenceGrammarActivity page = launch(SentenceGrammarActivity.class, sentence);
        assertPage(page, page.webView, "Câu bị động", "S + be + V3/ed");
        // A child page is opened with "c" alone and no "b" flag.
        SentenceGrammarActivity childPage = launch(SentenceGrammarActivity.class, new Intent().putExtra("c", 4));
        assertPage(childPage, childPage.webView, "Tường thuật câu kể", "He said that he was tired.");
        WordGrammarActivity word = launch(WordGrammarActivity.class, new Intent().putExtra("f", true).putExtra("e", 2));
        assertPage(word, word.webView, "Động từ khuyết thiếu", "You should see a doctor.");
        // "g" 1 selects a word child, shown under its own title.
        WordGrammarActivity childWord = launch(WordGrammarActivity.class, new Intent().putExtra("g", 1));
        assertPage(childWord, childWord.webView, "Danh từ đếm được", "a book, two books");
    }

    @Test
    public void aSentenceWithoutContentShowsAnEmptyPage() {
        main();
        SentenceGrammarActivity page = launch(SentenceGrammarActivity.class, new Intent().putExtra("b", true).putExtra("a", 1));
        assertPage(page, page.webView, "Câu điều kiện", "");
        // The loaded data is exactly empty, so a sentence without content still opens a page, just
        // a blank one.
        assertEquals("", shadowOf(page.webView).getLastLoadDataWithBaseURL().data);
    }
}
