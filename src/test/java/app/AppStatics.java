package app;

import app.dictionary.OutDbHelper;
import app.dictionary.PhraseDbHelper;
import app.speech.DictionaryPrefs;

/** The app keeps its preferences and shared databases in statics, which outlive a test's application. */
public final class AppStatics {
    private AppStatics() {}

    /** Closes the shared databases and forgets them and the preferences, so a test starts from the assets. */
    public static void reset() {
        if (PhraseDbHelper.database != null) PhraseDbHelper.database.close();
        if (OutDbHelper.database != null) OutDbHelper.database.close();
        PhraseDbHelper.instance = null;
        PhraseDbHelper.database = null;
        OutDbHelper.instance = null;
        OutDbHelper.database = null;
        DictionaryPrefs.preferences = null;
    }
}
