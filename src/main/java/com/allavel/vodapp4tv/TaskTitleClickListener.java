/*
 * A click opens the detail screen of a download task's asset. The screen class is chosen by asset
 * type, and the id and type go along as extras, started through the adapter's context.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

import com.allavel.common.MediaDownloadTask;
import com.allavel.common.model.DownloadTask;

/**
 * A task's underlined title opens the detail page of its asset: type 10 single, 15
 * pre-education, any other series.
 */
final class TaskTitleClickListener implements View.OnClickListener {
	final DownloadServiceActivity.DownloadTaskAdapter adapter;
	final MediaDownloadTask task;

	TaskTitleClickListener(DownloadServiceActivity.DownloadTaskAdapter adapter, MediaDownloadTask task) {
		this.adapter = adapter;
		this.task = task;
	}

	@Override
	public final void onClick(View view) {
		DownloadTask info = task.getTaskInfo();
		Intent intent = new Intent();
		// For example, a task of type 11 matches neither test and opens the series screen.
		if (info.getAssetType() == 10) {
			intent.setClass(adapter.getContext(), SingleAssetActivity.class);
		} else if (info.getAssetType() == 15) {
			intent.setClass(adapter.getContext(), PreEducationAssetActivity.class);
		} else {
			intent.setClass(adapter.getContext(), SeriesAssetActivity.class);
		}
		// Both extras are put whichever screen was chosen, so every detail screen reads the same
		// keys.
		intent.putExtra("assetId", info.getAssetId());
		intent.putExtra("assetType", info.getAssetType());
		adapter.getContext().startActivity(intent);
	}
}
