/*
 * Takes the result of resolving a playable URL for section index and starts playback. A missing
 * "realUrl" counts as a failure: retryCount grows, and once it reaches pendingSeek an error dialog
 * is shown, otherwise the next channel plays. With a URL it sets the subject and subtitle text,
 * loads the URI, records playIndex, seeks to a positive seekPosition and starts the video when
 * isPlaying is set.
 */
package com.allavel.kanba4tv;

import android.content.Context;
import android.net.Uri;
import android.text.Html;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

final class PlayUrlCallback extends AsyncCallback {
	final KanbaNewActivity activity;
	final int index;

	PlayUrlCallback(KanbaNewActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> resultMap) {
		String realUrl = (String) resultMap.get("realUrl");

		if (realUrl == null) {

			activity.showToast("当前节目无法播放...");

			++activity.retryCount;
			// retryCount is not reset here, so with pendingSeek 3 the third failure shows the
			// dialog; when pendingSeek is 0 the dialog is never shown.
			if (activity.pendingSeek > 0 && activity.retryCount >= activity.pendingSeek) {
				activity.showErrorDialog();
			} else {
				// 播放下一个频道
				activity.playNext();
			}

		} else {

			activity.useRemoteReferer = false;

			String sections = "";
			// A zero or out-of-range index falls back to section 0; for example index 5 with 3
			// items gives 0. The get(part) calls below need a non-empty list.
			int part = index > 0 && index < activity.channelItems.size() ? index : 0;

			if (activity.channelItems.size() > 1) {
				// A label appears only with more than one section, for example "第2节/共3节".
				sections = activity.channelItems.get(part).title + "/共" + activity.channelItems.size() + "节";
			}

			// Without a current item the title falls back to the section label.
			String title = activity.currentItem == null ? sections : activity.currentItem.getTitle();

			// A non-blank title is rebuilt as the section label, a space and the item title. A
			// blank one uses the content cut to 40 characters plus "...", and stays blank when
			// there is no current item.
			if (title != null && title.trim().length() != 0) {
				title = sections + " " + (activity.currentItem == null ? "" : activity.currentItem.getTitle());
			} else {

				if (activity.currentItem != null) {
					String videoTitle = activity.currentItem.getContent();
					if (videoTitle != null && videoTitle.length() > 40) {
						videoTitle = videoTitle.substring(0, 40);
					}
					title = sections + " " + videoTitle + "...";
				}

			}

			activity.subjectView.setText(Html.fromHtml(title));
			if (activity.channelItems.get(part).subtitle != null) {
				activity.urlView.setText(Html.fromHtml(activity.channelItems.get(part).subtitle));
			}

			Logger.debug("KanbaNewActivity", "loading real url call back " + realUrl);
			activity.videoView.setVideoURI(Uri.parse(realUrl));

			// Records the section actually used, and PrevVideoClickListener steps back from this
			// value.
			activity.playIndex = part;

			// 更新历史播放位置
			if (activity.seekPosition > 0) {
				activity.videoView.seekTo(activity.seekPosition);
			} else {
				activity.seekPosition = 0;
			}

			if (activity.isPlaying) {
				activity.videoView.start();
			}
		}
	}

}
