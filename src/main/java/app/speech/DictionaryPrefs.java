/*
 * Static helpers for the dictionary's data directory, its cached audio file and the default shared
 * preferences, including a pro flag stored under IS_PRO.
 */
package app.speech;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Used to store Dictionary Settings.
 */

public class DictionaryPrefs {
	/**
	 * Set on the first getPrefs call and reused afterwards, whichever context later calls pass.
	 */
	public static SharedPreferences preferences;

	public static boolean isAudioCached(Context context) {
		File file = new File(getDictionaryDir(context), "anhviet.mp3");
		// A file of 3000 bytes or less counts as not cached.
		return file.exists() && file.length() > 3000;
		
	}

	public static String getDictionaryDir(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/DICT_DATA/dict";
	}

	public static SharedPreferences getPrefs(Context context) {
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return preferences;
	}

	public static boolean isPro(Context context) {
		return getPrefs(context).getBoolean("IS_PRO", false);
	}

	public static void setPro(Context context, boolean value) {
		// commit() writes synchronously, before this returns.
		getPrefs(context).edit().putBoolean("IS_PRO", value).commit();
	}

}
