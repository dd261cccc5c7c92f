/*
 * Robolectric tests for the banner ad: whether TranslateActivity adds one, and how
 * AdBanner.createBannerAd sizes it. Each case sets screen width, height and mdpi density through
 * setQualifiers before building an activity. At mdpi one dp is one pixel, so expected heights read
 * straight off the AdView.
 */
package app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.ralterio.korean.ui.TranslateActivity;
import com.ralterio.tienganh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Before
    public void resetPrefs() {
        // Clears the cached preferences so a pro flag stored by another test is not read.
        DictionaryPrefs.preferences = null;
    }

    @Test
    public void bannerOnlyForNonProUsers() {
        RuntimeEnvironment.setQualifiers("w392dp-h780dp-mdpi");
        TranslateActivity free = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        LinearLayout container = free.findViewById(R.id.banner_container);
        // Exactly one child: for a free user the banner is the container's only view.
        assertEquals(1, container.getChildCount());
        AdView ad = (AdView) container.getChildAt(0);
        assertEquals(free.getString(R.string.ad_banner_id), ad.getAdUnitId());
        // 392 dp is in the first band: 392 / 320 * 50 = 61.25, which gives 61.
        assertEquals("392x61", ad.getAdSize().toString());
        // At mdpi the laid-out pixel height equals the 61 dp ad height.
        assertEquals(61, ad.getHeight());

        // Pro is set before a second activity is built; the first one keeps its banner.
        DictionaryPrefs.setPro(free, true);
        TranslateActivity pro = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) pro.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void sizeFollowsWidthBandsCappedByHeight() {
        // {width dp, height dp, expected banner height}
        int[][] cases = {
                {392, 780, 61},  // <= 432: width / 320 * 50
                {450, 780, 68},  // 433..526
                {600, 780, 77},  // 527..632: width / 468 * 60
                {640, 780, 81},  // 633..655
                {700, 780, 87},  // > 655: width / 728 * 90
                {800, 780, 90},  // never above 90
                {800, 400, 60},  // capped at 15% of the screen height
                {392, 300, 50},  // the cap (45) is below the floor of 50
        };
        // Example: for 800x400, the 90 ceiling is cut to 15% of 400, which is 60.
        for (int[] c : cases) {
            RuntimeEnvironment.setQualifiers("w" + c[0] + "dp-h" + c[1] + "dp-mdpi");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdView ad = AdBanner.createBannerAd(activity, new LinearLayout(activity));
            // The size prints as width x height, so the expected string joins the screen width
            // with the banner height.
            assertEquals("screen " + c[0] + "x" + c[1], c[0] + "x" + c[2], ad.getAdSize().toString());
            assertTrue(ad.getAdSize().adaptive);
        }
    }
}
