/*
 * Handles one choice from a download task's menu, with the activity and task fixed at
 * construction. Cases 1 and 3 need the bound download service and do nothing while it is null;
 * after changing a task they call startWorkerThread on the activity. Case 2 passes the media dir,
 * id and file paths to DownloadExploreListActivity, and play builds the playlist for the video
 * player.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.MediaDownloadTask;
import com.allavel.videoplayer.ThirdPartyVideoPlayerActivity;
import com.allavel.videoplayer.VideoPlayerSWActivity;
import com.allavel.videoplayer.VideoPlayerV4Activity;

import java.io.File;
import java.util.ArrayList;

/**
 * The menu of a task: 0 plays its chapter files (from the one last played), 1 pauses a running
 * task or restarts a failed one (a finished task has nothing to do), 2 lists its files, 3 deletes
 * it with its files.
 */
final class ItemDialogListener implements DialogInterface.OnClickListener {
	final DownloadServiceActivity activity;
	final MediaDownloadTask task;

	ItemDialogListener(DownloadServiceActivity activity, MediaDownloadTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			play();
			break;
		case 1:
			// A finished task is left as is; an error task restarts and any other pauses.
			if (activity.downloadService == null || task.isFinished())
				break;
			if (task.isError()) {
				activity.downloadService.restartTask(task);
			} else {
				activity.downloadService.pauseTask(task);
			}
			activity.startWorkerThread();
			break;
		case 2:
			Intent explore = new Intent(activity, DownloadExploreListActivity.class);
			explore.putExtra("taskDownloadDir", task.getDefaultMediaDir());
			explore.putExtra("taskId", task.getTaskId());
			explore.putStringArrayListExtra("filenames", task.getFilePaths());
			activity.startActivity(explore);
			break;
		case 3:
			if (activity.downloadService != null) {
				activity.downloadService.deleteTask(task);
				activity.startWorkerThread();
			}
			break;
		default:
			break;
		}
	}

	private void play() {
		ArrayList<String> files = task.getFilePaths();
		// resultCodes is keyed by the task's media dir and holds the index last played.
		Integer last = ThirdPartyVideoPlayerActivity.resultCodes.get(task.getDefaultMediaDir());
		// A missing or out-of-range index falls back to 0; with 3 files and a stored 5, playback
		// starts at file 0.
		int index = (last == null || last.intValue() >= files.size()) ? 0 : last.intValue();
		// isEmpty is checked first so get is never called on an empty list; a missing start file
		// also stops here with a toast.
		if (files.isEmpty() || !new File(files.get(index)).exists()) {
			Toast.makeText(activity, activity.getString(R.string.file_unfinished_text), Toast.LENGTH_LONG).show();
			return;
		}
		ArrayList<String> urls = new ArrayList<String>();
		// Every path becomes a file URI string, so the player gets the whole list and starts at
		// index.
		for (int i = 0; i < files.size(); i++) {
			urls.add(Uri.fromFile(new File(files.get(i))).toString());
		}
		AppSettings.setContextPreference(activity, ApiUrls.PREFS_NAME, activity.lastPlayAssetKey, String.valueOf(task.getTaskId()));
		DownloadServiceActivity.incrementAssetCounter(activity, task);
		Intent player = new Intent();
		if (AppSettings.isThirdPartyPlayerEnabled(activity.getApplicationContext())) {
			player.setClass(activity, VideoPlayerSWActivity.class);
		} else {
			player.setClass(activity, VideoPlayerV4Activity.class);
		}
		player.putStringArrayListExtra("urls", urls);
		player.putExtra("currPlayUrlIndex", index);
		player.putExtra("taskDownloadDir", task.getDefaultMediaDir());
		player.putExtra("assetName", task.getVideoName());
		activity.startActivity(player);
	}
}
