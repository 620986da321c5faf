/*
 * UI-thread handler for the world-cup playback screen; loaders and listeners post messages, and
 * handleMessage switches on msg.what to change the activity's shared views and fields. Code 7
 * builds channel tabs and starts loading the chosen channel. Codes 2 and 4 append VideoAsset lists
 * to the adapter (4 clears it first) and play the first asset when it was empty. Code 3 reports a
 * network failure with a refresh button, 12 shows a loading view, and 0 updates the progress
 * display and reposts itself every 200 ms. Codes 1, 9, 112 and 113 hide controls, show a toast,
 * set skipFocus or hide the duration view.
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

import java.util.List;

final class PlaybackHandler2 extends Handler {
    final WorldCup4SWActivity activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so
     * messages are handled on that thread.
     */
    PlaybackHandler2(WorldCup4SWActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Looked up again on every message because most codes hide it and code 3 shows it and
        // replaces its click listener.
        View refreshButton = activity.findViewById(R.id.refresh_btn);
        switch (msg.what) {
        // Code 1: hides the refresh button and the playback controls.
        case 1:
            if (refreshButton != null
                    && refreshButton.getVisibility() == View.VISIBLE) {
                refreshButton.setVisibility(View.GONE);
            }
            activity.hideControls();
            break;
        case 2:
            // In full screen only the video container is shown; otherwise the top bar, both side
            // panels and the video container are all made visible, with each view null-checked
            // first.
            if (activity.fullScreen) {
                if (activity.topLayout != null
                        && activity.topLayout.getVisibility() == View.VISIBLE) {
                    activity.topLayout.setVisibility(View.GONE);
                }
                if (activity.leftPanel != null
                        && activity.leftPanel.getVisibility() == View.VISIBLE) {
                    activity.leftPanel.setVisibility(View.GONE);
                }
                if (activity.rightPanel != null
                        && activity.rightPanel.getVisibility() == View.VISIBLE) {
                    activity.rightPanel.setVisibility(View.GONE);
                }
                if (activity.videoContainer != null
                        && activity.videoContainer.getVisibility() != View.VISIBLE) {
                    activity.videoContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (activity.topLayout != null
                        && activity.topLayout.getVisibility() != View.VISIBLE) {
                    activity.topLayout.setVisibility(View.VISIBLE);
                }
                if (activity.leftPanel != null
                        && activity.leftPanel.getVisibility() != View.VISIBLE) {
                    activity.leftPanel.setVisibility(View.VISIBLE);
                }
                if (activity.rightPanel != null
                        && activity.rightPanel.getVisibility() != View.VISIBLE) {
                    activity.rightPanel.setVisibility(View.VISIBLE);
                }
                if (activity.videoContainer != null
                        && activity.videoContainer.getVisibility() != View.VISIBLE) {
                    activity.videoContainer.setVisibility(View.VISIBLE);
                }
            }
            if (activity.loadMoreLayout != null)
                activity.loadMoreLayout.setVisibility(View.GONE);
            if (activity.loadingMainLayout != null) {
                if (activity.loadingMainLayout.getVisibility() == View.VISIBLE)
                    activity.loadingMainLayout.setVisibility(View.GONE);
            }
            if (refreshButton != null
                    && refreshButton.getVisibility() == View.VISIBLE)
                refreshButton.setVisibility(View.GONE);
            // Without an adapter the assets have nowhere to go; this return also skips
            // super.handleMessage.
            if (activity.assetAdapter == null)
                return;
            boolean isFirst = false;
            // An adapter that is empty before the append means this is the first page for the
            // channel, so the first asset is selected and played below.
            if (activity.assetAdapter.getCount() == 0) {
                isFirst = true;
            }
            @SuppressWarnings("unchecked")
            List<VideoAsset> assets = (List<VideoAsset>) msg.obj;

            // Example: with an empty adapter and 3 assets in msg.obj, all 3 are added, grid
            // selection and focus go to position 0, currentAsset becomes the first asset, the seek
            // position resets and episode 0 starts; a later page of 3 arriving when the count is
            // already 3 is only appended.
            if (assets != null && assets.size() > 0) {
                for (int i = 0; i < assets.size(); i++) {
                    VideoAsset asset = assets.get(i);
                    activity.assetAdapter.add(asset);
                }
                if (isFirst) {
                    activity.assetGrid.setSelection(0);
                    activity.assetGrid.requestFocus(0);
                    activity.currentAsset = assets.get(0);
                    activity.refreshControls();
                    WorldCup4SWActivity.resetSeekPosition(activity);
                    activity.currentAssetIndex = 0;
                    if (activity.nameView != null) {
                        activity.nameView.setText(Html
                                .fromHtml(activity.currentAsset.getTitle()));
                    }
                    if (activity.durationView != null) {
                        // The duration text is cleared here and filled in again by code 0 once the
                        // player reports a duration of at least one second.
                        activity.durationView.setText("");
                    }
                    activity.playEpisode(0);
                }
                activity.assetAdapter.notifyDataSetChanged();
            }
            break;
        // Code 3: load failure. The network-problem toast is always shown; arg1 110 also shows a
        // refresh button that calls loadAssets, arg1 2 one that reloads the current channel's
        // assets (only when assetSource is set), and any other arg1 shows the toast alone.
        case 3:
            if (activity.assetAdapter != null) activity.assetAdapter.requestedCount = -1;
            if (activity.loadMoreLayout != null) {
                activity.loadMoreLayout.setVisibility(View.GONE);
            }
            Toast.makeText(activity.getApplication(),
                    activity.getString(R.string.network_problem), Toast.LENGTH_LONG)
                    .show();
            if (msg.arg1 == 110 && refreshButton != null) {
                if (activity.loadingMainLayout != null) {
                    activity.loadingMainLayout.setVisibility(View.GONE);
                }
                // The button's listener is replaced on each failure, so it always retries
                // whichever request failed last.
                refreshButton.setVisibility(View.VISIBLE);
                refreshButton.requestFocus();
                refreshButton
                        .setOnClickListener(new RetryClickListener4(this));
            } else if (msg.arg1 == 2 && refreshButton != null
                    && activity.assetSource != null) {
                if (activity.loadingMainLayout != null) {
                    activity.loadingMainLayout.setVisibility(View.GONE);
                }
                refreshButton.setVisibility(View.VISIBLE);
                refreshButton.requestFocus();
                refreshButton.setOnClickListener(new ReloadClickListener(this));
            }
            break;
        // Code 4: the adapter is cleared first, so whenever an adapter exists the first-page check
        // below is true and the first asset of the new list is played; everything else matches
        // code 2.
        case 4:
            // 清空列表后按新数据重新填充
            if (activity.assetAdapter != null) {
                activity.assetAdapter.clear();
                activity.assetAdapter.notifyDataSetChanged();
            }
            if (activity.fullScreen) {
                if (activity.topLayout != null
                        && activity.topLayout.getVisibility() == View.VISIBLE) {
                    activity.topLayout.setVisibility(View.GONE);
                }
                if (activity.leftPanel != null
                        && activity.leftPanel.getVisibility() == View.VISIBLE) {
                    activity.leftPanel.setVisibility(View.GONE);
                }
                if (activity.rightPanel != null
                        && activity.rightPanel.getVisibility() == View.VISIBLE) {
                    activity.rightPanel.setVisibility(View.GONE);
                }
                if (activity.videoContainer != null
                        && activity.videoContainer.getVisibility() != View.VISIBLE) {
                    activity.videoContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (activity.topLayout != null
                        && activity.topLayout.getVisibility() != View.VISIBLE) {
                    activity.topLayout.setVisibility(View.VISIBLE);
                }
                if (activity.leftPanel != null
                        && activity.leftPanel.getVisibility() != View.VISIBLE) {
                    activity.leftPanel.setVisibility(View.VISIBLE);
                }
                if (activity.rightPanel != null
                        && activity.rightPanel.getVisibility() != View.VISIBLE) {
                    activity.rightPanel.setVisibility(View.VISIBLE);
                }
                if (activity.videoContainer != null
                        && activity.videoContainer.getVisibility() != View.VISIBLE) {
                    activity.videoContainer.setVisibility(View.VISIBLE);
                }
            }
            if (activity.loadMoreLayout != null)
                activity.loadMoreLayout.setVisibility(View.GONE);
            if (activity.loadingMainLayout != null) {
                if (activity.loadingMainLayout.getVisibility() == View.VISIBLE)
                    activity.loadingMainLayout.setVisibility(View.GONE);
            }
            if (refreshButton != null
                    && refreshButton.getVisibility() == View.VISIBLE)
                refreshButton.setVisibility(View.GONE);
            if (activity.assetAdapter == null)
                return;
            boolean isFirst2 = false;
            if (activity.assetAdapter.getCount() == 0) {
                isFirst2 = true;
            }
            @SuppressWarnings("unchecked")
            List<VideoAsset> assets2 = (List<VideoAsset>) msg.obj;

            if (assets2 != null && assets2.size() > 0) {
                for (int i = 0; i < assets2.size(); i++) {
                    VideoAsset asset = assets2.get(i);
                    activity.assetAdapter.add(asset);
                }
                if (isFirst2) {
                    activity.assetGrid.setSelection(0);
                    activity.assetGrid.requestFocus(0);
                    activity.currentAsset = assets2.get(0);
                    activity.refreshControls();
                    WorldCup4SWActivity.resetSeekPosition(activity);
                    activity.currentAssetIndex = 0;
                    if (activity.nameView != null) {
                        activity.nameView.setText(Html
                                .fromHtml(activity.currentAsset.getTitle()));
                    }
                    if (activity.durationView != null) {
                        activity.durationView.setText("");
                    }
                    activity.playEpisode(0);
                }
                activity.assetAdapter.notifyDataSetChanged();
            }
            break;
        // Code 7: msg.obj is the ChannelItem list posted by ChannelListLoader.
        case 7:
            try {
                @SuppressWarnings("unchecked")
                List<ChannelItem> channelList = (List<ChannelItem>) msg.obj;
                if (channelList != null && channelList.size() > 0) {
                    // The launching intent may name a channel by id under the "type" extra; 0,
                    // which is also the value when the extra is absent, means no channel is asked
                    // for.
                    long channelId = activity.getIntent().getLongExtra("type", 0);

                    // 循环架构频道列表UI
                    activity.channelLayout = (LinearLayout) activity.findViewById(R.id.channel_ll);
                    for (int i = 0; i < channelList.size(); i++) {

                        // 获取相应位置的频道对象
                        ChannelItem channel = channelList.get(i);
                        // A channel with blank text gets no tab but still counts in i, so tab ids
                        // can have gaps while i remains the index into channelList.
                        if (activity.channelLayout != null
                                && channel.getText() != null
                                && channel.getText().trim().length() > 0) {
                            // 处理频道显示内容及相关设置
                            View inflate = View.inflate(activity.context,
                                    R.layout.worldcup_newstopic_item, null);
                            if (inflate != null) {
                                // 设置频道默认的背景
                                inflate.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
                                TextView titleTv = (TextView) inflate
                                        .findViewById(R.id.title_tv);
                                if (titleTv != null) {
                                    titleTv.setText(StringUtil.defaultIfNull(
                                            channel.getText(), ""));
                                }
                                TextView timeTv = (TextView) inflate
                                        .findViewById(R.id.time_tv);
                                if (timeTv != null) {
                                    timeTv.setVisibility(View.GONE);
                                }
                                // Every tab after the first shows its driver_tv view.
                                if (i > 0) {
                                    TextView drivTv = (TextView) inflate
                                            .findViewById(R.id.driver_tv);
                                    if (drivTv != null) {
                                        drivTv.setVisibility(View.VISIBLE);
                                    }
                                }

                                // 设置频道的点击事件
                                inflate.setOnClickListener(new ChannelClickListener3(
                                        this, i, channel));

                                // 设置频道的获得焦点处理
                                inflate.setOnFocusChangeListener(new ChannelFocusListener(
                                        this, titleTv));

                                // 默认以数据的索引为频道ID
                                inflate.setId(i);
                                // Tabs are added in list order, each with its list index as view
                                // id and with click and focus listeners that hold that index and
                                // channel; currentChannelIndex is later turned back into a tab
                                // through findViewById on channelLayout.
                                activity.channelLayout.addView(inflate);
                            }
                        }

                        // 判断要加载的频道是否为指定频道
                        if (channelId > 0) {
                            // If several channels share the requested id, the last match wins
                            // because each match overwrites the previous one.
                            if (channelId == channel.getId()) {
                                // 设置当前要播放的频道(频道TAB)
                                activity.currentChannelIndex = i;
                                activity.reservedIndex = activity.currentChannelIndex;
                                activity.assetSource = channel;
                            }
                        }
                    }
                    //如果指定频道不存在则要默认加载第一个
                    if (activity.assetSource == null) {
                        //默认要加载的频道数据源
                        activity.assetSource = channelList.get(0);
                        // 默认设置第一个为当前播放的TAB
                        activity.currentChannelIndex = 0;
                        // reservedIndex always starts equal to currentChannelIndex, both here and
                        // in ChannelClickListener3.
                        activity.reservedIndex = activity.currentChannelIndex;
                    }

                    // 当前频道关联的数据源,取频道的contentId值为数据请求的ID
                    String contentId = activity.assetSource.getContentId();

                    // 频道焦点的处理
                    if (activity.channelLayout
                            .findViewById(activity.currentChannelIndex) != null) {
                        // If no tab has that id (the chosen channel had blank text),
                        // defaultFocusView keeps its previous value.
                        activity.defaultFocusView = activity.channelLayout
                                .findViewById(activity.currentChannelIndex);
                        if (activity.defaultFocusView != null) {
                            activity.defaultFocusView.setSelected(true);
                            // requestFocusFromTouch is also called so the tab takes focus even
                            // while the device is in touch mode.
                            activity.defaultFocusView.requestFocus();
                            activity.defaultFocusView.requestFocusFromTouch();
                            // 默认将频道设置为选中状态的背景
                            activity.defaultFocusView
                                    .setBackgroundDrawable(activity.getResources()
                                            .getDrawable(R.drawable.kanba_gallery_item_bg));
                        }
                    }

                    // Wraps D-pad movement: right from the last tab goes to the first, and left
                    // from the first goes to the last; with no tabs added, getChildAt returns
                    // null, and the exception is caught below, skipping the rest of this setup.
                    activity.channelLayout
                            .getChildAt(activity.channelLayout.getChildCount() - 1)
                            .setNextFocusRightId(
                                    activity.channelLayout.getChildAt(0).getId());
                    activity.channelLayout
                            .getChildAt(0)
                            .setNextFocusLeftId(
                                    activity.channelLayout.getChildAt(
                                            activity.channelLayout.getChildCount() - 1).getId());

                    // Passed the full list size, which also counts channels that got no tab.
                    WorldCup4SWActivity.updateChannelArrows(activity, channelList.size());

                    // 处理频道内容获取焦点时的样式
                    if (activity.defaultFocusView != null) {
                        TextView titleTv = (TextView) activity.defaultFocusView
                                .findViewById(R.id.title_tv);
                        TextView timeTv = (TextView) activity.defaultFocusView
                                .findViewById(R.id.time_tv);

                        if (titleTv != null) {
                            titleTv.setTextColor(activity.getResources().getColor(
                                    R.color.white));
                        }
                        if (timeTv != null) {
                            timeTv.setTextColor(activity.getResources().getColor(
                                    R.color.white));
                        }
                    }

                    // 更新频道图片
                    if (activity.assetSource != null) {
                        // The chosen channel's image is loaded before its assets are requested
                        // with contentId.
                        WorldCup4SWActivity.loadBackground(activity, activity.assetSource.getImageUrl());
                    }

                    // 同时加载频道对应的数据
                    WorldCup4SWActivity.loadMoreAssets(activity, contentId, true);
                }
            } catch (Exception e) {
                // Any exception during tab setup, including a failed cast of msg.obj, is logged,
                // and the rest of the message is dropped.
                Logger.error("WorldCup4SWActivity", "CHANNEL_INIT error--");
                e.printStackTrace();
            }
            break;
        // Code 9: msg.obj must be the String to show.
        case 9:
            Toast.makeText(activity.getApplication(), (String) msg.obj,
                    Toast.LENGTH_LONG).show();
            break;
        // Code 12: arg1 111 only reveals the load-more layout; any other value stops playback,
        // hides the panels and video container, and shows the full loading layout, keeping the tab
        // bar visible and focused on the selected tab only when tabs exist.
        case 12:
            if (msg.arg1 == 111) {
                if (activity.loadMoreLayout != null) {
                    activity.loadMoreLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (activity.videoView != null)
                    activity.videoView.stopPlayback();
                if (activity.channelLayout != null
                        && activity.channelLayout.getChildCount() > 0) {
                    if (activity.topLayout != null) {
                        activity.topLayout.setVisibility(View.VISIBLE);
                    }
                    if (activity.defaultFocusView != null) {
                        activity.defaultFocusView.requestFocus();
                    }
                } else {
                    if (activity.topLayout != null) {
                        activity.topLayout.setVisibility(View.GONE);
                    }
                }
                if (activity.leftPanel != null) {
                    activity.leftPanel.setVisibility(View.GONE);
                }
                if (activity.rightPanel != null) {
                    activity.rightPanel.setVisibility(View.GONE);
                }
                if (activity.videoContainer != null) {
                    activity.videoContainer.setVisibility(View.GONE);
                }
                if (activity.loadMoreLayout != null) {
                    activity.loadMoreLayout.setVisibility(View.GONE);
                }
                if (activity.loadingMainLayout != null) {
                    // bringToFront raises the loading layout above its sibling views before it is
                    // shown.
                    activity.loadingMainLayout.bringToFront();
                    activity.loadingMainLayout.setVisibility(View.VISIBLE);
                    ProgressBar progressBar = (ProgressBar) activity
                            .findViewById(R.id.loading_progress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (activity.requestNameView != null) {
                        activity.videoView.getBufferPercentage();
                        activity.requestNameView.setText("缓冲...");
                    }
                }
                if (refreshButton != null
                        && refreshButton.getVisibility() == View.VISIBLE) {
                    refreshButton.setVisibility(View.GONE);
                }
            }
            break;
        // Code 0 is a self-repeating timer: each run posts another code 0 after 200 ms, so one
        // sent message keeps the display updating until that message is removed from the queue.
        case 0:
            // 刷新播放进度，200毫秒后再次刷新
            if (refreshButton != null
                    && refreshButton.getVisibility() == View.VISIBLE) {
                refreshButton.setVisibility(View.GONE);
            }
            if (activity.loadingLayout != null) {
                // The small loading overlay shows whenever the video is not playing, paused
                // included, with the "缓冲..." (buffering) label.
                if (activity.videoView.isPlaying()) {
                    if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
                        activity.loadingLayout.setVisibility(View.GONE);
                    }
                } else {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    ProgressBar progressBar = (ProgressBar) activity
                            .findViewById(R.id.loading_progress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (activity.requestNameView != null) {
                        activity.videoView.getBufferPercentage();
                        activity.requestNameView.setText("缓冲...");
                    }
                }
            }
            // The position is clamped to the bar's current max, which is the duration set on the
            // previous tick; for example, 5000 ms with a max of 4000 shows 4000.
            int pos = (int) activity.videoView.getCurrentPosition();
            if (pos >= activity.seekBar.getMax()) {
                pos = activity.seekBar.getMax();
            }
            activity.seekBar.setProgress(pos);
            activity.videoView.getBufferPercentage();
            activity.seekBar.setSecondaryProgress(0);

            // Example: 3,725,000 ms gives 3725 s, 62 min and 1 h, then 5 s and 2 min after the
            // remainders, printed as 01:02:05.
            int seconds = pos / 1000;
            int minutes = seconds / 60;
            int hours = minutes / 60;
            seconds = seconds % 60;
            minutes = minutes % 60;
            activity.playedText.setText(String.format("%02d:%02d:%02d", hours,
                    minutes, seconds));

            // The duration is read again on every tick and becomes the seek bar's max, so a
            // duration that is reported late still corrects the bar on the next tick.
            int duration = (int) activity.videoView.getDuration();
            Logger.debug("onCompletion", duration + "");
            activity.seekBar.setMax(duration);
            seconds = duration / 1000;
            minutes = seconds / 60;
            hours = minutes / 60;
            seconds = seconds % 60;
            minutes = minutes % 60;
            // The total is written only when the reported duration is positive.
            if (activity.seekBar.getMax() > 0) {
                activity.durationText.setText(String.format("%02d:%02d:%02d", hours,
                        minutes, seconds));
            }
            // With exactly one episode the duration view shows the total time, and with more it
            // shows the count, e.g. "共3节" for 3 episodes; a duration under 1000 ms leaves it
            // unchanged.
            if (activity.durationView != null && activity.episodes != null
                    && duration / 1000 > 0) {
                if (activity.episodes.size() == 1)
                    activity.durationView.setText(String.format("%02d:%02d:%02d",
                            hours, minutes, seconds));
                else
                    activity.durationView.setText("共" + activity.episodes.size()
                            + "节");
            }
            sendEmptyMessageDelayed(0, 200);
            break;
        // Code 113: hides the duration view; no case in this handler makes it visible again.
        case 113:
            if (activity.durationView != null) {
                activity.durationView.setVisibility(View.GONE);
            }
            break;

        // Code 112: only sets the activity's skipFocus flag.
        case 112:
            activity.skipFocus = true;
            break;

        default:
            break;
        }
        // Reached for every code except when codes 2 or 4 return early because the adapter is
        // missing.
        super.handleMessage(msg);
    }
}
