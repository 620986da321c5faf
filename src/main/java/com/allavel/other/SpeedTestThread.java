/*
 * Measures latency for each entrance in list order. It stores the rounded value and a status on
 * the entrance, then posts a SpeedTestResultUpdater to the UI thread after each one. The
 * stopSpeedTest flag is checked before every entry, so setting it ends the loop once the entry in
 * progress finishes.
 */
package com.allavel.other;

import android.widget.ListView;

import com.allavel.common.AppDefaults;
import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class SpeedTestThread extends Thread {
	final SettingDetailActivity activity;
	final ListView listView;

	SpeedTestThread(SettingDetailActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	public void run() {

		// Thread.run does nothing here because no Runnable was passed to the constructor.
		super.run();
		
		int index = 0;
		
		while (index < activity.entranceList.size()) {
			
			if (!activity.stopSpeedTest) {
				
				AppDefaults.Entrance entrance = activity.entranceList.get(index);
				String url = null;
				// Only the first entrance falls back to the default URL string when its own URL is
				// blank.
				if (index == 0 && (entrance.getUrl() == null || entrance.getUrl().trim().length() == 0)) {
					url = activity.context
							.getString(R.string.setting_entrance_default);
				} else {
					url = entrance.getUrl();
				}

				AppDefaults.prepareProbe(activity.getApplication());
				String host = AppDefaults.resolveHost(url.toString());
				AppDefaults.prepareProbe(activity.getApplication());
				double average = AppDefaults.measureLatency(host);
				// Rounds to two decimals through text: 12.3456 becomes "12.35" and then 12.35.
				// Locale.US keeps the '.' separator that Double.parseDouble expects.
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				average = Double.parseDouble(df.format(average));
				Logger.log("SettingDetailActivity", "average================"
						+ average);
				entrance.setLatency(average);
				// Any average that is not positive, including 0, marks the entrance with status
				// -1.
				if (average > 0) {
					entrance.setStatus(2);
				} else {
					entrance.setStatus(-1);
				}
				activity.runOnUiThread(new SpeedTestResultUpdater(this));

				index = index + 1;
			} else {
				break;
			}

		}

	}
}
