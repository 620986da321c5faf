/*
 * Advances MV playback when a segment finishes: the next stream in the activity's list plays, and
 * after the last one the listener chooses what comes next from the current hour. With no program
 * list, no current program or no current item, it reloads the MV list with begintime 0. If the
 * hour equals the current program's begin time and playing is enabled, focus moves to the next
 * program, wrapping to 0, and its first item loads. If the hour equals the end time it calls
 * playNextItem; otherwise the list is reloaded.
 */
package com.allavel.vodapp4tv;

import android.media.MediaPlayer;
import android.widget.ArrayAdapter;

import com.allavel.common.Logger;
import com.allavel.common.model.AssetList;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.DateFormatter;

import java.util.Date;

final class MvCompletionListener implements MediaPlayer.OnCompletionListener {

	final KSMVActivity activity;

	MvCompletionListener(KSMVActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.i("KSMVActivity", "mVideoView.setOnCompletionListener----");
		// playIndex is incremented before the bounds check, so it ends one past the last
		// segment when the list is exhausted.
		activity.stopPlayback();
		int listSize = activity.streams.size();
		activity.playIndex++;
		if (activity.playIndex < listSize) {
			Logger.i("KSMVActivity",
					"mVideoView OnCompletionListener: startPlay position "+activity.playIndex);
			// reset() returns the MediaPlayer to its idle state before playItem loads the next
			// segment into it.
			mp.reset();
			activity.playItem(activity.playIndex);
		} else {
			try {
				if (activity.programs == null
						|| activity.programs.size() == 0
						|| activity.currentProgram == null
						|| activity.currentItem == null) {

					String loadingUrl = ApiUrls.mvListUrl;
					Logger.i("KSMVActivity",
							"setOnCompletionListener---ksmvList==null ");
					loadingUrl = CommonUtil.replaceAllLiteral(loadingUrl,
							"{begintime}", "0");
					activity.loadProgramList(loadingUrl);

				} else {

					if (activity.currentProgram != null) {
						long t1 = new Date().getTime();
						// Hour of day from 0 to 23, compared directly with the program's begin and
						// end times below.
						int hour = Integer.parseInt(DateFormatter.format(
								new Date(t1), "HH"));
						if (hour == activity.currentProgram.getBeginTime()
								&& activity.playEnabled) {

							activity.focusPosition = activity.focusPosition + 1;
							// Wraps to the first program: with 4 programs and focus at 3, focus
							// becomes 4, which is out of range, so it is set to 0.
							if (activity.focusPosition < 0
									|| activity.focusPosition >= activity.programs
											.size()) {
								activity.focusPosition = 0;
							}
							activity.currentProgram = activity.programs
									.get(activity.focusPosition);
							activity.currentIndex = 0;

							if (activity.currentProgram.getItems() == null
									|| activity.currentProgram.getItems()
											.size() == 0) {
								activity.showNoMvMessage();
							} else {
								activity.currentItem = activity.currentProgram
										.getItems().get(
												activity.currentIndex);
								activity.loadCurrentProgram();

								@SuppressWarnings("unchecked")
								final ArrayAdapter<AssetList> adapter = (ArrayAdapter<AssetList>) activity.listView
										.getAdapter();
								// The adapter is refreshed so the rows reflect the new current
								// program, then the list selects the new focus position.
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								activity.listView
										.setSelection(activity.focusPosition);
							}
						} else if (hour == activity.currentProgram.getEndTime()) {
							activity.playNextItem();
						} else {
							// Neither boundary hour matches, so the program list is fetched again
							// from begintime 0.
							String loadingUrl = ApiUrls.mvListUrl;
							Logger.i("KSMVActivity",
									"setOnCompletionListener refresh--- ");
							loadingUrl = CommonUtil.replaceAllLiteral(
									loadingUrl, "{begintime}", "0");
							activity.loadProgramList(loadingUrl);
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
