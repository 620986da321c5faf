/*
 * Dialog button handler that starts a download once the download directory is writable, or else
 * posts a message with what 4 to the activity's handler.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.allavel.common.AppSettings;
import com.allavel.common.model.AssetItem;

final class MediaDirConfirmListener
implements DialogInterface.OnClickListener
{

	final AssetInfoBaseActivity activity;
	final AssetItem assetInfo;
	final String source;

	MediaDirConfirmListener(AssetInfoBaseActivity activity, AssetItem assetInfo, String source) {
		this.activity = activity;
		this.assetInfo = assetInfo;
		this.source = source;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!AppSettings.isDownloadDirWritable()) {
			Message message = Message.obtain(activity.handler);
			message.what = 4;
			message.sendToTarget();
		} else {
			AppSettings.setDefaultString(activity,
					"firstsetting_mediafiledir", "1");

			activity.downloadFile(assetInfo,source);
		}
	}
}
