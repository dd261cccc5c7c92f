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

    public ArrayList<WordEntry2> getFavorites() {
        // The result of ensureOpen is not checked, so getInstance must have run before this call.
        ensureOpen();
        ArrayList<WordEntry2> arrayList = new ArrayList<>();
        Cursor rawQuery = database.rawQuery("Select * from phrase  where favorite = 1 ", null);
        if (rawQuery.moveToFirst()) {
            do {
                arrayList.add(readPhrase(rawQuery));
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }

    public ArrayList<WordEntry2> getRelatedPhrases(String str, int i) {
        ensureOpen();
        ArrayList<WordEntry2> arrayList = new ArrayList<>();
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

    public ArrayList<WordEntry2> getPhrasesByTag(String str) {
        ensureOpen();
        ArrayList<WordEntry2> arrayList = new ArrayList<>();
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
     * example (both decoded), 4 favorite, 6 tag. Column 5 is skipped, and reordering the columns
     * breaks this.
     */
    public WordEntry2 readPhrase(Cursor cursor) {
        WordEntry2 wordEntry2 = new WordEntry2();
        wordEntry2.id = cursor.getInt(0);
        wordEntry2.text = cursor.getString(1);
        wordEntry2.meaning = TextDecoder.decode(cursor.getString(2));
        wordEntry2.example = TextDecoder.decode(cursor.getString(3));
        wordEntry2.favorite = cursor.getInt(4);
        wordEntry2.tag = cursor.getString(6);
        return wordEntry2;
    }

    public boolean updateFavorite(WordEntry2 wordEntry2) {
        ensureOpen();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("favorite", Integer.valueOf(wordEntry2.favorite));
            // Writes only the favorite column. Returns true even when no row has this id, because
            // the update count is ignored.
            database.update("phrase", contentValues, " _id = " + wordEntry2.id, null);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }
}
