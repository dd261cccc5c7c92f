/*
 * Checks how the store inventory sets the pro flag when MainActivity or ActivityRemoveAd starts,
 * how the remove-ads screen handles an unpaid purchase, and what pro changes on the main screen.
 * Each test resets AppStatics and sets a test inventory that reports billing as unsupported, so
 * pro is set only where a test asks for it. Launches idle the main looper so the posted inventory
 * answer is applied before the pro flag is read.
 */
package com.ralterio.korean.ui;

import app.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralterio.tienganh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.speech.DictionaryPrefs;
import billing.InventoryService;

/** The store check at start, the remove-ads screen and what pro changes. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        AppStatics.reset();
        // false stands for billing not supported; the helper below passes true plus owned item ids
        // for a supported store.
        InventoryService.setTestInventory(false);
    }

    private static <T extends Activity> T start(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        // Runs the inventory answer and other work posted during launch.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Pro follows the inventory's "remove_ad" and is left alone when billing is not supported. */
    private void proFollowsInventory(Class<? extends Activity> screen) {
        InventoryService.setTestInventory(true, "remove_ad");
        start(screen);
        assertTrue(DictionaryPrefs.isPro(app));
        // When billing is unsupported the flag keeps its last value, here still true.
        InventoryService.setTestInventory(false);
        start(screen);
        assertTrue(DictionaryPrefs.isPro(app));
        // A supported store that owns nothing clears pro, and the next unsupported launch leaves
        // it cleared.
        InventoryService.setTestInventory(true);
        start(screen);
        assertFalse(DictionaryPrefs.isPro(app));
        InventoryService.setTestInventory(false);
        start(screen);
        assertFalse(DictionaryPrefs.isPro(app));
    }

    @Test
    public void mainActivityStoreCheckSetsPro() {
        proFollowsInventory(MainActivity.class);
    }

    @Test
    public void removeAdStoreCheckSetsPro() {
        proFollowsInventory(ActivityRemoveAd.class);
    }

    @Test
    public void purchaseAnswersUnpaid() {
        ActivityRemoveAd a = start(ActivityRemoveAd.class);
        String price = ((TextView) a.findViewById(R.id.tv_gia)).getText().toString();
        // The price text is passed as the message, so a failure shows the actual text.
        assertTrue(price, price.startsWith("Giá: 50.000 đ") && price.endsWith("29.000 đ"));
        a.findViewById(R.id.btn_get).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The unpaid purchase is reported as an OnError log under the PurchaseListener tag; pro
        // stays off and the screen stays open.
        assertTrue(ShadowLog.getLogsForTag("PurchaseListener").stream().anyMatch(l -> l.msg.equals("OnError")));
        assertFalse(DictionaryPrefs.isPro(app));
        assertFalse(a.isFinishing());
    }

    @Test
    public void proGetsProTitleNoAdsAndNoRemoveAdsRow() {
        DictionaryPrefs.setPro(app, true);
        MainActivity a = start(MainActivity.class);
        assertEquals("Tiếng Anh Giao Tiếp Pro", a.tv_title.getText().toString());
        // For pro users no interstitial or banner is created and the ad layout stays empty.
        assertNull(a.interstitialAd);
        assertNull(a.adView);
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.ad_layout)).getChildCount());
        assertEquals(View.GONE, a.fragmentDrawer.getView().findViewById(R.id.menu_remove_ads).getVisibility());
    }
}
