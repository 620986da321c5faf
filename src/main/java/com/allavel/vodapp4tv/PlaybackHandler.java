/*
 * Applies the player screen's UI updates, switching on message.what. The cases cover the loading
 * screen, a self-repeating progress tick, hiding controls, laying out panels and filling the asset
 * grid, network errors, toasts and building the channel strip. SpecialListFetcher posts 12 and
 * then 7 or 3, while MediaPreparedListener starts the tick with 0 and schedules 113. Every case
 * reads and writes fields of the shared activity directly, so the order of these messages decides
 * which views are visible and which asset plays.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.common.model.ShortHint;
import com.allavel.common.model.VideoAsset;
import com.allavel.common.util.DateFormatter;

import java.util.List;

final class PlaybackHandler extends Handler {


    final KSNews4SWActivity activity;

    /**
     * Uses the no-argument Handler constructor, so the handler is bound to the Looper of the
     * thread that creates it, and that thread must have one.
     */
    PlaybackHandler(KSNews4SWActivity paramKSNews4SWActivity) {
        this.activity = paramKSNews4SWActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // The refresh button is looked up on every message because several cases hide it and case
        // 3 shows it.
        final View refreshBtn = activity.findViewById(R.id.refresh_btn);
        switch (message.what) {
            // Message 12 shows the full loading state. With arg1 111 it only reveals the load-more
            // bar and leaves playback and panels untouched.
            case 12:
                if (message.arg1 == 111) {
                    if (this.activity.loadMoreLayout != null)
                        this.activity.loadMoreLayout.setVisibility(0);
                    break;
                }

                // Playback is stopped first because the video container is hidden further down.
                if(this.activity.videoView != null) {
                    activity.videoView.stopPlayback();
                }

                // 先把topview显示出來
                if (null != this.activity.channelLayout
                        && this.activity.channelLayout.getChildCount() > 0) {
                    if (null != this.activity.topView) {
                        this.activity.topView.setVisibility(View.VISIBLE);
                    }
                    if (null != this.activity.lastFocusView) {
                        this.activity.lastFocusView.requestFocus();
                    }
                } else if(null != this.activity.topView) {
                    this.activity.topView.setVisibility(View.GONE);
                }
                // The content panels, video container and load-more bar are hidden so only the
                // loading layout shows. Case 2 brings them back.
                if (null != this.activity.leftContentView) {
                    this.activity.leftContentView.setVisibility(View.GONE);
                }

                if (null != this.activity.rightContentView) {
                    this.activity.rightContentView.setVisibility(View.GONE);
                }
                if (null != this.activity.videoContainer) {
                    this.activity.videoContainer.setVisibility(View.GONE);
                }
                if (null != this.activity.loadMoreLayout) {
                    this.activity.loadMoreLayout.setVisibility(View.GONE);
                }
                if (this.activity.loadingMainLayout != null) {
                    // bringToFront keeps the loading layout above its sibling views.
                    this.activity.loadingMainLayout.bringToFront();
                    this.activity.loadingMainLayout.setVisibility(View.VISIBLE);
                    final ProgressBar loadingProgress = (ProgressBar) this.activity.findViewById(R.id.loading_progress);
                    if (loadingProgress != null)
                        loadingProgress.setVisibility(View.VISIBLE);
                    if (this.activity.bufferingText != null) {
                        this.activity.videoView.getBufferPercentage();
                        this.activity.bufferingText.setText("缓冲...");
                    }
                }

                if(refreshBtn != null && refreshBtn.getVisibility() == View.VISIBLE) refreshBtn.setVisibility(View.GONE);
                break;

            // Message 0 is the progress tick. It shows the loading layout while the player is not
            // playing, updates the seek bar and the played and total times, and reposts itself
            // after 200 ms. One message 0 starts an ongoing loop, and a second one starts another
            // loop alongside it.
            case 0:
                if (null != refreshBtn && refreshBtn.getVisibility() == View.VISIBLE) {
                    refreshBtn.setVisibility(View.GONE);
                }
                if (this.activity.loadingLayout != null) {
                    if (this.activity.videoView.isPlaying()) {
                        if (this.activity.loadingLayout.getVisibility() == View.VISIBLE) {
                            this.activity.loadingLayout.setVisibility(View.GONE);
                        }
                    } else {
                        this.activity.loadingLayout.setVisibility(View.VISIBLE);
                        final ProgressBar loadingProgress = (ProgressBar) this.activity.findViewById(R.id.loading_progress);
                        if (loadingProgress != null)
                            loadingProgress.setVisibility(View.VISIBLE);
                        if (this.activity.bufferingText != null) {
                            this.activity.videoView.getBufferPercentage();
                            this.activity.bufferingText.setText("缓冲...");
                        }
                    }
                }

                // The position is clamped to the current maximum. The maximum is only refreshed
                // from getDuration further down, so each tick clamps against the value set on the
                // previous tick or by MediaPreparedListener.
                int position = (int) this.activity.videoView.getCurrentPosition();
                if (position >= this.activity.seekBar.getMax())
                    position = this.activity.seekBar.getMax();
                    this.activity.seekBar.setProgress(position);
                    this.activity.videoView.getBufferPercentage();
                    this.activity.seekBar.setSecondaryProgress(0);
                // Milliseconds are split into hours, minutes and seconds. For example, 125000 ms
                // gives j=125, k=2, m=0, n=5, i1=2 and the text 00:02:05.
                int j = position / 1000;
                int k = j / 60;
                int m = k / 60;
                int n = j % 60;
                int i1 = k % 60;
                this.activity.playedText.setText(String.format(
                        "%02d:%02d:%02d", new Object[] { Integer.valueOf(m),
                                Integer.valueOf(i1), Integer.valueOf(n) }));
                int i3 = (int) this.activity.videoView.getDuration();
                Logger.debug("onCompletion", String.valueOf(i3));
                this.activity.seekBar.setMax(i3);
                int i4 = i3 / 1000;
                int i5 = i4 / 60;
                int i6 = i5 / 60;
                int i7 = i4 % 60;
                int i8 = i5 % 60;
                // Only written once max is positive, i.e. the stream reports a real duration.
                if (this.activity.seekBar.getMax() > 0){
                    this.activity.durationText.setText(String.format(
                            "%02d:%02d:%02d", new Object[]{Integer.valueOf(i6),
                                    Integer.valueOf(i8), Integer.valueOf(i7)}));
                }
                // durationTv shows the total time for a single-part item and the part count
                // otherwise. For example, 3 episodes show a count of 3. Nothing is written until
                // the duration reaches one whole second.
                if (this.activity.durationTv != null && this.activity.episodes != null && i4 > 0){
                    if(this.activity.episodes.size() == 1)
                        this.activity.durationTv.setText(String.format(
                            "%02d:%02d:%02d", new Object[]{Integer.valueOf(i6),
                                Integer.valueOf(i8), Integer.valueOf(i7)}));
                    else
                        this.activity.durationTv.setText("共" + this.activity.episodes.size() + "节");
                }

                // The repost happens on every tick, including while the player is stopped.
                sendEmptyMessageDelayed(0, 200L);
                break;

            // Message 1 hides the refresh button and delegates to hideController.
            case 1:
                if (null != refreshBtn && refreshBtn.getVisibility() == View.VISIBLE) {
                    refreshBtn.setVisibility(View.GONE);
                }
                this.activity.hideController();
                break;

            // Message 4 clears the asset grid and then falls through into case 2, because there is
            // no break. The cleared adapter then counts as empty, so the first new asset starts
            // playing.
            case 4:
                if(this.activity.adapter != null) {
                    this.activity.adapter.clear();
                    this.activity.adapter.notifyDataSetChanged();
                }

            // Message 2 restores the layout for the current mode. Fullscreen shows only the video
            // container; otherwise the top, left, right and video views are all shown. The loading
            // and load-more layouts are then hidden.
            case 2:
                if(this.activity.fullscreen) {
                    if (null != this.activity.topView
                            && this.activity.topView.getVisibility() == View.VISIBLE) {
                        this.activity.topView.setVisibility(View.GONE);
                    }
                    if (null != this.activity.leftContentView
                            && this.activity.leftContentView.getVisibility() == View.VISIBLE) {
                        this.activity.leftContentView.setVisibility(View.GONE);
                    }
                    if (null != this.activity.rightContentView
                            && this.activity.rightContentView.getVisibility() == View.VISIBLE) {
                        this.activity.rightContentView.setVisibility(View.GONE);
                    }
                    if (null != this.activity.videoContainer
                            && this.activity.videoContainer.getVisibility() != View.VISIBLE) {
                        this.activity.videoContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != this.activity.topView
                            && this.activity.topView.getVisibility() != View.VISIBLE) {
                        this.activity.topView.setVisibility(View.VISIBLE);
                    }
                    if (null != this.activity.leftContentView
                            && this.activity.leftContentView.getVisibility() != View.VISIBLE) {
                        this.activity.leftContentView.setVisibility(View.VISIBLE);
                    }
                    if (null != this.activity.rightContentView
                            && this.activity.rightContentView.getVisibility() != View.VISIBLE) {
                        this.activity.rightContentView.setVisibility(View.VISIBLE);
                    }
                    if (null != this.activity.videoContainer
                            && this.activity.videoContainer.getVisibility() != View.VISIBLE) {
                        this.activity.videoContainer.setVisibility(View.VISIBLE);
                    }
                }
                if (null != this.activity.loadMoreLayout) {
                    this.activity.loadMoreLayout.setVisibility(View.GONE);
                }
                if (null!= this.activity.loadingMainLayout && this.activity.loadingMainLayout.getVisibility() == View.VISIBLE) {
                    this.activity.loadingMainLayout.setVisibility(View.GONE);
                }

                if(null != refreshBtn && refreshBtn.getVisibility() == View.VISIBLE) refreshBtn.setVisibility(View.GONE);

                // Without an adapter the assets are dropped and the method returns before
                // super.handleMessage.
                if (null == this.activity.adapter) return;

                // flag records whether the grid was empty before this batch. Only a batch landing
                // in an empty grid selects and plays an asset; later pages are just appended.
                boolean flag = true;
                if(this.activity.adapter.getCount() !=0) {
                    flag = false;
                }

                // message.obj must be a List of VideoAsset or null. A list holding other types
                // fails with ClassCastException when an element is read.
                List<VideoAsset> assets = (List<VideoAsset>) message.obj;
                if(assets != null && assets.size() > 0) {
                    // pageIndex becomes the batch size capped at pageSize; for example, 12 assets
                    // with pageSize 10 give 10. The error paths compare their retry count with it.
                    this.activity.pageIndex = assets.size();
                    if(this.activity.pageIndex > this.activity.pageSize)this.activity.pageIndex = this.activity.pageSize;

                    for (int i = 0; i < assets.size(); i++) {
                        VideoAsset asset = assets.get(i);
                        this.activity.adapter.add(asset);
                    }
                    // The first asset is selected, its saved position reset and currentListIndex
                    // set to 0 before playEpisode(0) starts it.
                    if(flag) {
                        this.activity.gridView.setSelection(0);
                        this.activity.gridView.requestFocus(0);
                        this.activity.currentAsset = assets.get(0);
                        // 更新图标
                        this.activity.refreshVoteAndPlayIcon();
                        KSNews4SWActivity.resetSeekPosition(this.activity);
                        this.activity.currentListIndex = 0;
                        if (this.activity.nameText != null)
                            this.activity.nameText.setText(Html.fromHtml(this.activity.currentAsset.getTitle()));
                        if(this.activity.durationTv != null)
                            this.activity.durationTv.setText("");
                        this.activity.playEpisode(0);
                    }

                    this.activity.adapter.notifyDataSetChanged();
                }
                break;

            // Message 3 reports a network failure. It writes -1 to the adapter's requestedCount,
            // hides the load-more bar and shows a toast. With arg1 110 it replaces the loading
            // screen with a focused refresh button.
            case 3:
                if (null != this.activity.adapter)
                    this.activity.adapter.requestedCount = -1;
                if (null != this.activity.loadMoreLayout)
                    this.activity.loadMoreLayout.setVisibility(View.GONE);
                Toast.makeText(activity.getApplication(),
                        activity.getString(R.string.network_problem),
                        Toast.LENGTH_LONG).show();
                if (message.arg1 == 110 && null != refreshBtn) {
                    if(null != this.activity.loadingMainLayout)
                        this.activity.loadingMainLayout.setVisibility(View.GONE);
                    refreshBtn.setVisibility(View.VISIBLE);
                    refreshBtn.requestFocus();
                    // Each failure sets a new RefreshClickListener, replacing any earlier one on
                    // the button.
                    refreshBtn.setOnClickListener(new RefreshClickListener(this));
                }
                break;

            // Message 9 shows message.obj, which must be a String, as a long toast.
            case 9:
                Toast.makeText(activity.getApplication(),
                        (String) message.obj, Toast.LENGTH_LONG).show();
                break;

            // Message 113 hides durationTv. MediaPreparedListener schedules it 5 seconds after
            // preparing.
            case 113:
                if (this.activity.durationTv != null)
                    this.activity.durationTv.setVisibility(View.GONE);
                break;

            // Message 112 only sets keepFocus.
            case 112:
                this.activity.keepFocus = true;
                break;

            // Message 7 builds the channel strip from the list in message.obj, inflating one item
            // per entry with a non-blank title. Each item gets its list index as view id plus a
            // click and a focus listener. The case then picks the current channel, highlights it,
            // wires wrap-around focus and loads that channel's list.
            case 7:
                try {
                    List<ShortHint> specialList = (List<ShortHint>) message.obj;
                    if (specialList != null && specialList.size() > 0) {
                        // The intent's type extra names the channel to open. A blank value or the
                        // word default counts as no choice.
                        final Intent intent = activity.getIntent();
                        String channelId = intent.getStringExtra("type");
                        if(channelId == null || channelId.trim().length() == 0)
                            channelId = null;
                        else if(channelId.trim().equals("default")) channelId = null;

                        this.activity.channelLayout = (LinearLayout)activity.findViewById(R.id.channel_ll);
                        for (int i = 0; i < specialList.size(); i++) {
                            ShortHint hint = specialList.get(i);
                            if(this.activity.channelLayout != null && hint.getTitle() != null && hint.getTitle().trim().length()>0) {
                                View v = View.inflate(activity.context, R.layout.ksnews_newstopic_item, null);
                                if(v != null) {
                                    v.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
                                    TextView tv = (TextView) v.findViewById(R.id.title_tv);
                                    if(tv != null) {
                                        String title = hint.getTitle() == null? hint.getSubTitle(): hint.getTitle();
                                        tv.setText(title);
                                    }
                                    TextView timeTv = (TextView) v.findViewById(R.id.time_tv);
                                    if(timeTv != null) {
                                        try {
                                            // A time in the yyyy-MM-dd HH:mm pattern is shown as
                                            // month and day, and a blank time shows two dashes. A
                                            // parse failure is printed and leaves the inflated
                                            // text.
                                            String time = hint.getUpdateTime();
                                            if(time == null || time.trim().length() == 0) {
                                                timeTv.setText("--");
                                            } else {
                                                timeTv.setText(DateFormatter.format(
                                                        DateFormatter.parse(time, "yyyy-MM-dd HH:mm"), "MM-dd"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The divider is shown on every item except the one at list
                                    // index 0.
                                    if(i > 0) {
                                        TextView driverTv = (TextView) v.findViewById(R.id.driver_tv);
                                        if(driverTv != null) {
                                            driverTv.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    v.setOnClickListener(new ChannelClickListener(this, i, hint));
                                    v.setOnFocusChangeListener(new ChannelFocusListener(this, tv, timeTv));

                                    // The view id is the list index, which is how the current
                                    // channel is found again with findViewById below.
                                    v.setId(i);
                                    this.activity.channelLayout.addView(v);
                                }
                            }

                            // The extra is compared with the id as text; if several entries match,
                            // the last one wins.
                            if(channelId != null && channelId.trim().length() > 0 && channelId.equals(hint.getId()+"")) {
                                this.activity.currentChannelIndex = i;
                                this.activity.pendingIndex = this.activity.currentChannelIndex;
                                this.activity.currentTopic = hint;
                            }
                        }


                        // With no current topic, the first entry becomes current and its id is
                        // used for the list load below.
                        if(this.activity.currentTopic == null) {
                            this.activity.currentTopic = specialList.get(0);
                            channelId = this.activity.currentTopic.getId() + "";
                            this.activity.currentChannelIndex = 0;
                            this.activity.pendingIndex = this.activity.currentChannelIndex;
                        }

                        // Looked up by id, because skipped items make child and list indexes differ.
                        if(this.activity.channelLayout.findViewById(this.activity.currentChannelIndex) != null) {
                            this.activity.lastFocusView = this.activity.channelLayout.findViewById(this.activity.currentChannelIndex);
                            if(this.activity.lastFocusView != null) {
                                this.activity.lastFocusView.setSelected(true);
                                this.activity.lastFocusView.requestFocus();
                                this.activity.lastFocusView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.kanba_gallery_item_bg));
                            }
                        }
                        // Right from the last child goes to the first and left from the first goes
                        // to the last, so focus wraps around the strip. This needs at least one
                        // child in the strip.
                        this.activity.channelLayout.getChildAt(this.activity.channelLayout.getChildCount() - 1).setNextFocusRightId(this.activity.channelLayout.getChildAt(0).getId());
                        this.activity.channelLayout.getChildAt(0).setNextFocusLeftId(this.activity.channelLayout.getChildAt(this.activity.channelLayout.getChildCount() - 1).getId());

                        // The full list size is passed, which exceeds the number of added items
                        // when some titles were blank.
                        KSNews4SWActivity.updateChannelArrows(this.activity, specialList.size());
                        // Skipped when the current item has no view.
                        if(this.activity.lastFocusView != null) {
                            TextView titleTv = (TextView) this.activity.lastFocusView.findViewById(R.id.title_tv);
                            TextView timeTv = (TextView) this.activity.lastFocusView.findViewById(R.id.time_tv);
                            if(titleTv != null) titleTv.setTextColor(activity.getResources().getColor(R.color.white));
                            if(timeTv != null) timeTv.setTextColor(activity.getResources().getColor(R.color.white));
                        }

                        if(this.activity.currentTopic != null) {
                            KSNews4SWActivity.showBackground(this.activity, this.activity.currentTopic.getImageUrl());
                        }
                        KSNews4SWActivity.loadSpecialList(activity, channelId, true);
                    }
                } catch (Exception e) {
                    Logger.error("KSNews4SWActivity", "CHANNEL_INIT error--");
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
        super.handleMessage(message);
    }
}
