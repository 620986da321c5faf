/*
 * Turns the result map of a copy task into one toast, then redraws the file list so the copied
 * entry shows up.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncCallback;

import java.io.File;
import java.util.Map;

/**
 * Reports a finished copy ("canOperate" false: folder not writable, "nospace": too large,
 * "flag": copied) and shows the folder again.
 */
final class CopyFileDoneCallback extends AsyncCallback {
	final FileManagerActivity activity;
	final File destination;

	CopyFileDoneCallback(FileManagerActivity activity, File destination) {
		this.activity = activity;
		this.destination = destination;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> result) {
		String message;
		// The keys are checked in order and the first match wins. Only an explicit false in
		// canOperate counts as not writable, so a missing key moves on to the next check. For
		// example, {canOperate: true, nospace: true} gives the no-space message.
		if (Boolean.FALSE.equals(result.get("canOperate"))) {
			message = "抱歉！" + destination.getName() + " 不可写入";
		} else if (Boolean.TRUE.equals(result.get("nospace"))) {
			message = "抱歉！空间不足";
		} else if (Boolean.TRUE.equals(result.get("flag"))) {
			message = "复制完成";
		} else {
			// No key matched, for example a map without flag, so the copy is reported as failed.
			message = "抱歉！操作失败";
		}
		Toast.makeText(activity.context, message, Toast.LENGTH_LONG).show();
		// The root view is rebuilt with refreshFiles; any other folder is reloaded from
		// currentPathDir with mode 2.
		if (activity.atRoot)
			activity.refreshFiles();
		else
			activity.loadDirectory(activity.currentPathDir, 2);
	}
}
