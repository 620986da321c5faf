package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Tells the user why a tapped file did not play: 1 no player took it, 2 the file is missing.
 */
final class ActivityHandler extends Handler {
	final DownloadExploreListActivity activity;

	ActivityHandler(DownloadExploreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only msg.what is read; any other code shows nothing.
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "抱歉，文件无法播放！", Toast.LENGTH_LONG).show();
			break;
		case 2:
			// The text for a missing file comes from resources, while the text for "no player took
			// it" is fixed here.
			Toast.makeText(activity, activity.getString(R.string.file_unfinished_text), Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
