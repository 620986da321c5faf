/*
 * Handles the MV activity's UI messages. Message 0 polls every 200 ms, hiding the refresh button
 * and showing the loading layout with a buffering label while the video is not playing. Message 1
 * hides the program list, and 2 sets up playback once a program list is present. Message 3 shows a
 * network error, 9 shows the string in msg.obj as a toast, and 10 writes the current time and
 * posts itself again each minute.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.allavel.common.model.AssetList;
import com.allavel.common.util.DateFormatter;

import java.util.Date;

final class MvHandler extends Handler {

	final KSMVActivity activity;

	MvHandler(KSMVActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		KSMVActivity.ProgramAdapter programAdapter;
		View refreshButton = activity.findViewById(R.id.refresh_btn);
		switch (msg.what) {
		case 0: // 缓冲监听
			if (refreshButton != null) {
				if (refreshButton.getVisibility() == View.VISIBLE) {
					refreshButton.setVisibility(View.GONE);

				}
			}

			if (activity.loadingLayout != null) {
				if (activity.videoView.isPlaying()) {
					if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
						activity.loadingLayout.setVisibility(View.GONE);
					}
				
				} else {
					activity.loadingLayout.setVisibility(View.VISIBLE);

					if (activity.resourceNameView != null) {
						activity.videoView.getBufferPercentage();
						activity.resourceNameView.setText("缓冲...");
					}
				}
			}

			// Posting itself again makes case 0 a loop that keeps running until message 0 is
			// removed from the queue.
			sendEmptyMessageDelayed(0, 200);
			break;
		case 1: // 隐藏节目单
			if (refreshButton != null) {
				if (refreshButton.getVisibility() == View.VISIBLE) {
					refreshButton.setVisibility(View.GONE);

				}
			}
			activity.hideProgramList();

			break;
		case 2:
			// Stops and resets playback and focus, then makes current the first program whose end
			// hour equals the current hour. At 14:30 the hour is 14, so a program with end time 14
			// at index 3 becomes current, and focusPosition and appointmentIndex become 3.
			activity.stopPlayback();
			activity.focusPosition = 0;
			activity.currentIndex = 0;

			if (activity.videoView != null) {
				activity.videoView.reset();
			}

			if (activity.programs != null && activity.programs.size() > 0) {
				long t1 = new Date().getTime();
				int hour = Integer.parseInt(DateFormatter.format(
						new Date(t1), "HH"));
				activity.currentProgram = null;
				for (int i = 0; i < activity.programs.size(); i++) {
					AssetList asset = activity.programs.get(i);

					// Picks the first program whose end hour matches the current hour; if none
					// matches, currentProgram stays null.
					if (asset.getEndTime() == hour) {
						activity.currentProgram = asset;
						activity.focusPosition = i;
						activity.appointmentIndex = activity.focusPosition;
						break;
					}

				}

				// Falls back to the first program when no program matched the current hour.
				if (activity.currentProgram == null) {
					activity.currentProgram = activity.programs.get(0);
				}

				if (activity.currentProgram.getItems() == null
						|| activity.currentProgram.getItems().size() == 0) {
					activity.showNoMvMessage();
					// Returning here skips the adapter and retry setup and also
					// super.handleMessage when the chosen program has no items.
					return;
				}

				// getMVContentPosition picks the start index from the item count; the size check
				// below leaves currentItem unchanged if that index is out of range.
				activity.currentIndex = KSMVActivity
						.getMVContentPosition(activity.currentProgram
								.getItems().size());
				if (activity.currentProgram.getItems().size() > activity.currentIndex) {
					activity.currentItem = activity.currentProgram
							.getItems().get(activity.currentIndex);
				}

				// retryCount is the program count capped at maxRetries; for example 12 programs
				// with maxRetries 5 gives 5.
				activity.retryCount = activity.programs.size();
				if (activity.retryCount > activity.maxRetries) {
					activity.retryCount = activity.maxRetries;
				}

				activity.loadCurrentProgram();

				// A new adapter over the program list is set each time this case runs.
				programAdapter = activity.new ProgramAdapter(
						activity.context, R.layout.ksmv_listview_item,
						activity.programs);
				activity.listView.setAdapter(programAdapter);

				activity.hideProgramList();
				activity.updateBottomImage();
			}

			if (activity.playHintView != null) {
				activity.playHintView.setText("");
			}

			break;
		case 3: // 显示网络连接失败
			activity.showNetworkError();
			break;
		case 9: // 显示消息
			String message = (String) msg.obj;
			Toast toast = Toast.makeText(activity.getApplication(), message,
					Toast.LENGTH_LONG);
			toast.show();
			break;
		case 10: // 更新当前时间

			if (activity.subjectTimeView != null) {
				String time = DateFormatter.format(new Date(), "HH:mm");
				activity.subjectTimeView.setText(time);
			}
			// Posts message 10 again through the activity's messageHandler after 60 000 ms,
			// keeping the clock text updated every minute.
			activity.messageHandler.sendEmptyMessageDelayed(10, 60000);
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}

}
