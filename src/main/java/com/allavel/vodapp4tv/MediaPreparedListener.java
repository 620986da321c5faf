/*
 * Runs once the player has prepared a stream. When not fullscreen, it swaps the loading indicator
 * for the info panel. It fills in the title and total duration and restores a saved position. When
 * playback should resume, it switches the play button to its pause image and sends message 0,
 * which starts PlaybackHandler's progress updates.
 */
package com.allavel.vodapp4tv;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.Logger;

import io.vov.vitamio.MediaPlayer;

final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final KSNews4SWActivity activity;

    MediaPreparedListener(KSNews4SWActivity paramKSNews4SWActivity) {
        this.activity = paramKSNews4SWActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer arg0) {
        Logger.debug("KSNews4SWActivity", "setOnPreparedListener--");
        LinearLayout localLinearLayout;
        View view;
        // Visibility 8 is View.GONE and 0 is View.VISIBLE.
        if(!this.activity.fullscreen) {
            localLinearLayout = (LinearLayout) this.activity
                    .findViewById(R.id.loading_progress_middle);
            if (localLinearLayout != null)
                localLinearLayout.setVisibility(8);
        }
        if(!this.activity.fullscreen) {
            if ((view = this.activity.findViewById(R.id.VideoView01_inforl)) != null)
                view.setVisibility(0);
        }
        // 更新图标
        this.activity.refreshVoteAndPlayIcon();
        String s = "";
            s = this.activity.currentAsset.getTitle() == null ? this.activity.currentAsset
                    .getDescription() : this.activity.currentAsset.getTitle();
        if (this.activity.nameText != null) {
            this.activity.nameText.setText(Html.fromHtml(s));
        }
        if (this.activity.durationTv != null) {
            if (this.activity.fullscreen) {
                this.activity.durationTv.setVisibility(8);
            } else {
                this.activity.durationTv.setVisibility(0);
            }
        }
        // Any pending message 113 is removed first so only one is scheduled. PlaybackHandler hides
        // durationTv when it arrives 5 seconds later.
        if ((this.activity.showingFlag)
                && (!this.activity.videoView.isFocused())) {
            if (this.activity.uiHandler.hasMessages(113)) {
                this.activity.uiHandler.removeMessages(113);
            }
            this.activity.uiHandler.sendEmptyMessageDelayed(113, 5000L);
        }
        if (this.activity.seekPosition > 0)
            this.activity.videoView.seekTo(this.activity.seekPosition);
        // The duration in milliseconds sets the seek bar range. For example, 3725000 ms gives
        // s1=3725, i2=62, i3=1, i4=5, i5=2 and the text 01:02:05.
        int duration = (int) this.activity.videoView.getDuration();
        Logger.info("onCompletion", String.valueOf(duration));
        this.activity.seekBar.setMax(duration);
        int s1 = duration / 1000;
        int i2 = s1 / 60;
        int i3 = i2 / 60;
        int i4 = s1 % 60;
        int i5 = i2 % 60;
        this.activity.durationText.setText(String.format(
                "%02d:%02d:%02d", new Object[] { Integer.valueOf(i3),
                        Integer.valueOf(i5), Integer.valueOf(i4) }));
        // Message 0 begins PlaybackHandler's progress tick, which reposts itself every 200 ms.
        if (this.activity.resumePlaying) {
            this.activity.playButton.setEnabled(true);
            this.activity.playButton
                    .setImageResource(R.drawable.videoplayer_controller_pause_bg);
            this.activity.uiHandler.sendEmptyMessage(0);
        }
    }
}
