/*
 * Plays a bundled asset sound through NotifySoundService while the button shows its listening
 * drawable, then restores the normal drawable. The background step reads the asset's duration and
 * sends it with the path to the service. It then sleeps for that long, so onPostExecute resets the
 * button about when playback ends.
 */
package app.speech;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.ImageButton;

import com.ralterio.korean.untils.NotifySoundService;
import com.ralterio.tienganh.R;

import java.io.IOException;

public class NotifySoundTask extends AsyncTask<Void, Void, Void> {
	public Context context;
	public ImageButton button;
	public String soundPath = "";

	public NotifySoundTask(Context context, ImageButton button,
			String soundPath) {
		super();
		this.button = button;
		this.soundPath = soundPath;
		this.context = context;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

		// The button may be null; in that case only the sound is played.
		if (button != null) {
			button.setBackgroundResource(R.drawable.listen_focus);
		}
	}

	@Override
	public Void doInBackground(Void... params) {
		try {
			// Fallback duration in milliseconds, used when the metadata is missing, can't be
			// parsed or reads zero.
			long dur = 3000;

			AssetFileDescriptor fd = context.getAssets().openFd(soundPath);
			MediaMetadataRetriever meta = new MediaMetadataRetriever();
			meta.setDataSource(fd.getFileDescriptor(),
					fd.getStartOffset(), fd.getLength());

			String time = meta
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// Released before parsing, because only the duration string is needed from it.
			meta.release();
			try {
				dur = Long.parseLong(time);
			} catch (Exception ex) {
			}
			if (dur == 0)
				dur = 3000;
			Intent intent = new Intent(context, NotifySoundService.class);
			intent.putExtra("ID", soundPath);
			intent.putExtra("DUR", dur);

			context.getApplicationContext().startService(intent);

			SystemClock.sleep(dur);
			fd.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (button != null) {
			button.setBackgroundResource(R.drawable.listen);
		}

	}
}
