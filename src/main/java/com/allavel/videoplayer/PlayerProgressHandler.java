/*
 * Drives the VideoPlayerSWActivity playback screen through message codes. Message 0 is a tick that
 * re-posts itself every 500 ms. It shows a buffering percentage or hides the loading panel, moves
 * the seek bar and the elapsed-time text, and sets the duration once. With skip-preambles on and
 * the last playlist entry playing, it also ends playback near the end of the video. Message 1
 * hides the controls unless the user paused, 9 shows message.obj as a long toast, and 12 dismisses
 * settingsDialog.
 */
package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class PlayerProgressHandler extends Handler {
    final VideoPlayerSWActivity activity;
    
    PlayerProgressHandler(final VideoPlayerSWActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            // The tick re-posts itself at the end of this case, so it keeps running until one of
            // the end-check returns or a removeMessages(0) elsewhere stops it.
            case 0: {
                final LinearLayout linearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
                if (linearLayout != null) {
                    // Playing hides the panel if it is visible. Anything else shows it with the
                    // percentage from getBufferPercentage.
                    if (this.activity.videoView.isPlaying()) {
                        if (linearLayout.getVisibility() == View.VISIBLE) {
                            linearLayout.setVisibility(View.GONE);
                        }
                    }
                    else {
                        linearLayout.setVisibility(View.VISIBLE);
                        final TextView textView = (TextView)this.activity.findViewById(R.id.request_resourcename);
                        if (textView != null) {
                            textView.setText((CharSequence)("\u7f13\u51b2 " + this.activity.videoView.getBufferPercentage() + "%"));
                        }
                    }
                }
                // With skipSaveProgress set, the seek bar, time texts and end check are all
                // skipped, but the tick still re-posts.
                if (!this.activity.skipSaveProgress) {
                    // The seek bar works in milliseconds, the same unit SeekBarChangeListener
                    // passes to seekTo.
                    final int position = (int)this.activity.videoView.getCurrentPosition();
                    this.activity.seekBar.setProgress(position);
                    if (this.activity.seriesEnabled) {
                        this.activity.seekBar.setSecondaryProgress(0);
                    }
                    else {
                        this.activity.seekBar.setSecondaryProgress(0);
                    }
                    // Milliseconds become h:m:s. Example: 3725000 ms gives 3725 s and 62 min,
                    // printed as 01:02:05.
                    final int seconds = position / 1000;
                    final int minutes = seconds / 60;
                    this.activity.playedView.setText((CharSequence)String.format("%02d:%02d:%02d", new Object[] { minutes / 60, minutes % 60, seconds % 60 }));
                    // The max is set on the first tick that finds it at 0 or below. If getDuration
                    // still returns 0 then, the max stays 0 and the next tick tries again.
                    if (this.activity.seekBar.getMax() <= 0) {
                        final int duration = (int)this.activity.videoView.getDuration();
                        Logger.debug("onCompletion", String.valueOf(duration));
                        this.activity.seekBar.setMax(duration);
                        final int durationSeconds = duration / 1000;
                        final int durationMinutes = durationSeconds / 60;
                        this.activity.durationView.setText((CharSequence)String.format("%02d:%02d:%02d", new Object[] { durationMinutes / 60, durationMinutes % 60, durationSeconds % 60 }));
                    }
                    if (AppSettings.isSkipPreambles(activity.activityContext) && this.activity.playIndex == this.activity.playList.size() - 1) {
                        // videoEnd is in seconds: the intent extra videoend (default 0), replaced
                        // by currentEpg's value when currentEpg is set.
                        int videoEnd = this.activity.getIntent().getIntExtra("videoend", 0);
                        if (this.activity.currentEpg != null) {
                            videoEnd = this.activity.currentEpg.getVideoEnd();
                        }
                        Logger.debug(this.activity.logTag3, "videoend = " + videoEnd);
                        // Fires when the remaining time is positive and below videoEnd. Example:
                        // duration 2700000 ms, position 2650000 ms and videoEnd 60 give 50
                        // remaining, which is under 60. With videoEnd 0 it never fires.
                        if (this.activity.videoView.getDuration() / 1000L - seconds > 0L && this.activity.videoView.getDuration() / 1000L - seconds < (long)videoEnd) {
                            Toast.makeText(activity.activityContext, "\u5373\u5c06\u8df3\u8fc7\u7247\u5c3e", Toast.LENGTH_SHORT).show();
                            // Both exits below return before the re-post at the end of this case,
                            // so the tick ends here.
                            this.activity.handler2.removeMessages(0);
                            this.activity.videoView.stopPlayback();
                            // Without resumeSeek the activity finishes. The autoPlay4shaoerMusic
                            // caller gets result -1 (RESULT_OK); otherwise a toast is shown, and
                            // assetType 10 is first marked completed. With resumeSeek,
                            // runPlaybackTask runs instead.
                            if (!this.activity.resumeSeek) {
                                this.activity.videoView.stopPlayback();
                                if (this.activity.getIntent().getBooleanExtra("autoPlay4shaoerMusic", false)) {
                                    this.activity.setResult(-1);
                                }
                                else {
                                    if (this.activity.getIntent().getIntExtra("assetType", 0) == 10) {
                                        VideoPlayerSWActivity.markAssetCompleted(this.activity);
                                    }
                                    Toast.makeText(activity.activityContext, "播放完毕", Toast.LENGTH_SHORT).show();
                                }
                                this.activity.finish();
                                return;
                            }
                            VideoPlayerSWActivity.runPlaybackTask(this.activity);
                            return;
                        }
                    }
                }
                this.sendEmptyMessageDelayed(0, 500L);
                break;
            }
            case 1: {
                // pausedByUser, set by PlayPauseClickListener when pausing, keeps the controls on
                // screen.
                if (!this.activity.pausedByUser) {
                    this.activity.hideControls();
                    break;
                }
                break;
            }
            case 9: {
                // message.obj has to be a String, or the cast throws ClassCastException. The
                // application context keeps the toast independent of the activity window.
                Toast.makeText(this.activity.getApplication(), (String)message.obj, Toast.LENGTH_LONG).show();
                break;
            }
            case 12: {
                // Skips the dismiss when settingsDialog is null or the activity is finishing.
                if (this.activity.settingsDialog != null && this.activity != null && !this.activity.isFinishing()) {
                    this.activity.settingsDialog.dismiss();
                    break;
                }
                break;
            }
        }
        // Reached after every case, unknown codes included, except the two early returns of the
        // end check.
        super.handleMessage(message);
    }
}
