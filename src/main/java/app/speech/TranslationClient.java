package app.speech;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import common.StringDecoder;

public class TranslationClient {
	/**
	 * Copies the response body into destination. Returns false on any IOException, in which case
	 * destination may hold partial data. Both streams are closed either way.
	 */
	public static boolean downloadFile(String urlPath, File destination) {
		// Get input stream
		try {
			URL url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty(
					"User-Agent",
					new String(
							Base64.decode(
									"TW96aWxsYS80LjAgKGNvbXBhdGlibGU7IE1TSUUgOC4wOyBXaW5kb3dzIE5UIDUuMDsgLk5FVCBDTFIgMS4xLjQzMjI7IC5ORVQgQ0xSIDIuMC41MDIxNTsp",
									Base64.DEFAULT)));
			InputStream is = conn.getInputStream();
			try (DataInputStream dis = new DataInputStream(is);
				 // Get output stream
				 DataOutputStream os = new DataOutputStream(new FileOutputStream(
						destination))) {
				byte[] buffer = new byte[1024];
				int length;

				// read returns -1 at end of stream. A zero-length write is harmless.
				while ((length = dis.read(buffer)) >= 0) {
					os.write(buffer, 0, length);
				}

				dis.close();

				os.flush();
				os.close();
			}

			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the response lines joined without line breaks. Returns "Lỗi kết nối" on a non-200
	 * code or any exception.
	 */
	public static String translate(String text, boolean isEng2Vi) {
		String response = "";
		try {
			String param = isEng2Vi ? "&sl=en&tl=vi" : "&sl=vi&tl=en";
			String serviceURL = StringDecoder.decode(
					"Tyd+hJ6GuV9dyoe2N548c75seo+LFuPK1LttCZfpcg0d7qeuZQV+1YOgbrAX9mnnvdBq1h69mAE7gEqQEq4Jcm3te/p3ha7l/6u7RTW0wSHiX6I5jR8COZW6qNfBg89FhcB7Ahq/D8m69izKCLAlAQxNZ2tPn1zBkG+vYGWpvJg=");
			String charset = "UTF-8";
			// Only the text is URL-encoded. The language pair is fixed by isEng2Vi.
			String query = param + "&text=" + URLEncoder.encode(text, charset);
			String url = serviceURL + query;

			URL requestUrl = new URL(url);
			HttpsURLConnection con = (HttpsURLConnection) requestUrl.openConnection();

			// Times are in milliseconds: 10 s to read, 15 s to connect.
			con.setReadTimeout(10000);
			con.setConnectTimeout(15000);
			con.addRequestProperty("User-Agent", StringDecoder
					.decode("Il8KQDtuw0QuhNhCN1QlFLXVsIg+A4ZEIuprVjXGzOD8VjBx5KO0dA7F0T8yG0jm"));

			int responseCode = con.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {

				BufferedReader in = new BufferedReader(new InputStreamReader(
						con.getInputStream()));

				String inputLine;

				while ((inputLine = in.readLine()) != null) {
					response += inputLine;
				}
				in.close();
			} else {
				response = "Lỗi kết nối";
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = "Lỗi kết nối";
		}
		return response;
	}

	/**
	 * Each call starts a new thread and returns immediately. Failures are never reported to the
	 * caller.
	 */
	public static void speak(final Context context, final String words,
			final String lang) {
		Thread sourceThread = new Thread() {

			@Override
			public void run() {
				MediaPlayer player = new MediaPlayer();
				// Newlines become '.', the text is URL-encoded (spaces become '+'), and "%0A" is
				// appended. textlen counts this encoded form; for example, "hi there" becomes
				// "hi+there%0A", length 11.
				String message = words.replace('\n', '.');
				try {
					message = URLEncoder.encode(message, "UTF-8") + "%0A";
					String serviceUrl = new String(
							Base64.decode(
									"aHR0cHM6Ly90cmFuc2xhdGUuZ29vZ2xlLmNvbS90cmFuc2xhdGVfdHRzP3RrPTI4MzgwMCZjbGllbnQ9dHctb2ImdG90YWw9MSZpZHg9MCZxPQ==",
									Base64.DEFAULT));
					String url = serviceUrl + message + "&tl=" + lang
							+ "&textlen=" + message.length();

					File cacheDir = context.getCacheDir();
					// The same text and language map to the same file, so a cached file is reused.
					File file = new File(cacheDir, message + lang
							+ ".mp3");
					// Rejects names whose canonical path resolves outside the cache directory, for
					// example names containing "../".
					if (!file.getCanonicalPath().startsWith(
							cacheDir.getCanonicalPath() + File.separator)) {
						throw new IOException("Invalid cache file name");
					}
					// An existing file is played without downloading it again.
					if (!file.exists()) {
						file.createNewFile();
						// a failed download must not stay behind as a cached file
						if (!downloadFile(url, file)) {
							file.delete();
						}
					}
					player.setDataSource(file.getAbsolutePath());
					player.prepare();
					// the player is released once the sound has played, or when it fails
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					player.start();

				} catch (IllegalArgumentException e) {
					player.release();
				} catch (IllegalStateException e) {
					player.release();
				} catch (IOException e) {
					player.release();
				}
			}

		};

		sourceThread.start();

	}
}
