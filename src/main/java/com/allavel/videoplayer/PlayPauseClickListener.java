/*
 * Toggles playback for one of two activities, chosen by the constructor. With
 * VideoPlayerSWActivity it drives that player's fields directly. With VideoPlayerSWActivity_tcl
 * each click goes to a private overload that runs the same steps on that activity's own members.
 * Resuming starts the video, shows the pause icon, schedules control hiding, keeps message 0
 * pending and hides the twocode panel. Pausing removes message 0, cancels hiding, shows the
 * controls, a paused label and the twocode panel. Each path flips the playing flag last.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class PlayPauseClickListener implements View.OnClickListener {
    final VideoPlayerSWActivity activity;
    /**
     * Set only by the second constructor. When it is non-null, onClick routes to the private
     * overload and activity stays null.
     */
    VideoPlayerSWActivity_tcl tclActivity;
    
    
    PlayPauseClickListener(final VideoPlayerSWActivity activity){
        this.activity = activity;
    }

    PlayPauseClickListener(VideoPlayerSWActivity_tcl activity) {
        this.activity = null;
        this.tclActivity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Tested first because activity is null in this mode, and the code below would dereference
        // it.
        if (this.tclActivity != null) {
            onClick(this.tclActivity);
            return;
        }
    	// The branch follows the stored playing flag, not videoView.isPlaying(), so the flag has
    	// to track the real state.
    	if (!this.activity.playing) {
            // PlayerProgressHandler hides the controls on message 1 only while pausedByUser is
            // false, so clearing it lets auto-hide work again.
            this.activity.pausedByUser = false;
            this.activity.videoView.start();
            this.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
            this.activity.scheduleHideControls();
            // Only posts message 0 when none is pending, so repeated resumes do not queue
            // duplicates.
            if (!this.activity.handler2.hasMessages(0)) {
                this.activity.handler2.sendEmptyMessage(0);
            }
            final RelativeLayout relativeLayout = (RelativeLayout)this.activity.findViewById(R.id.twocode_main_rl);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }
        }
        else {
            // With pausedByUser true, PlayerProgressHandler's message 1 skips hideControls, so the
            // controls shown below stay on screen.
            this.activity.pausedByUser = true;
            this.activity.videoView.pause();
            this.activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
            // Removes pending message 0; the resume branch sends it again only if none is pending.
            this.activity.handler2.removeMessages(0);
            this.activity.cancelHideControls();
            this.activity.showControls();
            final LinearLayout linearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
            // The paused label appears only once the video has really stopped. It reuses the
            // loading panel and hides that panel's spinner.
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
            // The overlay steps run only when the current layout contains twocode_main_rl.
            final RelativeLayout relativeLayout2 = (RelativeLayout)this.activity.findViewById(R.id.twocode_main_rl);
            if (relativeLayout2 != null) {
                VideoPlayerSWActivity.deactivate(this.activity);
                this.activity.showTwoCodeOverlay();
            }
        }
        // Flipped after either branch: a click while playing leaves it false, and a click while
        // stopped leaves it true.
        this.activity.playing = !this.activity.playing;
    }

    /**
     * VideoPlayerSWActivity_tcl: the same toggle as its play/pause key; pausing shows the QR code
     * panel.
     */
    private void onClick(VideoPlayerSWActivity_tcl tclActivity) {
        if (!tclActivity.playing) {
            tclActivity.pausedFlag = false;
            tclActivity.videoView.start();
            tclActivity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
            // VideoPlayerSWActivity_tcl uses scheduleHideController and handler3 where
            // VideoPlayerSWActivity uses scheduleHideControls and handler2.
            tclActivity.scheduleHideController();
            if (!tclActivity.handler3.hasMessages(0)) {
                tclActivity.handler3.sendEmptyMessage(0);
            }
            RelativeLayout twoCodeLayout = (RelativeLayout) tclActivity.findViewById(R.id.twocode_main_rl);
            if (twoCodeLayout != null) {
                twoCodeLayout.setVisibility(View.GONE);
            }
        } else {
            tclActivity.pausedFlag = true;
            tclActivity.videoView.pause();
            tclActivity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
            tclActivity.handler3.removeMessages(0);
            tclActivity.cancelHideController();
            tclActivity.showController();
            LinearLayout loadingLayout = (LinearLayout) tclActivity.findViewById(R.id.loading_progress_middle);
            if (loadingLayout != null && !tclActivity.videoView.isPlaying()) {
                loadingLayout.setVisibility(View.VISIBLE);
                TextView statusView = (TextView) tclActivity.findViewById(R.id.request_resourcename);
                if (statusView != null) {
                    statusView.setText("暂停中");
                    ProgressBar progressBar = (ProgressBar) tclActivity.findViewById(R.id.loading_progress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
            // Unlike the VideoPlayerSWActivity branch, this one sets twocode_main_rl VISIBLE
            // itself before calling showTwoCodePanel.
            RelativeLayout twoCodeLayout = (RelativeLayout) tclActivity.findViewById(R.id.twocode_main_rl);
            if (twoCodeLayout != null) {
                twoCodeLayout.setVisibility(View.VISIBLE);
                tclActivity.showTwoCodePanel();
            }
        }
        // The same flip as in onClick, so a pause leaves playing false.
        tclActivity.playing = !tclActivity.playing;
    }
}
