package app.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.TextDecoder;

import java.util.ArrayList;

/**
 * Reads and updates the phrase table through one static connection that every caller shares.
 */
public class PhraseDbHelper extends AppDbHelper {
    public static PhraseDbHelper instance;
    public static SQLiteDatabase database;
    public Context context;

    public PhraseDbHelper(Context context) {
        super(context, "correct", null, 1);
        this.context = context;
        new ContextWrapper(context).getFilesDir().getAbsolutePath();
    }

    public static synchronized PhraseDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhraseDbHelper(context);
        }
        return instance;
    }

    public static boolean ensureOpen() {
        try {
            SQLiteDatabase sQLiteDatabase = database;
            if (sQLiteDatabase == null || (sQLiteDatabase != null && !sQLiteDatabase.isOpen())) {
                database = instance.getWritableDatabase();
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        PhraseDbHelper phraseDbHelper = instance;
        if (phraseDbHelper != null) {
            phraseDbHelper.clone();
        }
        super.finalize();
    }

    public ArrayList<Phrase> getFavorites() {
        // The result of ensureOpen is not checked, so getInstance must have run before this call.
        ensureOpen();
        ArrayList<Phrase> arrayList = new ArrayList<>();
        Cursor rawQuery = database.rawQuery("Select * from phrase  where favorite = 1 ", null);
        if (rawQuery.moveToFirst()) {
            do {
                arrayList.add(readPhrase(rawQuery));
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }

    public ArrayList<Phrase> getRelatedPhrases(String str, int i) {
        ensureOpen();
        ArrayList<Phrase> arrayList = new ArrayList<>();
        // Leaves out the phrase with id i and returns up to three others with the same tag, in
        // random order. A null tag is bound as the text "null".
        Cursor rawQuery = database.rawQuery("Select * from phrase  where tag = ? and _id != " + i + " order by RANDOM() limit 3", new String[]{String.valueOf(str)});
        if (rawQuery.moveToFirst()) {
            do {
                arrayList.add(readPhrase(rawQuery));
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }

    public ArrayList<Phrase> getPhrasesByTag(String str) {
        ensureOpen();
        ArrayList<Phrase> arrayList = new ArrayList<>();
        // Sorting by _id keeps the list order the same between calls.
        Cursor rawQuery = database.rawQuery("Select * from phrase  where tag = ? order by _id ", new String[]{String.valueOf(str)});
        if (rawQuery.moveToFirst()) {
            do {
                arrayList.add(readPhrase(rawQuery));
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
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

    public boolean updateFavorite(Phrase phrase) {
        ensureOpen();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("favorite", Integer.valueOf(phrase.favorite));
            // Writes only the favorite column. Returns true even when no row has this id, because
            // the update count is ignored.
            database.update("phrase", contentValues, " _id = " + phrase.id, null);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }
}
