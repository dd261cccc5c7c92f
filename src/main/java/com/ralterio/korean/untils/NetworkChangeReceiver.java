/*
 * Posts a reminder notification when the saved LAST_OPEN_APP timestamp is more than ten days old,
 * then moves that timestamp forward so reminders repeat at most every five days. onReceive reads
 * and writes the timestamp through DictionaryPrefs and passes the chosen title and text to
 * showNotification, which opens MainActivity on tap. isConnected is a separate static check of
 * whether any network is in the CONNECTED state.
 */
package com.ralterio.korean.untils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ralterio.korean.ui.MainActivity;
import com.ralterio.tienganh.R;

import app.speech.DictionaryPrefs;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
    	// A missing key defaults to now, so the difference is about zero and no reminder fires
    	// until a timestamp has been stored.
    	long lastTime = DictionaryPrefs.getPrefs(context).getLong("LAST_OPEN_APP", System.currentTimeMillis());
		long currentTime = System.currentTimeMillis();
		// remind after 10 days without opening the app
		if((currentTime-lastTime-10*24*3600*1000)>0)
		{
			String title = null;
			String message = null;
			// The parity of the clock reading picks one of the two message pairs.
			if(System.currentTimeMillis()%2==0)
			{
				title = "Chúng tôi nhớ bạn!";
				message = "Đã lâu rồi bạn chưa học Tiếng Anh. Hãy mở ứng dụng và bắt đầu học ngay nào.";
			}
			else 
			{
				title = "Hãy nhớ lại lý do mà bạn bắt đầu!";
				message = "Mở ứng dụng và tiếp tục mục tiêu chinh phục tiếng Anh của bạn";
			}
			this.showNotification(context,title,message);
			SharedPreferences.Editor editor = DictionaryPrefs.getPrefs(context).edit();
			// Stores now minus five days (432,000,000 ms). The check therefore passes again five
			// days later: if the app stays closed, reminders come at day 10, 15, 20 and so on.
			editor.putLong("LAST_OPEN_APP", currentTime-5*24*3600*1000);
			// commit writes synchronously, so the new time is saved before onReceive returns.
			editor.commit();
		}
    }
    
    /**
     * Returns true at the first network found CONNECTED, and false when there is no
     * ConnectivityManager, no network list, or no connected entry.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.v("NetworkChangeReceiver",
                                "Now you are connected to Internet!");
                        return true;
                    }
                }
            }
        }
        Log.v("NetworkChangeReceiver",
                "You are not connected to Internet!");
        return false;
    }
    
    /**
     * A fixed ID means each reminder replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 0;  
    public final void showNotification(final Context context, String title, String text) {
        // Create the notification  
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, (String) null);   
        builder.setSmallIcon(R.mipmap.ic_launcher);  
  
        builder.setContentTitle(title);
        builder.setContentText(text);  
  
        // Add when the notification is selected  
        Intent intent = new Intent(context, MainActivity.class);  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
  
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent across reminders.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,  
                intent, PendingIntent.FLAG_UPDATE_CURRENT);  
        builder.setContentIntent(pendingIntent);  
  
        // Send the notification to the user via the Notification Manager.  
        NotificationManager notificationMgr = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );  
        notificationMgr.notify(NOTIFICATION_ID, builder.build());  
  
    }
}
