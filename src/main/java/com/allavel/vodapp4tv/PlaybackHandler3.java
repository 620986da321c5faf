/*
 * Drives the video screen from messages posted to the main thread, switching on message.what. The
 * cases build the channel tabs and pick the initial channel, fill the asset grid and auto-play its
 * first item, and show the loading, error and retry states. Another case runs a progress loop that
 * refreshes the seek bar and the time texts every 200 ms. All state lives in fields of the
 * activity, which the listeners created here (ChannelClickListener4, ChannelFocusListener2 and the
 * two retry listeners) read and change as well. The refresh button is looked up again for each
 * message; several cases hide it and the error case can show it.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.common.model.ChannelItem;
import com.allavel.common.model.VideoAsset;
import com.allavel.common.util.StringUtil;

final class PlaybackHandler3 extends Handler {

	final WorldCupActivity activity;
	
	  
	PlaybackHandler3 (WorldCupActivity worldCupActivity) {
		activity = worldCupActivity;
	}
	
	public final void handleMessage(Message message) {
		View view = activity.findViewById(R.id.refresh_btn);
		
		switch (message.what)
		{

		case 112:
			activity.forceSelect = true;
			break;
		case 1:
			if (view != null && view.getVisibility() == View.VISIBLE)
			{
				view.setVisibility(View.GONE);
			}
			activity.hideControllers();
			break;

		case 4:
			if (activity.assetAdapter != null)
			{
				activity.assetAdapter.clear();
				activity.assetAdapter.notifyDataSetChanged();
			}
			// falls through: the cleared list is refilled like a fresh one

		case 2:
			// Full screen keeps only the video container; otherwise the top bar and both content
			// panes are shown as well.
			if (activity.isFullScreen) {
				if (activity.topLayout != null && activity.topLayout.getVisibility() == View.VISIBLE) {
					activity.topLayout.setVisibility(View.GONE);
				}
				if (activity.leftContentLayout != null && activity.leftContentLayout.getVisibility() == View.VISIBLE) {
					activity.leftContentLayout.setVisibility(View.GONE);
				}
				if (activity.rightContentLayout != null && activity.rightContentLayout.getVisibility() == View.VISIBLE) {
					activity.rightContentLayout.setVisibility(View.GONE);
				}
				if (activity.videoContainer != null && activity.videoContainer.getVisibility() != View.VISIBLE) {
					activity.videoContainer.setVisibility(View.VISIBLE);
				}
			} else {
				if (activity.topLayout != null && activity.topLayout.getVisibility() != View.VISIBLE) {
					activity.topLayout.setVisibility(View.VISIBLE);
				}
				if (activity.leftContentLayout != null && activity.leftContentLayout.getVisibility() != View.VISIBLE) {
					activity.leftContentLayout.setVisibility(View.VISIBLE);
				}
				if (activity.rightContentLayout != null && activity.rightContentLayout.getVisibility() != View.VISIBLE) {
					activity.rightContentLayout.setVisibility(View.VISIBLE);
				}
				if (activity.videoContainer != null && activity.videoContainer.getVisibility() != View.VISIBLE) {
					activity.videoContainer.setVisibility(View.VISIBLE);
				}
			}

			if (activity.loadMoreView != null)
			{

				activity.loadMoreView.setVisibility(View.GONE);

			}

			if (activity.loadingMainLayout != null && activity.loadingMainLayout.getVisibility() == View.VISIBLE)
			{
				activity.loadingMainLayout.setVisibility(View.GONE);
			}

			if (view != null && view.getVisibility() == View.VISIBLE)
			{
				view.setVisibility(View.GONE);
			}

			if (activity.assetAdapter == null)
			{   
				// Without an adapter the message ends here, before super.handleMessage is reached.
				return;  
			} 

			// Measured before appending, so only a list arriving in an empty grid (a first page,
			// or the refill after message 4) selects and plays its first item; later pages are
			// only appended.
			boolean isEmpty = activity.assetAdapter.getCount() == 0;
			java.util.List list = (java.util.List)message.obj;
			// obj must be a List of VideoAsset; a null or empty list leaves the grid unchanged.
			if (list != null && list.size() > 0)
			{
				for (int i = 0; i < list.size(); i++)
				{
					VideoAsset videoAsset = (VideoAsset)list.get(i);
					activity.assetAdapter.add(videoAsset);
				}

				if (isEmpty)
				{
					activity.gridView.setSelection(0);
					activity.gridView.requestFocus(0);

					activity.currentAsset = (VideoAsset)list.get(0);
					activity.updateStatusViews();
					WorldCupActivity.resetResumePosition(activity);
					// The new asset starts from episode 0 with no saved position before
					// loadVideo(0) is called.
					activity.episodeIndex = 0;

					if (activity.videoNameView != null)
					{
						activity.videoNameView.setText(Html.fromHtml(activity.currentAsset.getTitle()));
					}

					if (activity.durationView != null) {
						activity.durationView.setText("");	
					}

					activity.loadVideo(0);
				}

				activity.assetAdapter.notifyDataSetChanged();
			}
			break;

		case 3:
			// On a load error the adapter's requestedCount is set to -1 and a long toast reports a
			// network problem.
			if (activity.assetAdapter != null) activity.assetAdapter.requestedCount = -1;
			if (activity.loadMoreView != null)
			{
				activity.loadMoreView.setVisibility(View.GONE);
			}

			Toast.makeText(activity.getApplication(), activity.getString(R.string.network_problem), 1).show();

			// arg1 selects the retry action: 110 shows the refresh button wired to reload the play
			// list, and 2 (with a current channel) wires it to restart the topic loader; other
			// values only show the toast.
			if (message.arg1 == 110 && view != null)
			{
				if (activity.loadingMainLayout != null)
				{
					activity.loadingMainLayout.setVisibility(View.GONE);
				}
				view.setVisibility(View.VISIBLE);
				view.requestFocus();
				view.setOnClickListener(new RetryClickListener5(this));
				break;
			}

			if (message.arg1 == 2 && view != null && activity.pageLoader != null)
			{
				if (activity.loadingMainLayout != null)
				{
					activity.loadingMainLayout.setVisibility(View.GONE);
				}
				view.setVisibility(View.VISIBLE);
				view.requestFocus();
				view.setOnClickListener(new RetryPlayClickListener(this));
			}
			break;

		case 9:

			String s = (String)message.obj;
			// Shows the String carried in obj as a long toast.
			Toast.makeText(activity.getApplication(), s, 1).show();
			break;

		case 12:

			// arg1 111 only reveals the load-more indicator and leaves playback alone.
			if (message.arg1 == 111)
			{
				if (activity.loadMoreView != null)
				{
					activity.loadMoreView.setVisibility(View.VISIBLE);
				}
				break;
			}

			// Otherwise playback is reset and the screen switches to the loading layout: the
			// content panes, the video and load-more are all hidden.
			if (activity.videoView != null)
			{
				activity.videoView.reset();
			}

			// The top bar stays visible only when channel tabs exist, and focus then returns to
			// the selected tab.
			if (activity.channelLayout != null && activity.channelLayout.getChildCount() > 0)
			{
				if (activity.topLayout != null)
				{
					activity.topLayout.setVisibility(View.VISIBLE);
				}
				if (activity.fallbackFocusView != null)
				{
					activity.fallbackFocusView.requestFocus();
				}
			} else if (activity.topLayout != null)
			{
				activity.topLayout.setVisibility(View.GONE);
			}

			if (activity.leftContentLayout != null)
			{
				activity.leftContentLayout.setVisibility(View.GONE);
			}
			if (activity.rightContentLayout != null)
			{
				activity.rightContentLayout.setVisibility(View.GONE);
			}
			if (activity.videoContainer != null)
			{
				activity.videoContainer.setVisibility(View.GONE);
			}
			if (activity.loadMoreView != null)
			{
				activity.loadMoreView.setVisibility(View.GONE);
			}

			if (activity.loadingMainLayout != null)
			{
				// bringToFront moves the loading layout to the top of its parent's drawing order
				// before it is shown.
				activity.loadingMainLayout.bringToFront();
				activity.loadingMainLayout.setVisibility(View.VISIBLE);

				ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.loading_progress);
				if (progressBar != null)
				{
					progressBar.setVisibility(View.VISIBLE);
				}

				if (activity.resourceNameView != null) {
					activity.videoView.getBufferPercentage();
					activity.resourceNameView.setText("缓冲...");
				}
			}

			if (view != null && view.getVisibility() == View.VISIBLE)
			{
				view.setVisibility(View.GONE);
			}
			break;

		case 7:

			try {
				// obj is the channel list; an exception anywhere in this setup is logged and ends
				// the case.
				java.util.List channels = (java.util.List)message.obj;
				if (channels != null && channels.size() > 0) {
					// Intent extra "type" is the id of the channel to start on; values of 0 or
					// below match no channel.
					long type = activity.getIntent().getLongExtra("type", 0l);
					activity.channelLayout = (LinearLayout)activity.findViewById(R.id.channel_ll);
					for (int i = 0; i < channels.size(); i++) {
						ChannelItem channel = (ChannelItem)channels.get(i);
						// Channels with blank text get no tab, so tab ids (the list index, set
						// below) can have gaps.
						if (activity.channelLayout != null && channel.getText() != null && channel.getText().trim().length() > 0) {

							View itemview = View.inflate(activity.context, R.layout.worldcup_newstopic_item, null);
							if (itemview != null)
							{ 
								itemview.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);

								TextView itemTitle = (TextView)itemview.findViewById(R.id.title_tv);
								if (itemTitle != null)
								{
									itemTitle.setText(StringUtil.valueOrDefault(channel.getText(), ""));
								}

								TextView timeview  = (TextView)itemview.findViewById(R.id.time_tv);
								if (timeview != null)
								{
									timeview.setVisibility(View.GONE);
								}

								// Every tab after the first makes its driver_tv view visible.
								if (i > 0) {
									TextView driver = (TextView)itemview.findViewById(R.id.driver_tv);
									if (driver != null) {
										driver.setVisibility(View.VISIBLE);
									}
								}

								// Each tab gets a click listener holding its index and channel,
								// and a focus listener that recolors its title.
								itemview.setOnClickListener(new ChannelClickListener4(this, i, channel));
								itemview.setOnFocusChangeListener(new ChannelFocusListener2(this, itemTitle));
								// The view id is the list index, so the selected channel's tab can
								// be found with findViewById(channelIndex).
								itemview.setId(i);
								activity.channelLayout.addView(itemview);
							}
						}

						// A later match overrides an earlier one; with no match, the first channel
						// is used below.
						if (type > 0L && type == channel.getId())
						{

							activity.channelIndex = i;
							activity.lastIndex = activity.channelIndex;
							activity.pageLoader = channel;
						}
					}

					// The first channel is taken only when pageLoader is still null, so a channel
					// set before this message is kept.
					if (activity.pageLoader == null) {
						activity.pageLoader = (ChannelItem)channels.get(0);
						activity.channelIndex = 0;
						activity.lastIndex = activity.channelIndex;
					}

					String channelUrl = activity.pageLoader.getContentId();

					// When no tab carries that id, as for a blank-text channel, the selection step
					// is skipped.
					if (activity.channelLayout.findViewById(activity.channelIndex) != null) {
						activity.fallbackFocusView = activity.channelLayout.findViewById(activity.channelIndex);
						if (activity.fallbackFocusView != null) {
							activity.fallbackFocusView.setSelected(true);
							activity.fallbackFocusView.requestFocus();
							// requestFocusFromTouch also lets the tab take focus while the device
							// is in touch mode.
							activity.fallbackFocusView.requestFocusFromTouch();
							activity.fallbackFocusView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.kanba_gallery_item_bg));
						}
					}   

					// Wraps D-pad navigation: right from the last tab goes to the first, and left
					// from the first goes to the last.
					activity.channelLayout.getChildAt(activity.channelLayout.getChildCount() - 1).setNextFocusRightId(activity.channelLayout.getChildAt(0).getId());
					activity.channelLayout.getChildAt(0).setNextFocusLeftId(activity.channelLayout.getChildAt(activity.channelLayout.getChildCount() - 1).getId());

					// Passes the full channel count, which includes channels that got no tab.
					WorldCupActivity.updateChannelArrows(activity, channels.size());

					// Skipped when the current channel has no tab and so no focus view.
					if (activity.fallbackFocusView != null) {
						TextView titleView = (TextView)activity.fallbackFocusView.findViewById(R.id.title_tv);
						TextView timeView = (TextView)activity.fallbackFocusView.findViewById(R.id.time_tv);
						if (titleView != null)
						{
							titleView.setTextColor(activity.getResources().getColor(R.color.white));
						}
						if (timeView != null)
						{
							timeView.setTextColor(activity.getResources().getColor(R.color.white));
						}
					}

					if (activity.pageLoader != null)
					{
						WorldCupActivity.loadBackgroundImage(activity, activity.pageLoader.getImageUrl());
					}


					// Starts loading the chosen channel's topic, the same call
					// ChannelClickListener4 makes on a tab click.
					WorldCupActivity.startSpecialTopicLoader(activity, channelUrl, true); 

				}
			} catch (Exception exception) {
				Logger.error("WorldCupActivity", "CHANNEL_INIT error--");    				
				exception.printStackTrace();
			}

			break;

		case 113:

			if (activity.durationView != null)
			{
				activity.durationView.setVisibility(View.GONE);
			}

			break;


		// Progress loop: each run refreshes the loading state, the seek bar and the time texts,
		// then queues itself again for 200 ms later, so one message keeps the loop going;
		// SeekCompleteListener2 avoids queuing a second one.
		case 0:
			if (view != null && view.getVisibility() == View.VISIBLE)
			{
				view.setVisibility(View.GONE);
			}

			if (activity.loadingLayout != null) {

				// The loading overlay shows whenever the video is not playing, including while it
				// is paused.
				if (activity.videoView.isPlaying()) {
					if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
						activity.loadingLayout.setVisibility(View.GONE);
					}
				} else {
					activity.loadingLayout.setVisibility(View.VISIBLE);

					ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.loading_progress);
					if (progressBar != null)
					{
						progressBar.setVisibility(View.VISIBLE);
					}

					if (activity.resourceNameView != null) {
						int bufPercentage = activity.videoView.getBufferPercentage();
						activity.resourceNameView.setText("缓冲..." + "");
					}
				}
			}

			int position = activity.videoView.getCurrentPosition();


			// The position is capped at the seek bar's current max before that max is updated from
			// the duration below.
			if (position >= activity.seekBar.getMax()) {
				position = activity.seekBar.getMax();
			}

			activity.seekBar.setProgress(position);
			int bufPercentage = activity.videoView.getBufferPercentage();
			// The buffer percent is scaled to seek bar units, e.g. 40% of a 200000 max gives
			// 80000.
			activity.seekBar.setSecondaryProgress(bufPercentage * activity.seekBar.getMax()
					/ 100);
			// Milliseconds to h:m:s, e.g. 3725000 ms gives 3725 s, minute 62, hour 1, sec 5, then
			// minute 2, shown as 01:02:05.
			position = position / 1000;
			int minute = position / 60;
			int hour = minute / 60;
			int sec = position % 60;
			minute = minute % 60;

			activity.playedTimeView.setText(String.format("%02d:%02d:%02d",
					new Object[] { Integer.valueOf(hour),
							Integer.valueOf(minute), Integer.valueOf(sec) }));

			int duration = activity.videoView.getDuration();

			Logger.debug("onCompletion", "" + duration);
			
			// The seek bar's max is the duration in milliseconds, matching the units of the
			// position above.
			activity.seekBar.setMax(duration);
			duration = duration / 1000;

			minute = duration / 60;
			hour = minute / 60;
			sec = duration % 60;
			minute = minute % 60;
			
			// The total time is shown only once the player reports a positive duration.
			if (activity.seekBar.getMax() > 0) {
				activity.totalTimeView.setText(String.format(
						"%02d:%02d:%02d",
						new Object[] { Integer.valueOf(hour),
								Integer.valueOf(minute),
								Integer.valueOf(sec) }));
			}
			
			if (activity.durationView != null) {
				// A single episode shows its duration; several episodes show the episode count
				// instead.
				if (activity.episodes != null && duration > 0) {
					if (activity.episodes.size() == 1) {
						activity.durationView.setText(String.format(
								"%02d:%02d:%02d",
								new Object[] { Integer.valueOf(hour),
										Integer.valueOf(minute),
										Integer.valueOf(sec) }));
						
					} else {
						activity.durationView.setText("共" + activity.episodes.size() + "节");
					}
				}
			}
			
			sendEmptyMessageDelayed(0, 200);
			break;
		}
		super.handleMessage(message);
	}
}
