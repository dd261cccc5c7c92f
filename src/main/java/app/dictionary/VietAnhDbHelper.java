/*
 * Opens, through SQLiteOpenHelper, a version-1 SQLite database named vietanh.mp3 inside the
 * directory that DictionaryPrefs.getDictionaryDir returns. onCreate and onUpgrade do nothing, so a
 * missing file gives an empty database with no tables. finalize closes the static instance if one
 * is set.
 */
package app.dictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.speech.DictionaryPrefs;

public class VietAnhDbHelper extends SQLiteOpenHelper {
    public static VietAnhDbHelper instance;
    public static SQLiteDatabase database;

    public VietAnhDbHelper(Context context) {
        super(context, DictionaryPrefs.getDictionaryDir(context) + "/vietanh.mp3", null, 1);
    }

    @Override
    public void finalize() throws Throwable {
        if (instance != null) {
            instance.close();
        }
        super.finalize();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
