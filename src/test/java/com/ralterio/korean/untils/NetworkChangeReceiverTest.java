/*
 * Sends the connectivity broadcast to the registered receiver with a chosen last-open time in the
 * preferences, then checks the notification manager and the stored time. A last open eleven days
 * back yields one reminder that opens MainActivity and moves the stored time to five days back.
 * Nine days back yields nothing and leaves the time unchanged. isConnected is checked separately
 * against network infos set on the connectivity shadow. The static preferences field is cleared
 * around each test so that every test reads the preferences of its own application.
 */
package com.ralterio.korean.untils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralterio.korean.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import app.speech.DictionaryPrefs;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    /**
     * One day in milliseconds is 86,400,000; the long literal keeps products such as 11 * DAY in
     * long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static field means a preferences object left in it by an earlier test is
        // not used here.
        DictionaryPrefs.preferences = null;
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        DictionaryPrefs.preferences = null;
    }

    private void broadcastWithLastOpen(long lastOpen) {
        // commit() writes synchronously, so the value is stored before the broadcast is sent.
        DictionaryPrefs.getPrefs(app).edit().putLong("LAST_OPEN_APP", lastOpen).commit();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered through the main looper, and idle() runs the receiver before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oldLastOpenPostsReminderAndMovesItToFiveDaysAgo() {
        broadcastWithLastOpen(System.currentTimeMillis() - 11 * DAY);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The title may be either of two texts, so the test accepts both.
        assertTrue(Arrays.asList("Chúng tôi nhớ bạn!", "Hãy nhớ lại lý do mà bạn bắt đầu!")
                .contains(shadowOf(n).getContentTitle().toString()));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        long stored = DictionaryPrefs.getPrefs(app).getLong("LAST_OPEN_APP", 0);
        // The one-minute tolerance covers the time between the receiver's clock reading and this
        // one.
        assertEquals(System.currentTimeMillis() - 5 * DAY, stored, 60_000);
    }

    @Test
    public void recentLastOpenPostsNothing() {
        long lastOpen = System.currentTimeMillis() - 9 * DAY;
        broadcastWithLastOpen(lastOpen);
        assertEquals(0, shadowOf(nm).size());
        assertEquals(lastOpen, DictionaryPrefs.getPrefs(app).getLong("LAST_OPEN_APP", 0));
    }

    private static NetworkInfo info(int type, boolean connected) {
        // The arguments are the detailed state, the network type, subtype 0, available and
        // connected.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
    }

    @Test
    public void isConnectedFollowsNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                info(ConnectivityManager.TYPE_MOBILE, false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                info(ConnectivityManager.TYPE_WIFI, false));
        assertFalse(NetworkChangeReceiver.isConnected(app));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                info(ConnectivityManager.TYPE_WIFI, true));
        // A connected Wi-Fi network is enough even though mobile is still disconnected.
        assertTrue(NetworkChangeReceiver.isConnected(app));
    }
}
