/*
 * Orders upgrade script file names by the two numbers in their _upgrade_<from>-<to> part. It sorts
 * first by the from number and then by the to number, both ascending. Any text may come before or
 * after that part.
 */
package app.dictionary;

import android.util.Log;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpgradeScriptComparator implements Comparator<String> {
    public static final String TAG = AppDbHelper.class.getSimpleName();
    public Pattern versionPattern = Pattern.compile(".*_upgrade_([0-9]+)-([0-9]+).*");

    @Override
    public int compare(String first, String second) {
        Matcher firstMatcher = this.versionPattern.matcher(first);
        Matcher secondMatcher = this.versionPattern.matcher(second);
        if (!firstMatcher.matches()) {
            Log.w(TAG, "could not parse upgrade script file: " + first);
        }
        if (!secondMatcher.matches()) {
            Log.w(TAG, "could not parse upgrade script file: " + second);
        }
        // A name that fails the pattern is only logged, and group() then throws
        // IllegalStateException.
        int firstFrom = Integer.parseInt(firstMatcher.group(1));
        int secondFrom = Integer.parseInt(secondMatcher.group(1));
        // A number longer than int allows makes parseInt throw NumberFormatException.
        int firstTo = Integer.parseInt(firstMatcher.group(2));
        int secondTo = Integer.parseInt(secondMatcher.group(2));
        // For x_upgrade_2-3 against x_upgrade_2-5, both from numbers are 2, and 3 < 5 returns -1.
        // For x_upgrade_3-4 against x_upgrade_2-9, 3 > 2 returns 1 without looking at the to
        // numbers.
        if (firstFrom == secondFrom) {
            if (firstTo == secondTo) {
                return 0;
            }
            return firstTo >= secondTo ? 1 : -1;
        } else if (firstFrom >= secondFrom) {
            return 1;
        } else {
            return -1;
        }
    }
}
