/*
 * Drives the player screen from messages, reading and writing the activity's fields directly. what
 * 0 refreshes the position, buffer and time labels and reposts itself every 200 ms. what 1 hides
 * the controller, 12 enters a loading state, and 2 and 4 leave it and add a page of videos, with 4
 * first clearing the adapter. what 3 reports a network problem, and 7 builds the channel row from
 * a source list and starts loading its videos. what 9 toasts a string, while 112 and 113 set a
 * flag or hide the tip.
 */
package com.allavel.kanba4tv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.common.model.VideoItem;
import com.allavel.common.util.DisplayUtil;
import com.allavel.kanba4tv.KanbaNewActivity.SourceHolder;
import com.allavel.vodapp4tv.R;

import java.util.List;

final class KanbaMessageHandler extends Handler {

	final KanbaNewActivity activity;

	KanbaMessageHandler(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int currentPosition;
		int duration;
		// Looked up once per message because cases 0, 1, 2/4, 3 and 12 all show or hide it.
		View refresh = activity.findViewById(R.id.refresh_btn);
		switch (msg.what) {
		case 0:
			// A visibility of 0 is View.VISIBLE; this form is used throughout the handler.
			if ((refresh != null) && (refresh.getVisibility() == 0)) {
				refresh.setVisibility(View.GONE);
			}

			if (activity.loadingLayout != null) {
				// While the video plays the loading overlay is hidden; otherwise it is shown with
				// the buffering label, so on every tick the overlay follows the playback state.
				if (activity.videoView.isPlaying()) {
					if (activity.loadingLayout.getVisibility() == 0) {
						activity.loadingLayout.setVisibility(View.GONE);
					}
				} else {
					activity.loadingLayout.setVisibility(View.VISIBLE);
					ProgressBar pb = (ProgressBar) activity.findViewById(R.id.loading_progress);
					if (pb != null) {
						pb.setVisibility(View.VISIBLE);
					}

					if (activity.resourceNameView != null) {
						activity.videoView.getBufferPercentage();
						activity.resourceNameView.setText("缓冲...");
					}

				}
			}

			currentPosition = activity.videoView.getCurrentPosition();

			// The clamp uses the bar's current max, which is the duration set on the previous
			// tick; on the first tick it is whatever max the bar started with.
			if (currentPosition >= activity.seekBar.getMax()) {
				currentPosition = activity.seekBar.getMax();
			}
			activity.seekBar.setProgress(currentPosition);

			int progress = activity.videoView.getBufferPercentage();
			// Scales the buffer percentage into the bar's range; for example 50% with a max of
			// 600000 gives 300000.
			activity.seekBar.setSecondaryProgress((progress * activity.seekBar.getMax()) / 100);

			// Worked example: 3725000 ms gives 3725 s, so hours 1, minutes 2, seconds 5, shown as
			// 01:02:05.
			int totalSeconds = currentPosition / 1000;
			int seconds = totalSeconds % 60;
			int minutes = (totalSeconds / 60) % 60;
			int hours = totalSeconds / 60 / 60;

			activity.playedView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
			duration = activity.videoView.getDuration();
			Logger.debug("onCompletion", "" + duration);
			// The max is reset to the duration on every tick, and the next tick's clamp relies on
			// it.
			activity.seekBar.setMax(duration);

			// The same three variables are reused, so after this point they hold the duration, not
			// the position.
			totalSeconds = duration / 1000;
			seconds = totalSeconds % 60;
			minutes = (totalSeconds / 60) % 60;
			hours = totalSeconds / 60 / 60;
			// The duration text is only written while the max is positive.
			if (activity.seekBar.getMax() > 0) {
				activity.durationView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
			}

			// With a single section the tip shows the total duration; with several it shows the
			// section count.
			if ((activity.tipView != null) && (activity.channelItems != null)) {

				if (activity.channelItems.size() == 1) {
					activity.tipView.setText((String) String.format("%02d:%02d:%02d", hours, minutes, seconds));
				} else {
					activity.tipView.setText("共" + activity.channelItems.size() + "节");
				}
			}

			if ((activity.timeView != null) && (activity.channelItems != null)) {
				if (activity.channelItems.size() == 1) {
					activity.timeView.setText((String) String.format("%02d:%02d:%02d", hours, minutes, seconds));
				} else {
					activity.timeView.setText("共" + activity.channelItems.size() + "节");
				}
			}

			// The loop continues until message 0 is removed from the queue; callers that check
			// hasMessages(0) before posting keep only one loop running.
			sendEmptyMessageDelayed(0, 200L);
			break;
		case 1:
			if ((refresh != null) && (refresh.getVisibility() == 0)) {
				refresh.setVisibility(View.GONE);
			}
			activity.hideController();
			break;
		// Case 4 has no break and falls into case 2 after clearing the adapter, so a what 4 page
		// replaces the list while a what 2 page is appended to it.
		case 4:
			if (activity.adapter != null) {
				activity.adapter.clear();
				activity.adapter.notifyDataSetChanged();
			}
		case 2:
			// When expanded, the top bar and both side panels are hidden; otherwise they are
			// shown. The video container is made visible in both branches.
			if (activity.isPlayerExpanded) {
				if ((activity.topBar != null) && (activity.topBar.getVisibility() == 0)) {
					activity.topBar.setVisibility(View.GONE);
				}

				if ((activity.leftContent != null) && (activity.leftContent.getVisibility() == 0)) {
					activity.leftContent.setVisibility(View.GONE);
				}

				if ((activity.rightContent != null) && (activity.rightContent.getVisibility() == 0)) {
					activity.rightContent.setVisibility(View.GONE);
				}

				if ((activity.videoContainer != null) && (activity.videoContainer.getVisibility() != 0)) {
					activity.videoContainer.setVisibility(View.VISIBLE);
				}
			} else {
				if ((activity.topBar != null) && (activity.topBar.getVisibility() != 0)) {
					activity.topBar.setVisibility(View.VISIBLE);
				}

				if ((activity.leftContent != null) && (activity.leftContent.getVisibility() != 0)) {
					activity.leftContent.setVisibility(View.VISIBLE);
				}

				if ((activity.rightContent != null) && (activity.rightContent.getVisibility() != 0)) {
					activity.rightContent.setVisibility(View.VISIBLE);
				}

				if ((activity.videoContainer != null) && (activity.videoContainer.getVisibility() != 0)) {
					activity.videoContainer.setVisibility(View.VISIBLE);
				}
			}

			if (activity.loadMoreView != null) {
				activity.loadMoreView.setVisibility(View.GONE);
			}

			if ((activity.loadingMain != null) && (activity.loadingMain.getVisibility() == 0)) {
				activity.loadingMain.setVisibility(View.GONE);
			}

			if ((refresh != null) && (refresh.getVisibility() == 0)) {
				refresh.setVisibility(View.GONE);
			}

			// Without an adapter this returns before super.handleMessage.
			if (activity.adapter == null) {
				return;
			}

			// Emptiness is read before the page is added, so only a page that lands in an empty
			// list starts playback.
			boolean empty = activity.adapter.getCount() == 0;
			List<VideoItem> list = (List<VideoItem>) msg.obj;
			if ((list != null) && (list.size() > 0)) {
				// pendingSeek becomes the page size capped at maxRetries; for example 40 items
				// with a maxRetries of 5 gives 5. PlayUrlCallback compares retryCount with it.
				activity.pendingSeek = list.size();

				if (activity.pendingSeek > activity.maxRetries) {
					activity.pendingSeek = activity.maxRetries;
				}

				for (int j = 0; j < list.size(); ++j) {
					VideoItem item = (VideoItem) list.get(j);
					activity.adapter.add(item);
				}

				// 立即播放
				if (empty) {
					// Selects the first grid cell, makes item 0 current, resets both positions and
					// plays its first section.
					activity.channelGrid.setSelection(0);
					activity.channelGrid.requestFocus(0);
					activity.currentItem = ((VideoItem) list.get(0));
					activity.bindMicroblog(activity.currentItem);
					activity.seekPosition = 0;
					activity.selectedPosition = 0;
					activity.playChannelAt(0);
				}

				activity.adapter.notifyDataSetChanged();
			}
			break;
		case 3:
			if (activity.adapter != null) activity.adapter.requestedLastId = null;
			if (activity.loadMoreView != null) {
				activity.loadMoreView.setVisibility(View.GONE);
			}

			Toast.makeText(activity.getApplication(), activity.getString(R.string.network_problem), Toast.LENGTH_LONG).show();

			// 110: no network connection
			if ((msg.arg1 != 110) || (refresh == null)) {
				// Only a no-network error with a refresh button present goes on to replace the
				// loading view with the refresh button; any other error stops after the toast.
				break;
			}

			if (activity.loadingMain != null) {
				activity.loadingMain.setVisibility(View.GONE);
			}

			refresh.setVisibility(View.VISIBLE);
			refresh.requestFocus();

			// The listener receives this handler.
			refresh.setOnClickListener(new RefreshClickListener(this));
			break;
		case 12:
			// 111: loading the next page
			if (msg.arg1 == 111) {
				if (activity.loadMoreView != null) {
					activity.loadMoreView.setVisibility(View.VISIBLE);
				}
			} else {
				// Any what 12 without arg1 111 enters the full loading state: it resets the video,
				// hides the panels and the container, and brings loadingMain to the front.
				if (activity.videoView != null) {
					activity.videoView.reset();
				}

				// The top bar stays visible only if the channel row already has children, and
				// focus then returns to backFocusView.
				if ((activity.channelListLayout != null) && (activity.channelListLayout.getChildCount() > 0)) {
					if (activity.topBar != null) {
						activity.topBar.setVisibility(View.VISIBLE);
					}

					if (activity.backFocusView != null) {
						activity.backFocusView.requestFocus();
					}
				} else if (activity.topBar != null) {
					activity.topBar.setVisibility(View.GONE);
				}

				if (activity.leftContent != null) {
					activity.leftContent.setVisibility(View.GONE);
				}

				if (activity.rightContent != null) {
					activity.rightContent.setVisibility(View.GONE);
				}

				if (activity.videoContainer != null) {
					activity.videoContainer.setVisibility(View.GONE);
				}

				if (activity.loadMoreView != null) {
					activity.loadMoreView.setVisibility(View.GONE);
				}

				if (activity.loadingMain != null) {
					activity.loadingMain.bringToFront();
					activity.loadingMain.setVisibility(View.VISIBLE);
					ProgressBar pb = (ProgressBar) activity.findViewById(R.id.loading_progress);
					if (pb != null) {
						pb.setVisibility(View.VISIBLE);
					}

					if (activity.resourceNameView != null) {
						activity.videoView.getBufferPercentage();
						activity.resourceNameView.setText("缓冲...");
					}

				}

				if ((refresh != null) && (refresh.getVisibility() == 0)) {
					refresh.setVisibility(View.GONE);
				}
			}
			break;
		case 112:
			activity.keepSelection = true;
			break;
		case 113:
			if (activity.tipView != null) {
				activity.tipView.setVisibility(View.GONE);
			}
			break;
		case 7:
			try {
				List<SourceHolder> sourceList = (List<SourceHolder>) msg.obj;

				if ((sourceList != null) && (sourceList.size() > 0)) {
					// The channel to select is the intent's "type" extra, or the stored history
					// when that extra is null or blank.
					String paramSource = activity.getChannelHistory();
					Intent intent = activity.getIntent();
					String channelType = intent.getStringExtra("type");

					if ((channelType == null) || (channelType.trim().length() == 0)) {
						channelType = paramSource;
					}

					TextView tv = null;
					activity.channelListLayout = (LinearLayout) activity.findViewById(R.id.channel_ll);
					for (int i = 0; i < sourceList.size(); ++i) {
						SourceHolder sh = (SourceHolder) sourceList.get(i);
						if (activity.channelListLayout != null) {
							// Blank names get no view, but each view's id is its list index i, so
							// ids can skip numbers.
							if ((sh.getSourceName() != null) && (sh.getSourceName().trim().length() > 0)) {
								tv = new TextView(activity.context);
								tv.setText(sh.getSourceName());
								tv.setTextColor(0xffffffff);
								tv.setLayoutParams(new ViewGroup.LayoutParams((int) activity.context.getResources()
										.getDimension(R.dimen.dp_200), ViewGroup.LayoutParams.FILL_PARENT));
								tv.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
								tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(activity.context, 30.0F));
								tv.setSingleLine(true);
								tv.setGravity(Gravity.CENTER);
								tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
								tv.setMarqueeRepeatLimit(Integer.MAX_VALUE);

								tv.setFocusable(true);
								tv.setClickable(true);

								tv.setOnClickListener(new ChannelClickListener(this, i, sh));

								tv.setId(i);
								activity.channelListLayout.addView(tv);
							}

						}

						// Matching compares against getSourceUrl, which holds the channel type;
						// when several entries match, the last one wins.
						if ((channelType != null) && (channelType.trim().length() > 0)
								&& (channelType.equals(sh.getSourceUrl()))) {
							activity.currentListIndex = i;
							activity.selectedIndex = activity.currentListIndex;
							activity.currentSource = sh;
						}
					}

					// The fallback to the first source runs only while currentSource is null; a
					// value left from an earlier call is kept.
					if (activity.currentSource == null) {
						SourceHolder si = sourceList.get(0);
						channelType = si.getSourceUrl();
						activity.currentListIndex = 0;
						activity.selectedIndex = activity.currentListIndex;
						activity.currentSource = si;
					}

					// currentListIndex is a list index and is used here as a child index; the
					// child found is selected, focused and given the other background.
					if (activity.currentListIndex < activity.channelListLayout.getChildCount()) {
						activity.backFocusView = activity.channelListLayout.getChildAt(activity.currentListIndex);
						if (activity.backFocusView != null) {
							activity.backFocusView.setSelected(true);
							activity.backFocusView.requestFocus();
							activity.backFocusView.setBackgroundDrawable(activity.getResources().getDrawable(
									R.drawable.kanba_gallery_item_bg));
						}

					}

					// Example with 5 children: pressing right on child 4 goes to child 0's id, and
					// pressing left on child 0 goes to child 4's id.
					int lastChildIndex = activity.channelListLayout.getChildCount() - 1;
					int firstChildIndex = 0;

					// wrap focus around the channel row
					activity.channelListLayout.getChildAt(lastChildIndex).setNextFocusRightId(
							activity.channelListLayout.getChildAt(firstChildIndex).getId());
					activity.channelListLayout.getChildAt(firstChildIndex).setNextFocusLeftId(
							activity.channelListLayout.getChildAt(lastChildIndex).getId());

					activity.updateChannelArrows(sourceList.size());
					// Loads the first page of the chosen channel type, with start id "0".
					activity.loadVideoList(channelType, true, "0");
				}

			} catch (Exception e) {
				// Any exception in channel setup is only logged, and the handler still reaches
				// super.handleMessage.
				Logger.error("KanbaNewActivity", "CHANNEL_INIT error--");
				e.printStackTrace();
			}
			break;
		case 9:
			String recentPlayIndex = (String) msg.obj;
			Toast.makeText(activity.getApplication(), recentPlayIndex, Toast.LENGTH_LONG).show();
			break;
		}

		// Every case reaches this call except the early return in case 2/4.
		super.handleMessage(msg);
	}
}
