package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;

/**
 * A USB volume was mounted or removed: the list of storage roots is reloaded when it is shown.
 */
final class UsbStateCallback implements Handler.Callback {
	final FileManagerActivity activity;

	UsbStateCallback(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// Inside a folder the listing stays as it is. Only the root list of storage volumes
		// depends on what is mounted.
		if (activity.atRoot) {
			activity.refreshFiles();
		}
		return true;
	}
}
