/*
 * Play/pause button of VideoPlayerV4Activity, driven by the activity's playing flag, which is read
 * before both branches and inverted after them. Starting resumes the video, schedules the
 * controller hide, restarts the handler4 progress loop and hides the QR code panel. Pausing stops
 * the loop, keeps the controller up, and shows a paused notice and the QR code.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class PlayPauseClickListener2 implements View.OnClickListener {
    final VideoPlayerV4Activity activity;
    
    
    PlayPauseClickListener2(final VideoPlayerV4Activity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
    	// playing holds the state from before this click; false means the video is currently
    	// paused.
    	if (!this.activity.playing) {
            this.activity.pausedByUser = false;
            this.activity.videoView.start();
            this.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
            this.activity.scheduleHide();
            // The guard keeps one pending message 0, so the progress loop is never doubled.
            if (!this.activity.handler4.hasMessages(0)) {
                this.activity.handler4.sendEmptyMessage(0);
            }
            final RelativeLayout relativeLayout = (RelativeLayout)this.activity.findViewById(R.id.twocode_main_rl);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }
        }
        else {
            this.activity.pausedByUser = true;
            this.activity.videoView.pause();
            this.activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
            // Progress updates stop while paused and restart in the resume branch.
            this.activity.handler4.removeMessages(0);
            // The hide timer is cancelled so the controller stays visible for the whole pause.
            this.activity.cancelHide();
            this.activity.showControls();
            final LinearLayout linearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
            // The notice appears only once the pause has taken effect.
            if (linearLayout != null && !this.activity.videoView.isPlaying()) {
                linearLayout.setVisibility(View.VISIBLE);
                final TextView textView = (TextView)this.activity.findViewById(R.id.request_resourcename);
                if (textView != null) {
                    textView.setText((CharSequence)"\u6682\u505c\u4e2d");
                    final ProgressBar progressBar = (ProgressBar)this.activity.findViewById(R.id.loading_progress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
            final RelativeLayout relativeLayout2 = (RelativeLayout)this.activity.findViewById(R.id.twocode_main_rl);
            if (relativeLayout2 != null) {
                // Clearing resumeFlag stops onResume from reloading the asset after the overlay
                // is shown.
                this.activity.showQrCode();
                this.activity.resumeFlag = false;
            }
        }
        // Inverted last, so the next click takes the other branch.
        this.activity.playing = !this.activity.playing;
    }
}
