/*
 * Builds a banner ad view, attaches it to the given container, sizes it from the screen measured
 * in density-independent pixels, and starts loading it with a default request. The height follows
 * the width in steps. It is capped at 15% of the screen height or 90, whichever is smaller, and
 * never drops below 50.
 */
package app.speech;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralterio.tienganh.R;

public class AdBanner {
	public static AdView createBannerAd(Activity activity, LinearLayout container) {
		AdView result = new AdView(activity);
		result.setAdUnitId(activity.getString(R.string.ad_banner_id));
		container.addView(result);
		AdRequest.Builder builder = new AdRequest.Builder();
		AdRequest adRequest = builder.build();

		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Screen width in dp, truncated toward zero; for example, 1080 px at density 2.625 gives
		// 411.
		int adWidth = (int) (widthPixels / density);
		AdSize adSize = AdSize.BANNER;

		int maxHeight = -1;
		DisplayMetrics displayMetrics;
		Context appContext = activity.getApplicationContext();
		if (appContext == null) {
			appContext = activity;
		}
		Resources resources = appContext.getResources();
		// maxHeight stays -1 unless the resources, their display metrics and their configuration
		// are all present; in that case the size falls back to INVALID.
		if (!(resources == null || (displayMetrics = resources.getDisplayMetrics()) == null || resources.getConfiguration() == null)) {
			maxHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
		}
		if (maxHeight == -1) {
			adSize = AdSize.INVALID;

		} else {
			// For example, a 731 dp screen gives round(109.65) = 110, so the cap is 90.
			int maxAdHeight = Math.min(90, Math.round(maxHeight * 0.15f));
			int adHeightForWidth;
			if (adWidth > 655) {
				adHeightForWidth = Math.round(adWidth / 728.0f * 90.0f);
			} else if (adWidth > 632) {
				adHeightForWidth = 81;
			} else if (adWidth > 526) {
				adHeightForWidth = Math.round(adWidth / 468.0f * 60.0f);
			} else if (adWidth > 432) {
				adHeightForWidth = 68;
			} else {
				adHeightForWidth = Math.round(adWidth / 320.0f * 50.0f);
			}
			// Clamps the height into the range from 50 to the cap, and 50 wins if the cap is
			// lower. A 411 dp width takes the last branch: round(64.22) = 64, which stays 64.
			adHeightForWidth = Math.max(Math.min(adHeightForWidth, maxAdHeight), 50);
			adSize = new AdSize(adWidth, adHeightForWidth);
		}
		adSize.adaptive = true;
		result.setAdSize(adSize);
		result.loadAd(adRequest);

		return result;
	}
}
