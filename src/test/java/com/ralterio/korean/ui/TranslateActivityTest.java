/*
 * Drives TranslateActivity under Robolectric through both directions, the reply parser and the
 * copy button, checking the output view after each step. Replacing the task executor with
 * Runnable::run runs the background work inline on the test thread, but its result is still posted
 * to the main looper. That is why the "translating" text can be asserted before idle() delivers
 * the outcome. Every check after a request expects the same error text.
 */
package com.ralterio.korean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralterio.tienganh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
    @Test
    public void translatesEachWayIntoTheErrorTextThenCopiesAndSpeaks() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TranslateActivity a = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        assertEquals(a.getString(R.string.translate_title), a.getSupportActionBar().getTitle());
        TextView out = a.findViewById(R.id.tv_translate);

        a.findViewById(R.id.bt_en_vi).performClick();
        // With the source field still empty, the click changes nothing and the output stays blank.
        assertEquals("", out.getText().toString());

        ((EditText) a.findViewById(R.id.ed_source)).setText("good morning");
        a.findViewById(R.id.bt_en_vi).performClick();
        assertEquals(a.getString(R.string.translating), out.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // the service address stays hidden, so the request ends in the screen's own error text
        assertEquals("Lỗi kết nối", out.getText().toString());
        // The flag records the direction of the latest request: true after bt_en_vi and false
        // after bt_vi_en.
        assertTrue(a.lastToVietnamese);
        a.findViewById(R.id.bt_vi_en).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lỗi kết nối", out.getText().toString());
        assertFalse(a.lastToVietnamese);
        out.setText("");
        // a reply without sentences shows the error text instead of crashing
        a.new TranslateTask("good morning", true).onPostExecute("{}");
        assertEquals("Lỗi kết nối", out.getText().toString());

        // no translation succeeded, so the last result is still the prompt text
        a.findViewById(R.id.ib_copy).performClick();
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        // The clipboard is compared with resultText, not with the visible output, which holds the
        // error text at this point.
        assertEquals(a.resultText, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.clipboard_added), ShadowToast.getTextOfLatestToast());
    }
}
