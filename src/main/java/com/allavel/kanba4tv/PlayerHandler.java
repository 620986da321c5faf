/*
 * Drives the player screen's UI from message codes sent by the activity, its listeners and
 * loaders. Code 0 refreshes progress and reposts itself every 200 ms. Codes 2 and 4 fill the video
 * grid (4 empties it first) and start the first item when the grid was empty. Code 3 reports a
 * network failure, 12 switches to a loading state, and 7 builds the channel tabs and starts the
 * first search. Codes 1, 9, 112 and 113 hide controls, toast text, set forceSelect and hide the
 * hint; several codes hide the refresh button, and only 3 shows it.
 */
package com.allavel.kanba4tv;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.common.model.VideoItem;
import com.allavel.common.util.DisplayUtil;
import com.allavel.vodapp4tv.R;

import java.util.List;

/**
 * The no-argument Handler constructor binds it to the looper of the creating thread; since every
 * case touches views, that has to be the UI thread.
 */
final class PlayerHandler extends Handler {
    final KanbaNew4SWActivity activity;

    PlayerHandler(KanbaNew4SWActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        // Looked up once per message because cases 0, 1, 2, 3 and 12 show or hide it; findViewById
        // gives null if the layout lacks that id.
        final View refreshButton = this.activity.findViewById(R.id.refresh_btn);
        switch (message.what) {
        default:
            break;
        // Progress tick: updates the overlay, seek bar and time texts, then posts itself again, so
        // one message keeps the loop running until message 0 is removed.
        case 0:

            if ((refreshButton != null) && (refreshButton.getVisibility() == View.VISIBLE)) {
                refreshButton.setVisibility(View.GONE);
            }

            if (this.activity.loadingLayout != null) {
                boolean playing = this.activity.videoView.isPlaying();
                // While not playing, the loading layout and spinner show with the text
                // "buffering..."; once playing, a visible overlay is hidden.
                if (!playing) {
                    this.activity.loadingLayout.setVisibility(View.VISIBLE);
                    ProgressBar progressBar = (ProgressBar) this.activity
                            .findViewById(R.id.loading_progress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (this.activity.resourceNameView != null) {
                        this.activity.videoView.getBufferPercentage();
                        this.activity.resourceNameView.setText("缓冲...");
                    }

                } else if (this.activity.loadingLayout.getVisibility() == 0) {
                    this.activity.loadingLayout.setVisibility(8);
                }
            }

            // Position is clamped to the maximum last set on the bar so the progress never passes
            // its end.
            int position = (int) this.activity.videoView.getCurrentPosition();

            if (position >= this.activity.seekBar.getMax()) {
                position = this.activity.seekBar.getMax();
            }
            this.activity.seekBar.setProgress(position);
            this.activity.videoView.getBufferPercentage();
            this.activity.seekBar.setSecondaryProgress(0);
            int hours, minutes, seconds;
            // Example: 125000 ms gives 125 s and 2 min, so seconds 5, minutes 2, hours 0, and the
            // text reads 00:02:05.
            int allSeconds = position / 1000;
            int allMinutes = allSeconds / 60;
            int allHours = allMinutes / 60;
            seconds = allSeconds % 60;
            minutes = allMinutes % 60;
            hours = allHours;
            this.activity.playedView.setText(String.format("%02d:%02d:%02d", hours, minutes,
                    seconds));

            // The duration is read again each tick, so the bar maximum and texts follow any change
            // in the reported length.
            int duration = (int) this.activity.videoView.getDuration();
            Logger.debug("onCompletion", duration + "");
            this.activity.seekBar.setMax(duration);

            int allDurationSeconds = duration / 1000;
            int allDurationMinutes = allDurationSeconds / 60;
            int allDurationHours = allDurationMinutes / 60;
            seconds = allDurationSeconds % 60;
            minutes = allDurationMinutes % 60;

            hours = allDurationHours;
            // The maximum was just set to the duration, so this text is only rewritten when the
            // duration is positive.
            if (this.activity.seekBar.getMax() > 0)
                this.activity.durationView.setText(String.format("%02d:%02d:%02d", hours, minutes,
                        seconds));

            // With a single part the hint shows the duration; with several parts it shows "共N节",
            // meaning N parts in all.
            if ((this.activity.hintView != null) && (this.activity.sources != null)) {
                    if (this.activity.sources.size() == 1)
                        this.activity.hintView.setText(String.format("%02d:%02d:%02d", hours,
                                minutes, seconds));
                    else
                        this.activity.hintView.setText("共" + this.activity.sources.size() + "节");
            }

            // createTimeView gets the same text as the hint view, by the same rule.
            if ((this.activity.createTimeView != null) && (this.activity.sources != null)) {
                if (this.activity.sources.size() == 1)
                    this.activity.createTimeView.setText(String.format("%02d:%02d:%02d", hours,
                            minutes, seconds));
                else
                    this.activity.createTimeView.setText("共" + this.activity.sources.size() + "节");
            }
            // Reposting keeps the 200 ms loop going; removing message 0, as ItemClickListener
            // does, stops it.
            sendEmptyMessageDelayed(0, 200L);
            break;

        // Hides the refresh button and the controls.
        case 1:

            if ((refreshButton != null) && (refreshButton.getVisibility() == View.VISIBLE)) {
                refreshButton.setVisibility(View.GONE);
            }
            this.activity.hideControls();
            break;
        // Emptying the adapter here makes the fall-through into case 2 see an empty grid, so the
        // first new item starts playing.
        case 4:
            if (this.activity.listAdapter != null) {
                this.activity.listAdapter.clear();
                this.activity.listAdapter.notifyDataSetChanged();
            }
            // falls through to refill the emptied list
        case 2:

            // In full screen only the video container stays visible; otherwise the top, left and
            // right panels are shown around it.
            if (this.activity.isFullScreen) {
                if ((this.activity.topLayout != null) && (this.activity.topLayout.getVisibility() == View.VISIBLE)) {
                    this.activity.topLayout.setVisibility(View.GONE);
                }

                if ((this.activity.leftLayout != null) && (this.activity.leftLayout.getVisibility() == 0)) {
                    this.activity.leftLayout.setVisibility(8);
                }
                if ((this.activity.rightLayout != null) && (this.activity.rightLayout.getVisibility() == 0)) {
                    this.activity.rightLayout.setVisibility(8);
                }
                if ((this.activity.videoContainer != null) && (this.activity.videoContainer.getVisibility() != 0)) {
                    this.activity.videoContainer.setVisibility(0);
                }
            } else {
                if ((this.activity.topLayout != null) && (this.activity.topLayout.getVisibility() != View.VISIBLE)) {
                    this.activity.topLayout.setVisibility(View.VISIBLE);
                }
                if ((this.activity.leftLayout != null) && (this.activity.leftLayout.getVisibility() != 0))
                    this.activity.leftLayout.setVisibility(0);
                if ((this.activity.rightLayout != null) && (this.activity.rightLayout.getVisibility() != 0))
                    this.activity.rightLayout.setVisibility(0);
                if ((this.activity.videoContainer != null) && (this.activity.videoContainer.getVisibility() != 0))
                    this.activity.videoContainer.setVisibility(0);
            }
            if (this.activity.loadingMoreLayout != null) {
                 this.activity.loadingMoreLayout.setVisibility(View.GONE);
            }
            if ((this.activity.loadingMainLayout != null) && (this.activity.loadingMainLayout.getVisibility() == View.VISIBLE)) {
                      this.activity.loadingMainLayout.setVisibility(View.GONE);
            }
            if ((refreshButton != null) && (refreshButton.getVisibility() == View.VISIBLE)) {
                refreshButton.setVisibility(View.GONE);
            }

            // Without an adapter the items are dropped, and the return also skips
            // super.handleMessage.
            if (this.activity.listAdapter == null) {
                return;
            }

            // Checked before adding, so only a page loaded into an empty grid starts playback;
            // later pages are appended without touching the current video.
            boolean wasEmpty = (this.activity.listAdapter.getCount() == 0);
            List items = (List) message.obj;

            if ((items != null) && (items.size() > 0)) {

                    // tempCount becomes the item count capped at maxRetries, and PlayErrorListener
                    // compares its error count against it; for example, 8 items with maxRetries 5
                    // give 5.
                    this.activity.tempCount = items.size();

                    if (this.activity.tempCount > this.activity.maxRetries)
                        this.activity.tempCount = this.activity.maxRetries;
                    for (int i = 0; i < items.size(); i++) {
                            VideoItem item = (VideoItem) items.get(i);
                            this.activity.listAdapter.add(item);
                    }

                    // For the first page, the grid selects and focuses item 0, shows its info,
                    // clears any resume position and starts it from part 0.
                    if (wasEmpty) {
                            this.activity.gridView.setSelection(0);
                            this.activity.gridView.requestFocus(0);
                            this.activity.currentItem = (VideoItem) items.get(0);

                            KanbaNew4SWActivity.showItemInfo(this.activity,
                                    this.activity.currentItem);

                            KanbaNew4SWActivity.resetResumePosition(this.activity);
                            this.activity.selectedIndex = 0;
                            this.activity.startPlayback(0);
                    }
                    this.activity.listAdapter.notifyDataSetChanged();
            }
            break;

        // Network failure: clears requestedLastId, hides the load-more indicator and shows a long
        // toast; when arg1 is 110, the main loader is hidden and a focused refresh button appears.
        case 3:
            if (this.activity.listAdapter != null) this.activity.listAdapter.requestedLastId = null;
            if (this.activity.loadingMoreLayout != null) {
                 this.activity.loadingMoreLayout.setVisibility(View.GONE);
            }
            Toast.makeText(this.activity.getApplication(),
                    this.activity.getString(R.string.network_problem), Toast.LENGTH_LONG).show();
            if ((message.arg1 == 110) && (refreshButton != null)) {
                if (this.activity.loadingMainLayout != null) {
                        this.activity.loadingMainLayout.setVisibility(View.GONE);
                }
                refreshButton.setVisibility(View.VISIBLE);
                refreshButton.requestFocus();
                // A new RefreshClickListener is set on each such failure; a view keeps one click
                // listener, so it replaces the earlier one.
                refreshButton.setOnClickListener(new RefreshClickListener(this));
            }
            break;
        // With any arg1 other than 111, playback stops, the panels and video are hidden and the
        // main loading layout is brought forward; with 111 only the load-more indicator is shown.
        case 12:

            if (message.arg1 != 111) {
                if (this.activity.videoView != null) {
                    this.activity.videoView.stopPlayback();
                }
                // The top channel bar stays only when tabs exist, and then focus returns to the
                // selected tab.
                if ((this.activity.channelList == null)
                        || (this.activity.channelList.getChildCount() <= 0)) {
                    if (this.activity.topLayout != null) {
                        this.activity.topLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (this.activity.topLayout != null) {
                        this.activity.topLayout.setVisibility(View.VISIBLE);
                    }
                    if (this.activity.exitFocusView != null) {
                        this.activity.exitFocusView.requestFocus();
                    }
                }
                if (this.activity.leftLayout != null) {
                        this.activity.leftLayout.setVisibility(View.GONE);
                }
                if (this.activity.rightLayout != null) {
                        this.activity.rightLayout.setVisibility(View.GONE);
                }
                if (this.activity.videoContainer != null) {
                        this.activity.videoContainer.setVisibility(View.GONE);
                }

                if (this.activity.loadingMoreLayout != null) {
                        this.activity.loadingMoreLayout.setVisibility(View.GONE);
                }
                // bringToFront keeps the loader above the sibling views while the text reads
                // "buffering...".
                if (this.activity.loadingMainLayout != null) {
                        this.activity.loadingMainLayout.bringToFront();
                        this.activity.loadingMainLayout.setVisibility(View.VISIBLE);
                        ProgressBar progressBar = (ProgressBar) this.activity
                                .findViewById(R.id.loading_progress);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        if (this.activity.resourceNameView != null) {
                            this.activity.videoView.getBufferPercentage();
                            this.activity.resourceNameView.setText("缓冲...");
                        }

                }
                if ((refreshButton != null) && (refreshButton.getVisibility() == View.VISIBLE)) {
                        refreshButton.setVisibility(View.GONE);
                }
                // Returns without calling super.handleMessage, unlike the cases that break.
                return;
            }

            if (this.activity.loadingMoreLayout == null) return;
            this.activity.loadingMoreLayout.setVisibility(View.VISIBLE);

            break;

        // Channel setup: builds tabs, picks the starting channel, wires wrap-around focus and
        // starts the search for it. Any exception ends the setup and is logged.
        case 7:
            try {
                List<KanbaNew4SWActivity.PageTarget> channels = (List<KanbaNew4SWActivity.PageTarget>) message.obj;
                if ((channels != null) && (channels.size() > 0)) {
                            String channleType = this.activity.loadChannelHistory();
                            // A non-blank "type" extra from the starting intent wins over the
                            // saved channel history.
                            String requestType = this.activity.getIntent().getStringExtra("type");
                            if ((requestType == null) || (requestType.trim().length() == 0))
                                requestType = channleType;

                            this.activity.channelList = ((LinearLayout) this.activity
                                    .findViewById(R.id.channel_ll));
                            for (int i = 0; i < channels.size(); i++) {
                                KanbaNew4SWActivity.PageTarget channel = (KanbaNew4SWActivity.PageTarget) channels.get(i);
                                // Channels with a null or blank referer get no tab, though they
                                // can still be picked by URL below.
                                if ((this.activity.channelList != null) && (channel.getReferer() != null)
                                        && (channel.getReferer().trim().length() > 0)) {
                                        TextView ctv = new TextView(this.activity.context);
                                        ctv.setText(channel.getReferer());
                                        // White text (-1 is 0xFFFFFFFF) on a tab dp_200 wide and
                                        // as tall as its parent; size is in dip, gravity 17
                                        // centres it, and the marquee repeats without limit.
                                        ctv.setTextColor(-1);
                                        ctv.setLayoutParams(new ViewGroup.LayoutParams(
                                                (int) this.activity.context.getResources()
                                                        .getDimension(R.dimen.dp_200), -1));
                                        ctv.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);

                                        ctv.setTextSize(
                                                1,
                                                DisplayUtil.scaleTextSize(this.activity.context,
                                                        30.0F));
                                        ctv.setSingleLine(true);
                                        ctv.setGravity(17);
                                        ctv.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                                        ctv.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                                        ctv.setFocusable(true);
                                        ctv.setClickable(true);
                                        // The listener carries the channel's list position i, and
                                        // the view id is also set to i so the focus links below
                                        // can refer to it.
                                        ctv.setOnClickListener(new ChannelClickListener(this, i,
                                                channel));
                                        ctv.setId(i);
                                        this.activity.channelList.addView(ctv);
                                    }
                                    // When several channels match the requested URL, the last
                                    // match wins.
                                    if ((requestType != null)
                                        && (requestType.trim().length() > 0)
                                        && (requestType.equals(channel.getUrl()))
                                        ) {
                                        this.activity.channelIndex = i;
                                        this.activity.lastIndex = this.activity.channelIndex;
                                        this.activity.currentSource = channel;
                                    }
                            }
                            // If no channel has been chosen, the first one is used and its URL
                            // becomes the search key.
                            if (this.activity.currentSource == null) {
                                this.activity.currentSource = channels.get(0);
                                requestType = this.activity.currentSource
                                        .getUrl();
                                this.activity.channelIndex = 0;
                                this.activity.lastIndex = this.activity.channelIndex;
                            }
                            // The chosen tab is marked selected, focused and given the selected
                            // background, as ChannelClickListener does on a click.
                            if (this.activity.channelIndex < this.activity.channelList.getChildCount()) {
                                this.activity.exitFocusView = this.activity.channelList
                                        .getChildAt(this.activity.channelIndex);
                                if (this.activity.exitFocusView != null) {
                                    this.activity.exitFocusView.setSelected(true);
                                    this.activity.exitFocusView.requestFocus();
                                    this.activity.exitFocusView.setBackgroundDrawable(this.activity
                                            .getResources().getDrawable(
                                                    R.drawable.kanba_gallery_item_bg));
                                }
                            }
                            // Right from the last tab goes to the first and left from the first
                            // goes to the last, so D-pad focus wraps around; with one tab, both
                            // point to itself.
                            this.activity.channelList
                                    .getChildAt(
                                            (-1 + this.activity.channelList.getChildCount()))
                                    .setNextFocusRightId(
                                            this.activity.channelList.getChildAt(0).getId());

                            this.activity.channelList
                                    .getChildAt(0)
                                    .setNextFocusLeftId(
                                            this.activity.channelList
                                                    .getChildAt(-1 + this.activity.channelList.getChildCount())
                                                    .getId());

                            // The arrows get the full channel count, including channels that
                            // received no tab.
                            KanbaNew4SWActivity.updateChannelArrows(this.activity, channels.size());
                            KanbaNew4SWActivity.searchVideos(this.activity, requestType, true, "0");

                }
            } catch (Exception e) {
                        Logger.error("KanbaNew4SWActivity", "CHANNEL_INIT error--");
                        e.printStackTrace();
            }
            break;
        // message.obj has to be a String here; the cast fails otherwise.
        case 9:
            Toast.makeText(this.activity.getApplication(), (String) message.obj,
                    Toast.LENGTH_LONG).show();
            break;
        // ItemClickListener sends this 30 s after a grid tap, and each tap clears the flag again.
        case 112:
            this.activity.forceSelect = true;
            break;
        // ControllerFocusListener and PlayPreparedListener schedule this 5 s ahead to hide the
        // hint.
        case 113:
            if (this.activity.hintView != null) {
                this.activity.hintView.setVisibility(View.GONE);
            }
            break;
        }
        // Cases that return early skip this call.
        super.handleMessage(message);
    }
}
