/*
 * Turns the result map of an asynchronous folder creation into feedback through the dialog's
 * handler. Status 0 posts a success toast, posts the new folder's subdirectory list for the list
 * view, and makes the new folder the current path. Statuses 1, 2 and -1 only post a toast.
 */
package com.allavel.common.ksview;

import android.content.Context;
import android.os.Message;

import com.allavel.common.async.AsyncCallback;
import com.allavel.common.util.StringUtil;

import java.util.Map;

 final class CreateFolderCallback extends AsyncCallback {
		final CreateFolderListener 	parent;
		CreateFolderCallback(CreateFolderListener parent) {
			this.parent = parent;
		}
		@Override
		public final void onResult(Context context,
				Map<String, Object> resultMap) {
			// A missing newPath falls back to an empty string rather than null.
			String newPath = StringUtil.valueOrDefault(resultMap.get("newPath"), "");
				// A missing or unparseable result defaults to 0 and so takes the success branch;
				// any code other than 0, 1, 2 or -1 does nothing.
				switch (StringUtil.parseIntOrDefault(resultMap.get("result"), 0)) {
				case 0:
					Message msg = Message.obtain(parent.dialog.handler);
					msg.obj = "创建成功";
					msg.what = 1; // toast message
					msg.sendToTarget();
					msg = Message.obtain(parent.dialog.handler);
					msg.obj = DirPickerDialog.listSubdirectories(newPath);
					msg.what = 0; // refresh directory list
					msg.sendToTarget();
					// Moving currentPath into the new folder means later selection or folder
					// creation acts inside it.
					parent.dialog.currentPath= newPath;
					break;
				case 1:
					msg = Message.obtain(parent.dialog.handler);
					msg.obj = "创建失败";
					msg.what = 1;
					msg.sendToTarget();
					break;
				case 2:
					msg = Message.obtain(parent.dialog.handler);
					msg.obj = "文件夹已存在";
					msg.what = 1;
					msg.sendToTarget();
					break;
				case -1:
					msg = Message.obtain(parent.dialog.handler);
					msg.obj = "未知错误";
					msg.what = 1;
					msg.sendToTarget();
					break;
				}
		}
	}
