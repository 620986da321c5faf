/*
 * Background worker that downloads one channel's APK. It builds a target folder beside the
 * configured download directory and creates it if needed. It then marks its own thread id as
 * active in the fragment's downloadFlags and hands the copy to downloadFile. Any failure,
 * including an unknown file size, is reported as message -1.
 */
package com.allavel.newindex.channel;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.model.AppInfo;
import com.allavel.vodapp4tv.R;

import java.io.File;

final class DownloadThread extends Thread {

	private final TabChannelFragment fragment;
	private final AppInfo channel;
	
	DownloadThread(TabChannelFragment fragment, AppInfo channel) {
		this.fragment = fragment;
		this.channel = channel;
	}
	
	@Override
	public final void run() {
		try {
			String dirStr = new File(AppSettings.getDownloadDirProperty()).getParent()
					+ fragment.getResources().getString(R.string.ksfamily_downloadDir);
			File dir = new File(dirStr);
			if (!dir.exists()) {
				// 目录不存在，创建目录
				dir.mkdirs();
			}

			String saveTo = dirStr + channel.getPackageName() + ".apk";

			Logger.warning(fragment.TAG, "downloadAPK start");
			fragment.downloadFlags.put(getId(), true);
			fragment.downloadFile(channel.getUrl(), saveTo, getId());
		} catch (Exception e) {
			fragment.sendHandlerMessage(-1, null);
		}
	}

}
