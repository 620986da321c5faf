/*
 * Async callback run after a delete of owner.file: it reads the "flag" entry of the result map,
 * shows a long toast with the outcome, and redraws the file list.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncCallback;

import java.util.Map;

/**
 * Reports a finished delete ("flag") and shows the folder again.
 */
final class FileDeleteDoneCallback extends AsyncCallback {
	final DeleteConfirmListener owner;

	FileDeleteDoneCallback(DeleteConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> result) {
		FileManagerActivity activity = owner.activity;
		// Boolean.TRUE.equals counts a missing, null or non-Boolean flag as a failure.
		boolean deleted = Boolean.TRUE.equals(result.get("flag"));
		Toast.makeText(activity.context, deleted ? "已删除 " + owner.file.getName() : "抱歉！操作失败", Toast.LENGTH_LONG).show();
		// At the root the whole list is rebuilt; inside a folder only that folder is reloaded,
		// with mode value 2.
		if (activity.atRoot)
			activity.refreshFiles();
		else
			activity.loadDirectory(activity.currentPathDir, 2);
	}
}
