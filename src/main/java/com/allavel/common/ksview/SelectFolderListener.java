/*
 * Handles the select button. With zero or fewer available bytes at currentPath it asks for
 * confirmation and leaves the decision to ConfirmSelectListener; otherwise it runs the same checks
 * inline. A directory that passes is stored as both the media file dir and the download-dir
 * setting, shown in the host activity's download-dir view, and the picker closes. A failure posts
 * a toast through the dialog's handler and leaves the picker open.
 */
package com.allavel.common.ksview;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.StorageUtil;
import com.allavel.vodapp4tv.R;

import java.io.File;

final class SelectFolderListener implements View.OnClickListener {
		final DirPickerDialog dialog;
		SelectFolderListener(DirPickerDialog dialog) {
			this.dialog = dialog;
		}
		@Override
		public final void onClick(View arg0) {
			// Only the low-space case needs a second confirmation; the checks after it match
			// ConfirmSelectListener.onClick.
			if (StorageUtil.getAvailableBytes(dialog.currentPath)<=0) {
				AlertDialog.Builder ab = new AlertDialog.Builder(dialog.context);
				ab.setIcon(dialog.application.getApplicationInfo().icon)
				.setTitle(dialog.application.getString(R.string.app_name))
				.setMessage("当前路径剩余空间为 0字节，您确定设置该路径为现在路径吗？")
				.setPositiveButton(R.string.str_ok, new ConfirmSelectListener(SelectFolderListener.this))
				.setNegativeButton(R.string.str_cancel, new CancelSelectListener(SelectFolderListener.this)).create().show();
			} else {
				File selectedFolder = new File(dialog.currentPath);
				if (selectedFolder.isDirectory()) {
					// When the package name contains this substring, any directory is accepted
					// without read or write checks.
					if (dialog.application.getPackageName().toLowerCase().contains("vodapp4tv")) {
						AppSettings.setMediaFileDir(dialog.context, dialog.currentPath);
						AppSettings.setDefaultString(dialog.context, dialog.application.getString(R.string.setting_download_dir_key), dialog.currentPath);
						// This requires dialog.context to be an Activity; the target view belongs
						// to that activity and may be absent, hence the null check.
						TextView tv = (TextView)((Activity)dialog.context).findViewById(R.id.setting_download_dir);
						if (tv != null) {
							tv.setText(dialog.currentPath);
						}
						dialog.dismiss();
					} else {
						if (selectedFolder.canWrite() && selectedFolder.canRead()) {
							AppSettings.setMediaFileDir(dialog.context, dialog.currentPath);
							AppSettings.setDefaultString(dialog.context, dialog.application.getString(R.string.setting_download_dir_key), dialog.currentPath);
							TextView tv = (TextView)((Activity)dialog.context).findViewById(R.id.setting_download_dir);
							if (tv != null) {
								tv.setText(dialog.currentPath);
							}
							dialog.dismiss();
						} else {
							// The toast goes through the handler rather than straight to Toast,
							// matching how the other picker classes report errors.
							Message msg = Message.obtain(dialog.handler);
							msg.obj = "目录不可读写，无法设置为下载路径";
							msg.what = 1; // toast message
							msg.sendToTarget();
						}
					}	
				} else {
					Message msg = Message.obtain(dialog.handler);
					msg.obj = "非法目录无法设置为下载路径";
					msg.what = 1; // toast message
					msg.sendToTarget();
				}
			}
		}
	}
