/*
 * Builds the service entrance choices from AppDefaults into the activity's entranceList and a
 * same-sized entranceNames array. Both are indexed alike, so a dialog row index can be looked up
 * in entranceList. Each entrance whose URL equals the saved entrance sends a what 0 message with
 * its title to the activity's handler, instead of touching views here.
 */
package com.allavel.other;

import android.os.Message;

import com.allavel.common.AppDefaults;
import com.allavel.common.AppSettings;

final class EntranceLoadRunnable implements Runnable {
	final SettingDetailActivity activity;
	EntranceLoadRunnable(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void run()
	{
		String str = AppSettings.getServiceEntrance(this.activity.getApplication());
		this.activity.entranceList = AppDefaults.getInstance(this.activity.getApplication()).getEntrances();
		this.activity.entranceNames = new String[this.activity.entranceList.size()];
		 
		for (int i = 0; i < this.activity.entranceList.size(); i++)
		{
			AppDefaults.Entrance localEntrance = (AppDefaults.Entrance)this.activity.entranceList.get(i);
			this.activity.entranceNames[i] = localEntrance.getTitle();
			if (str.equals(localEntrance.getUrl()))
			{
				Message localMessage = this.activity.handler.obtainMessage();
				localMessage.what = 0;
				localMessage.obj = localEntrance.getTitle();
				localMessage.sendToTarget();
			}
		}
	}
}
