/*
 * Error callback for the Vitamio player of VideoPlayerSWActivity_tcl. The live case replays
 * immediately; every other case hands all view and dialog work to the UI thread and returns at
 * once.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

import io.vov.vitamio.MediaPlayer;

/**
 * Live streams restart at the first segment. Otherwise playback stops and a dialog offers Back or
 * Retry of the failed segment (error -38 is only logged).
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerSWActivity_tcl activity;

	VideoErrorListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onError(MediaPlayer mp, final int what, final int extra) {
		if (activity.exitingFlag) {
			activity.playEpisode(0);
			// true reports the error as handled; the non-live path returns false.
			return true;
		}
		// The loading panel, the stop call and the dialog are reached only through runOnUiThread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
				if (loadingLayout != null) {
					loadingLayout.setVisibility(View.GONE);
				}
				activity.videoView.stopPlayback();
				if (what == -38) {
					Logger.log(activity.logTag4, "-38");
					return;
				}
				// Set only for errors that reach the dialog, not for -38.
				activity.errorFlag = true;
				new AlertDialog.Builder(activity).setTitle("提示")
						.setMessage("播放已中断,可能是您的网络质量不好.\n错误代码: " + what + "/" + extra)
						.setNegativeButton("返回", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						})
						.setNeutralButton("重试", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// currentIndex2 still points at the failed segment, so Retry
								// replays it.
								activity.playEpisode(activity.currentIndex2);
							}
						})
						.setCancelable(true).show();
			}
		});
		// Returned before the posted Runnable runs, so the dialog appears after onError has
		// finished. VitamioVideoView's wrapper ignores this value.
		return false;
	}
}
