/*
 * Plays one sound asset each time the service is started, using a SoundPool built on a background
 * thread. onStartCommand reads the asset name and a duration from the intent, releases any
 * previous pool, interrupts a loader thread that is still alive and starts a new SoundLoadThread.
 * That thread creates the pool, stores it in the shared soundPool field and plays the sample from
 * the load-complete callback. onDestroy releases whatever pool is current.
 */
package com.ralterio.korean.untils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

@TargetApi(8) @SuppressLint("NewApi") public class NotifySoundService extends
		Service {

	public String soundId;

	public long durationMs;

	public SoundPool soundPool = null;

	public SoundLoadThread playbackThread = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		if (soundPool != null)
			soundPool.release();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (soundPool != null)
			soundPool.release();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (soundPool != null)
				soundPool.release();
			this.soundId = intent.getStringExtra("ID");
			// A missing "DUR" extra gives 10000 ms, and the value is only logged when playback
			// starts.
			this.durationMs = intent.getLongExtra("DUR", 10000);
			if (playbackThread != null && playbackThread.isAlive()) {
				playbackThread.interrupt();
			}
			playbackThread = new SoundLoadThread(this.getApplicationContext());
			playbackThread.start();
		} catch (Exception e) {
			// A null intent fails at getStringExtra inside the try and is only logged.
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public class SoundLoadThread extends Thread {
		public Context appContext = null;

		public SoundLoadThread(Context c) {
			appContext = c;
		}

		@Override
		public void run() {

			// Up to 10 simultaneous streams on the music stream. Because the pool is stored in the
			// shared field, the next start command or onDestroy releases it.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

			try {
				AssetFileDescriptor descriptor;
				// soundId is the asset file name
				descriptor = appContext.getAssets()
						.openFd(soundId);
				// Loading is asynchronous, so playback waits for the load-complete callback, which
				// is registered before the load so that a quick load is not missed.
				soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
							@Override
							public void onLoadComplete(SoundPool sp,
									                   int sampleId,
									                   int status) {
								// play the loaded sound (sampleId) once, at the full
								// volume of the music stream (1.0 of 0.0-1.0)
								float volume = 1.0f;
								try {
									// Priority 1 matters only when all 10 streams are busy, loop 0
									// plays without repeating, and rate 1 is normal speed.
									sp.play(
											sampleId, volume,
											volume,
											1,
											0,1);
									Log.e("D",durationMs+"");
		

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				soundPool.load(descriptor, 1);
				descriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}
}
