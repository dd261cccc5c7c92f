package u6;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import w6.Sentence;
import w6.Word;

/**
 * Opens the grammar database "home.png" that MainGrammarActivity copies from the assets into the
 * databases folder. Sentence and word entries are read here; the activities query the child
 * tables through {@link #db} themselves.
 */
public class DatabaseHelper {
    public SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        db = SQLiteDatabase.openDatabase(context.getDatabasePath("home.png").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * The sentence with this id; its fields stay unset when there is none.
     */
    public Sentence getSentence(int id) {
        Sentence sentence = new Sentence();
        Cursor cursor = db.rawQuery("SELECT * FROM sentence WHERE _id = ?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            readSentence(cursor, sentence);
        }
        cursor.close();
        return sentence;
    }

    /**
     * The word with this id; its fields stay unset when there is none.
     */
    public Word getWord(int id) {
        Word word = new Word();
        Cursor cursor = db.rawQuery("SELECT * FROM word WHERE _id = ?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            readWord(cursor, word);
        }
        cursor.close();
        return word;
    }

    /**
     * Every sentence, in id order.
     */
    public List<Sentence> getSentences() {
        List<Sentence> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM sentence ORDER BY _id", null);
        while (cursor.moveToNext()) {
            Sentence sentence = new Sentence();
            readSentence(cursor, sentence);
            list.add(sentence);
        }
        cursor.close();
        return list;
    }

    /**
     * Every word, in id order.
     */
    public List<Word> getWords() {
        List<Word> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM word ORDER BY _id", null);
        while (cursor.moveToNext()) {
            Word word = new Word();
            readWord(cursor, word);
            list.add(word);
        }
        cursor.close();
        return list;
    }

    /**
     * Whether the sentence with this id has rows in sentence_child.
     */
    public boolean hasSentenceChildren(int id) {
        return count("SELECT COUNT(*) FROM sentence_child WHERE sentence_id = ?", id) > 0;
    }

    /**
     * Whether the word with this id has rows in word_child.
     */
    public boolean hasWordChildren(int id) {
        return count("SELECT COUNT(*) FROM word_child WHERE word_id = ?", id) > 0;
    }

    private int count(String query, int id) {
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    private static void readSentence(Cursor cursor, Sentence sentence) {
        sentence.id = cursor.getInt(cursor.getColumnIndex("_id"));
        sentence.name = cursor.getString(cursor.getColumnIndex("name"));
        sentence.content = cursor.getString(cursor.getColumnIndex("content"));
    }

    private static void readWord(Cursor cursor, Word word) {
        word.id = cursor.getInt(cursor.getColumnIndex("_id"));
        word.name = cursor.getString(cursor.getColumnIndex("name"));
        word.content = cursor.getString(cursor.getColumnIndex("content"));
    }
}
