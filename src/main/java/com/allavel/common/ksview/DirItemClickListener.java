/*
 * On a list click, moves the folder chooser's currentPath and posts the new subfolder list to the
 * chooser's handler as message 0.
 */
package com.allavel.common.ksview;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Browses into the clicked folder, or to the parent folder for the ".." header row.
 */
final class DirItemClickListener implements AdapterView.OnItemClickListener {
		final DirPickerDialog dialog;
		DirItemClickListener(DirPickerDialog dialog) {
			this.dialog = dialog;
		}
		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row 0 is the parent row; at a root, getParent returns null, so currentPath stays and
			// the same folder is listed again.
			if (position == 0) {
				String parentPath = new File(dialog.currentPath).getParent();
				if (parentPath != null) {
					dialog.currentPath = parentPath;
				}
			} else {
				// Other rows append the clicked name, e.g. /sdcard plus Movies gives
				// /sdcard/Movies.
				dialog.currentPath = new File(dialog.currentPath, (String) parent.getItemAtPosition(position)).getPath();
			}
			Message msg = Message.obtain(dialog.handler);
			msg.obj = DirPickerDialog.listSubdirectories(dialog.currentPath);
			msg.what = 0; // refresh directory list
			msg.sendToTarget();
		}
	}
