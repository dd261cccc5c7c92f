package app.dictionary;

import android.util.Log;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Orders names like x_upgrade_2-3.sql by the first number, then the second: 1-2 comes before 2-3,
 * and 2-3 before 2-4.
 */
public class UpgradeScriptComparator implements Comparator {
    public static final String TAG = AppDbHelper.class.getSimpleName();
    public Pattern versionPattern = Pattern.compile(".*_upgrade_([0-9]+)-([0-9]+).*");

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        Matcher matcher = this.versionPattern.matcher(str);
        Matcher matcher2 = this.versionPattern.matcher(str2);
        if (!matcher.matches()) {
            Log.w(TAG, "could not parse upgrade script file: " + str);
        }
        if (!matcher2.matches()) {
            Log.w(TAG, "could not parse upgrade script file: " + str2);
        }
        // A name that fails the pattern is only logged, and group() then throws
        // IllegalStateException. Arguments that are not Strings throw ClassCastException at the
        // casts.
        int intValue = Integer.valueOf(matcher.group(1)).intValue();
        int intValue2 = Integer.valueOf(matcher2.group(1)).intValue();
        int intValue3 = Integer.valueOf(matcher.group(2)).intValue();
        int intValue4 = Integer.valueOf(matcher2.group(2)).intValue();
        if (intValue == intValue2) {
            if (intValue3 == intValue4) {
                return 0;
            }
            return intValue3 >= intValue4 ? 1 : -1;
        } else if (intValue >= intValue2) {
            return 1;
        } else {
            return -1;
        }
    }
}
