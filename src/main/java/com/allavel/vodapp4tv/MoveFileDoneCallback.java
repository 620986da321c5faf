/*
 * Runs with the result map of a finished move, picks one toast text and then redraws the listing
 * the user was in.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncCallback;

import java.io.File;
import java.util.Map;

/**
 * Reports a finished move ("canOperate" false: folder not writable, "flag": moved, which also
 * empties the clipboard) and shows the folder again.
 */
final class MoveFileDoneCallback extends AsyncCallback {
	final FileManagerActivity activity;
	final File destination;
	final File source;

	MoveFileDoneCallback(FileManagerActivity activity, File destination, File source) {
		this.activity = activity;
		this.destination = destination;
		this.source = source;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> result) {
		String message;
		// Writability is tested first, so a missing or true canOperate falls through to the flag;
		// a missing flag counts as failure.
		if (Boolean.FALSE.equals(result.get("canOperate"))) {
			message = "抱歉！" + destination.getName() + " 不可写入";
		} else if (Boolean.TRUE.equals(result.get("flag"))) {
			message = "移动完成";
			activity.clipboardFile = null;
		} else {
			message = "抱歉！操作失败";
		}
		Toast.makeText(activity.context, message, Toast.LENGTH_LONG).show();
		// At the root the storage roots are reloaded; otherwise the current folder is listed again
		// with mode 2.
		if (activity.atRoot)
			activity.refreshFiles();
		else
			activity.loadDirectory(activity.currentPathDir, 2);
	}
}
