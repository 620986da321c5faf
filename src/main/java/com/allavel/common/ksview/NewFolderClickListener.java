/*
 * Handles the new-folder button. When StorageUtil reports zero or fewer available bytes at
 * currentPath, it first asks for confirmation through ConfirmNewFolderListener and
 * CancelNewFolderListener. Otherwise it opens a dialog with a text field whose OK button passes
 * that field to CreateFolderListener.
 */
package com.allavel.common.ksview;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.allavel.common.StorageUtil;
import com.allavel.vodapp4tv.R;

final class NewFolderClickListener implements View.OnClickListener {
		final DirPickerDialog dialog;
		NewFolderClickListener(DirPickerDialog dialog) {
			this.dialog = dialog;
		}
		@Override
		public final void onClick(View v) {
			// The <= 0 test treats zero and any negative value from getAvailableBytes alike.
			if (StorageUtil.getAvailableBytes(dialog.currentPath)<=0) {
				AlertDialog.Builder ab = new AlertDialog.Builder(dialog.context);
				ab.setIcon(dialog.application.getApplicationInfo().icon)
				.setTitle(dialog.application.getString(R.string.app_name))
				.setMessage("当前路径剩余空间为 0字节，您确定在该路径下新建文件夹吗？")
				.setPositiveButton(R.string.str_ok, new ConfirmNewFolderListener(NewFolderClickListener.this))
				.setNegativeButton(R.string.str_cancel, new CancelNewFolderListener(NewFolderClickListener.this)).create().show();
			} else {
				// The field is built on the application context, while the alert uses
				// dialog.context. CreateFolderListener reads this same instance when OK is
				// pressed.
				final EditText input = new EditText(dialog.application);
				AlertDialog ad = new AlertDialog.Builder(dialog.context)
						.setIcon(dialog.application.getApplicationInfo().icon)
						.setTitle(dialog.application.getString(R.string.app_name))
						.setView(input)
						.setPositiveButton(R.string.str_ok, new CreateFolderListener(dialog, input))
						.setNegativeButton(R.string.str_cancel, new CancelCreateFolderListener(dialog)).create();
				ad.show();
			}
		}
	}
