/*
 * Opens, through SQLiteOpenHelper, a version-1 SQLite database stored at DICT_DATA/anhanh.mp3 in
 * the app's files directory. onCreate and onUpgrade do nothing, so a missing file gives an empty
 * database with no tables. finalize closes the static instance if one is set.
 */
package app.dictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AnhAnhDbHelper extends SQLiteOpenHelper {
    public static AnhAnhDbHelper instance;
    public static SQLiteDatabase database;

    public AnhAnhDbHelper(Context context) {
        super(context, context.getFilesDir().getAbsolutePath() + "/DICT_DATA/anhanh.mp3", null, 1);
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
