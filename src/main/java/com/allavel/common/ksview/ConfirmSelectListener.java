/*
 * Confirms the picker's current path as the download folder once the user accepts the
 * zero-free-space warning raised by SelectFolderListener. It reaches all of its state through that
 * listener's dialog: the path, the application, the context and the handler. A valid directory is
 * stored in settings, shown in the host activity's download-dir view, and the picker is dismissed.
 * On failure a toast text is posted to the dialog's handler and the picker stays open.
 */
package com.allavel.common.ksview;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.vodapp4tv.R;

import java.io.File;

/**
 * The checks below match the ones SelectFolderListener runs when space is available, so both
 * routes store the same two settings for an accepted folder.
 */
final class ConfirmSelectListener implements DialogInterface.OnClickListener {
		final SelectFolderListener selectListener;
		ConfirmSelectListener(SelectFolderListener selectListener) {
			this.selectListener = selectListener;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			File selectedFolder = new File(selectListener.dialog.currentPath);
			if (selectedFolder.isDirectory()) {
				// When the package name contains this substring, any directory is accepted with no
				// read or write check; every other package must also pass canWrite and canRead.
				if (selectListener.dialog.application.getPackageName().toLowerCase().contains("vodapp4tv")) {
					AppSettings.setMediaFileDir(selectListener.dialog.context, selectListener.dialog.currentPath);
					AppSettings.setDefaultString(selectListener.dialog.context, selectListener.dialog.application.getString(R.string.setting_download_dir_key), selectListener.dialog.currentPath);
					// The dialog's context is cast to Activity, so the picker must have been built
					// with an Activity context; the lookup searches that activity's views, not the
					// dialog's, and may return null.
					TextView tv = (TextView)((Activity)selectListener.dialog.context).findViewById(R.id.setting_download_dir);
					if (tv != null) {
						tv.setText(selectListener.dialog.currentPath);
					}
					selectListener.dialog.dismiss();
				} else {
					if (selectedFolder.canWrite() && selectedFolder.canRead()) {
						AppSettings.setMediaFileDir(selectListener.dialog.context, selectListener.dialog.currentPath);
						AppSettings.setDefaultString(selectListener.dialog.context, selectListener.dialog.application.getString(R.string.setting_download_dir_key), selectListener.dialog.currentPath);
						TextView tv = (TextView)((Activity)selectListener.dialog.context).findViewById(R.id.setting_download_dir);
						if (tv != null) {
							tv.setText(selectListener.dialog.currentPath);
						}
						selectListener.dialog.dismiss();
					} else {
						// A what of 1 makes DirPickerHandler show msg.obj as a short toast when it
						// handles the message.
						Message msg = Message.obtain(selectListener.dialog.handler);
						msg.obj = "目录不可读写，无法设置为下载路径";
						msg.what = 1; // toast message
						msg.sendToTarget();
					}
				}	
			} else {
				Message msg = Message.obtain(selectListener.dialog.handler);
				msg.obj = "非法目录无法设置为下载路径";
				msg.what = 1; // toast message
				msg.sendToTarget();
			}
		}
	}
