/*
 * Handles the choice made in the long-press dialog for a downloaded app. Item 0 deletes the file
 * at the path getApkPath gives for argument 20 and then reopens the download dialog. Any other
 * item deletes the files at the paths for arguments 20 and 26. Exceptions are printed and
 * swallowed.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.common.model.AppInfo;

import java.io.File;

final class AppMarketDeleteDialogListener implements DialogInterface.OnClickListener {
	final AppMarketItemLongClickListener parent;
	final AppInfo item;

	AppMarketDeleteDialogListener(AppMarketItemLongClickListener parent, AppInfo item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface arg0, int which) {
		try {
			// Index 0 matches the first entry of the options array that
			// AppMarketItemLongClickListener builds for this dialog.
			if (which == 0) {//重新下载
		        File deleteFile = new File(this.parent.activity.getApkPath(this.item, 20));//删除下载文件
		        // Only an existing regular file is deleted, so a missing file is skipped and the
		        // redownload still goes ahead.
		        if (deleteFile.exists() && deleteFile.isFile())
		            deleteFile.delete();
		        
		        AppMarketActivity.showDownloadDialog(this.parent.activity, this.item);

			} else {//清除下载文件
				File deleteFile = new File(this.parent.activity.getApkPath(this.item, 20));//删除下载文件
		        if (deleteFile.exists() && deleteFile.isFile())
		            deleteFile.delete();
		        
		        deleteFile = new File(this.parent.activity.getApkPath(this.item, 26));//删除下载文件
		        if (deleteFile.exists() && deleteFile.isFile())
		            deleteFile.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
