/*
 * Applies messages posted by the picker's classes on the handler's thread. A what of 0 installs a
 * new adapter over the given names and rewrites the path label with the space available at
 * currentPath; a what of 1 shows the string payload as a short toast. Other codes are only passed
 * to the base Handler.
 */
package com.allavel.common.ksview;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.StorageUtil;
import com.allavel.vodapp4tv.R;

import java.util.List;

 final class DirPickerHandler extends Handler {
		final DirPickerDialog dialog;
		DirPickerHandler(DirPickerDialog dialog) {
			this.dialog = dialog;
		}
		@Override
		public final void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				try {
					// A payload that is not a List throws ClassCastException here. The catch
					// prints it and the list keeps its old adapter.
					List<String> objects = (List<String>) msg.obj;
					DirPickerDialog.DirListAdapter notes = dialog.new DirListAdapter(
							dialog.context, R.layout.download_dirlist_dialog_row,
							objects);
					ListView listview = (ListView) dialog.findViewById(R.id.downloadDir_dialog_listview);
					listview.setAdapter(notes);
					notes.notifyDataSetChanged();
					TextView tv = (TextView) dialog.findViewById(R.id.downloadDir_dialog_tv);
					if (tv != null) {
						// The label reads currentPath at the moment the message is handled, not
						// when it was sent.
						tv.setText(dialog.currentPath+"(可用:"+StorageUtil.formatSize(StorageUtil.getAvailableBytes(dialog.currentPath))+")");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				String path = (String) msg.obj;
				Toast.makeText(dialog.application, path, Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	}
