/*
 * Reads and changes the activity's views directly from the handler's messages. Message 0 polls
 * every 200 ms: it shows the loading layer with a buffering label whenever the video is not
 * playing and hides it once playback runs. Message 10 rewrites the clock and then asks for itself
 * again a minute later.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.allavel.common.util.DateFormatter;

import java.util.Date;

/**
 * UI message loop for the MV content player: 0 buffering poll, 1 hide the list panel, 9 toast,
 * 10 clock.
 */
final class MVPlayerHandler extends Handler {
	final MVContentPlayerActivity activity;

	MVPlayerHandler(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		View refreshButton = activity.findViewById(R.id.refresh_btn);
		switch (msg.what) {
		case 0:
			// Any poll tick hides the refresh button, so it does not stay up once polling runs.
			if (refreshButton != null && refreshButton.getVisibility() == View.VISIBLE) {
				refreshButton.setVisibility(View.GONE);
			}
			if (activity.loadingLayout != null) {
				if (activity.videoView.isPlaying()) {
					if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
						activity.loadingLayout.setVisibility(View.GONE);
					}
				} else {
					activity.loadingLayout.setVisibility(View.VISIBLE);
					if (activity.requestName != null) {
						activity.requestName.setText("缓冲...");
					}
				}
			}
			// Reposts itself every 200 ms until message 0 is removed.
			sendEmptyMessageDelayed(0, 200);
			break;
		case 1:
			activity.hideListPanel();
			break;
		case 9:
			Toast.makeText(activity.getApplication(), (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		case 10:
			if (activity.subjectTime != null) {
				activity.subjectTime.setText(DateFormatter.format(new Date(), "HH:mm"));
			}
			// Dropping queued clock messages first keeps one clock loop even when message 10 is
			// sent again, as happens on each prepare.
			removeMessages(10);
			sendEmptyMessageDelayed(10, 60000);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
