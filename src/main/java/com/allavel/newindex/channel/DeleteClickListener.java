/*
 * Cancels a download on click: it deletes the file in the external-storage download folder if
 * there is one, sets the owner's downloader stopped flag and dismisses the download dialog. The
 * stored name goes through DownloadThread.getFileName before the path is built.
 */
package com.allavel.newindex.channel;

import android.os.Environment;
import android.view.View;

import com.allavel.DownloadThread;

import java.io.File;

final class DeleteClickListener implements View.OnClickListener {
	  final TabHomeFragment owner;
	  final String fileName;

	DeleteClickListener(TabHomeFragment owner, String fileName2) {
		this.owner = owner;
		this.fileName = fileName2;
	}
	
	@Override
	public final void onClick(View view) {
		
		String str1 = String.valueOf(Environment.getExternalStorageDirectory());
        DownloadThread localDownloadThread = this.owner.downloader;
        // Builds the path under external storage as "<root>/kuaishou/download/<name>", with the
        // name taken from DownloadThread.getFileName.
        String str2 = str1 + "/kuaishou/download/" + DownloadThread.getFileName(this.fileName);
        File localFile = new File(str2);
        // A missing file is skipped, and a failed delete is not reported.
        if (localFile.exists())
          localFile.delete();
        this.owner.downloader.stopped = true;
        this.owner.downloadDialog.dismiss();
	}
}
