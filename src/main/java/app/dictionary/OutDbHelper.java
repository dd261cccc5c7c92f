/*
 * Keeps one lazily built helper for the database named "out", plus a static handle to the open
 * database. getInstance must run before ensureOpen. ensureOpen opens a writable database on first
 * use, or again after the handle was closed. It reports a failure as false instead of throwing.
 */
package app.dictionary;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

public class OutDbHelper extends AppDbHelper {
    public static OutDbHelper instance;
    public static SQLiteDatabase database;

    public OutDbHelper(Context context) {
        super(context, "out", null, 1);
        new ContextWrapper(context).getFilesDir().getAbsolutePath();
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; later calls ignore their
     * context argument.
     */
    public static synchronized OutDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OutDbHelper(context);
        }
        return instance;
    }

    public static boolean ensureOpen() {
        try {
            if (database == null || !database.isOpen()) {
                // If getInstance has not run, instance is null; the NullPointerException is caught
                // below and false is returned.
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

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
