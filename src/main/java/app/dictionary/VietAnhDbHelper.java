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
public class VietAnhDbHelper extends SQLiteOpenHelper {
    public static VietAnhDbHelper instance;
    public static SQLiteDatabase database;

    public VietAnhDbHelper(Context context) {
        // The file sits under whatever directory DictionaryPrefs.getDictionaryDir returns for this
        // context.
        super(context, DictionaryPrefs.getDictionaryDir(context) + "/vietanh.mp3", null, 1);
        new ContextWrapper(context);
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        VietAnhDbHelper vietAnhDbHelper = instance;
        if (vietAnhDbHelper != null) {
            vietAnhDbHelper.close();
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
