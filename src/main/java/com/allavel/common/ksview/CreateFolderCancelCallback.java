package com.allavel.common.ksview;

import android.content.Context;
import android.os.Message;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * Shows a toast when folder creation failed with an exception.
 */
final class CreateFolderCancelCallback extends AsyncErrorCallback {
		final CreateFolderListener parent;
		CreateFolderCancelCallback(CreateFolderListener parent) {
			this.parent = parent;
		}
		@Override
		public final void onError(Context context, Exception e) {
			// The chooser's handler shows obj as a toast. The exception itself is not reported.
			Message msg = Message.obtain(parent.dialog.handler);
			msg.obj = "创建失败";
			msg.what = 1; // toast message
			msg.sendToTarget();
		}
	}
