package app.dictionary;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * onCreate and onUpgrade do nothing, so the file below must already contain the tables.
 */
public class AnhAnhDbHelper extends SQLiteOpenHelper {
    public static AnhAnhDbHelper instance;
    public static SQLiteDatabase database;

    public AnhAnhDbHelper(Context context) {
        // An absolute path makes SQLiteOpenHelper open this exact file, not one in the default
        // databases folder.
        super(context, context.getFilesDir().getAbsolutePath() + "/DICT_DATA/anhanh.mp3", null, 1);
        new ContextWrapper(context);
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        AnhAnhDbHelper anhAnhDbHelper = instance;
        if (anhAnhDbHelper != null) {
            anhAnhDbHelper.close();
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
