/*
 * Copies a bundled database file into place on first access, then lets SQLiteOpenHelper open it
 * and run version upgrades. getWritableDatabase checks for the file and calls
 * copyDatabaseFromAssets before handing over to super, which calls onUpgrade when the stored
 * version is lower than the one passed to the constructor. onUpgrade collects the matching upgrade
 * scripts from assets, orders them with UpgradeScriptComparator and runs each one statement by
 * statement.
 */
package app.dictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens a database that ships in assets as databases/NAME (or zipped as databases/NAME.zip): it is
 * copied to the app's databases folder on first open. onCreate does nothing; onUpgrade runs the
 * asset scripts databases/NAME_upgrade_FROM-TO.sql that lie between the two versions.
 */
public class AppDbHelper extends SQLiteOpenHelper {
    private static final String TAG = AppDbHelper.class.getSimpleName();
    private static final String ASSET_DB_PATH = "databases";
    private final Context appContext;
    private final String dbName;

    public AppDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.appContext = context;
        this.dbName = name;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // The copy happens only when nothing exists at the path, so a database already on disk,
        // upgraded or not, is never overwritten.
        File dbFile = appContext.getDatabasePath(dbName);
        if (!dbFile.exists()) {
            copyDatabaseFromAssets(dbFile);
        }
        return super.getWritableDatabase();
    }

    private void copyDatabaseFromAssets(File dbFile) {
        String path = ASSET_DB_PATH + "/" + dbName;
        Log.w(TAG, "copying database from assets: " + path);
        try {
            InputStream is;
            // The plain asset is tried first; the zip is opened only when that fails, and its
            // first entry is taken as the database.
            try {
                is = appContext.getAssets().open(path);
            } catch (IOException plainMissing) {
                is = ZipUtils.openFirstEntry(appContext.getAssets().open(path + ".zip"));
                if (is == null) {
                    throw new IOException("archive is missing a database file: " + path + ".zip");
                }
            }
            // On a fresh install the databases folder may not exist yet, so it is created before
            // the output stream opens.
            dbFile.getParentFile().mkdirs();
            ZipUtils.copyStream(is, new FileOutputStream(dbFile));
            Log.w(TAG, "database copy complete");
        } catch (IOException e) {
            // Removing the partial file makes exists() false again, so the next
            // getWritableDatabase retries the copy instead of opening a truncated file.
            dbFile.delete();
            throw new RuntimeException("unable to copy database " + path, e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "upgrading database " + dbName + " from version " + oldVersion + " to " + newVersion);
        try {
            // Quoting the name keeps characters such as '.' literal, so only this database's
            // scripts match.
            Pattern pattern = Pattern.compile(Pattern.quote(dbName) + "_upgrade_([0-9]+)-([0-9]+)\\.sql");
            ArrayList<String> scripts = new ArrayList<>();
            for (String file : appContext.getAssets().list(ASSET_DB_PATH)) {
                Matcher matcher = pattern.matcher(file);
                // A script qualifies only when its whole span lies inside the range: for
                // oldVersion 2 and newVersion 4, _2-3, _3-4 and _2-4 match, while _1-2 and _4-5 do
                // not.
                if (matcher.matches() && Integer.parseInt(matcher.group(1)) >= oldVersion && Integer.parseInt(matcher.group(2)) <= newVersion) {
                    scripts.add(file);
                }
            }
            Collections.sort(scripts, new UpgradeScriptComparator());
            for (String script : scripts) {
                Log.w(TAG, "processing upgrade: " + script);
                ByteArrayOutputStream sql = new ByteArrayOutputStream();
                ZipUtils.copyStream(appContext.getAssets().open(ASSET_DB_PATH + "/" + script), sql);
                for (String statement : ZipUtils.splitFields(sql.toString("UTF-8"), ';')) {
                    // Empty pieces from the split are skipped, so execSQL only receives text.
                    if (statement.length() > 0) {
                        db.execSQL(statement);
                    }
                }
            }
        } catch (IOException e) {
            // The unchecked exception leaves onUpgrade early, so SQLiteOpenHelper does not record
            // the new version.
            throw new RuntimeException("unable to upgrade database " + dbName, e);
        }
    }
}
