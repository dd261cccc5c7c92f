/*
 * Checks that UpgradeScriptComparator orders upgrade script asset names by the two version numbers
 * in each name, and that it throws for a name without them.
 */
package app.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeScriptComparatorTest {

    @Test
    public void upgradeScriptsSortByFromThenToVersion() {
        // A plain string sort would put 10-11 second. Numeric comparison puts it last, and the to
        // version orders 2-3 before 2-4.
        List<String> names = new ArrayList<>(Arrays.asList(
                "databases/correct_upgrade_2-4.sql", "databases/correct_upgrade_10-11.sql",
                "databases/correct_upgrade_1-2.sql", "databases/correct_upgrade_2-3.sql"));
        Collections.sort(names, new UpgradeScriptComparator());
        assertEquals(Arrays.asList("databases/correct_upgrade_1-2.sql", "databases/correct_upgrade_2-3.sql",
                "databases/correct_upgrade_2-4.sql", "databases/correct_upgrade_10-11.sql"), names);
    }

    @Test
    public void upgradeScriptWithoutVersionsFails() {
        try {
            // Only the first name lacks versions. The comparison must throw IllegalStateException,
            // so reaching fail() means no exception came.
            new UpgradeScriptComparator().compare("correct.sql", "correct_upgrade_1-2.sql");
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
