/*
 * Reads and updates rows of the phrase table in the database named "correct", turning each row
 * into a Phrase through readPhrase. Callers first get the single helper from getInstance, which
 * sets the static instance that ensureOpen uses to open the shared static database. Each query
 * method calls ensureOpen, fills a new ArrayList by walking a cursor from its first row, then
 * closes the cursor, so an empty result gives an empty list. Only the favorite flag is ever
 * written back.
 */
package app.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.TextDecoder;

import java.util.ArrayList;

public class PhraseDbHelper extends AppDbHelper {
    public static PhraseDbHelper instance;
    public static SQLiteDatabase database;
    public Context context;

    public PhraseDbHelper(Context context) {
        super(context, "correct", null, 1);
        this.context = context;
        new ContextWrapper(context).getFilesDir().getAbsolutePath();
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; later calls return it and
     * ignore their context.
     */
    public static synchronized PhraseDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhraseDbHelper(context);
        }
        return instance;
    }

    /**
     * Opens a writable database when none is held or the held one was closed; a failure, including
     * a null instance, returns false.
     */
    public static boolean ensureOpen() {
        try {
            if (database == null || !database.isOpen()) {
                database = instance.getWritableDatabase();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void finalize() throws Throwable {
        if (instance != null) {
            instance.clone();
        }
        super.finalize();
    }

    /**
     * Returns every row whose favorite column is 1, in whatever order SQLite yields them.
     */
    public ArrayList<Phrase> getFavorites() {
        ensureOpen();
        ArrayList<Phrase> phrases = new ArrayList<>();
        Cursor cursor = database.rawQuery("Select * from phrase  where favorite = 1 ", null);
        if (cursor.moveToFirst()) {
            do {
                phrases.add(readPhrase(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return phrases;
    }

    public ArrayList<Phrase> getRelatedPhrases(String tag, int excludedId) {
        ensureOpen();
        ArrayList<Phrase> phrases = new ArrayList<>();
        // Leaves out the phrase with id excludedId and returns up to three others with the same
        // tag, in random order. A null tag is bound as the text "null".
        Cursor cursor = database.rawQuery("Select * from phrase  where tag = ? and _id != " + excludedId + " order by RANDOM() limit 3", new String[]{String.valueOf(tag)});
        if (cursor.moveToFirst()) {
            do {
                phrases.add(readPhrase(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return phrases;
    }

    public ArrayList<Phrase> getPhrasesByTag(String tag) {
        ensureOpen();
        ArrayList<Phrase> phrases = new ArrayList<>();
        // Same-tag phrases come back in ascending _id order, so their order is stable across
        // calls.
        Cursor cursor = database.rawQuery("Select * from phrase  where tag = ? order by _id ", new String[]{String.valueOf(tag)});
        if (cursor.moveToFirst()) {
            do {
                phrases.add(readPhrase(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return phrases;
    }

    /**
     * The indexes follow the table's column order under select *: 0 id, 1 text, 2 meaning and 3
     * audio path (both decoded), 4 favorite, 6 tag. Column 5 is skipped, and reordering the columns
     * breaks this.
     */
    public Phrase readPhrase(Cursor cursor) {
        Phrase phrase = new Phrase();
        phrase.id = cursor.getInt(0);
        phrase.text = cursor.getString(1);
        phrase.meaning = TextDecoder.decode(cursor.getString(2));
        phrase.audioPath = TextDecoder.decode(cursor.getString(3));
        phrase.favorite = cursor.getInt(4);
        phrase.tag = cursor.getString(6);
        return phrase;
    }

    /**
     * Writes only the favorite column of the row whose _id equals phrase.id. Returns true whenever
     * update does not throw, even if no row matched, and false on any exception.
     */
    public boolean updateFavorite(Phrase phrase) {
        ensureOpen();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("favorite", phrase.favorite);
            database.update("phrase", contentValues, " _id = " + phrase.id, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
