package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shown when the requested source has no such video: choosing a source plays it, Retry asks the
 * same source again and Back closes the player.
 */
final class SourcePicker implements Runnable {
	final CloudPushPlayerV4Activity activity;
	final String[] names;
	final String[] codes;
	final String sortCode;

	SourcePicker(CloudPushPlayerV4Activity activity, String[] names, String[] codes, String sortCode) {
		this.activity = activity;
		this.names = names;
		this.codes = codes;
		this.sortCode = sortCode;
	}

	@Override
	public final void run() {
		// The dialog shows the choices in the order of names; the index the user picks is then
		// used to look up codes.
		new AlertDialog.Builder(activity).setTitle("当前选择的来源暂无该视频，请选择其他来源")
				.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which indexes names, so codes must line up with names entry for entry
						// and be at least as long.
						activity.playEpisode(null, codes[which], true);
					}
				})
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Retry always requests sortCode, the source this picker was built with,
						// not one picked earlier.
						activity.playEpisode(null, sortCode, true);
					}
				})
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}
}
