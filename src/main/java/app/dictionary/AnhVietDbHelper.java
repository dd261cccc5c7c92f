package app.dictionary;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.speech.DictionaryPrefs;

/**
 * onCreate and onUpgrade do nothing, so the file must already contain the tables before it is
 * opened.
 */
public class AnhVietDbHelper extends SQLiteOpenHelper {
    public static AnhVietDbHelper instance;
    public static SQLiteDatabase database;

    public AnhVietDbHelper(Context context) {
        // The file sits under whatever directory DictionaryPrefs.getDictionaryDir returns for this
        // context.
        super(context, DictionaryPrefs.getDictionaryDir(context) + "/anhviet.mp3", null, 1);
        new ContextWrapper(context);
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        AnhVietDbHelper anhVietDbHelper = instance;
        if (anhVietDbHelper != null) {
            anhVietDbHelper.close();
        }
        super.finalize();
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }
}
