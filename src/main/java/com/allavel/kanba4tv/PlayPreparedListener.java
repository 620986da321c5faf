/*
 * Once a stream is prepared, updates the player screen for it. Outside full screen it hides the
 * middle loading spinner; it also sets the hint's visibility and restarts the 5-second hint
 * timeout when loading is flagged and the video view lacks focus. It then seeks to any saved
 * position and sets the seek bar and duration text from the stream length. Progress ticks (message
 * 0) start here only when wasPlayingOnPause is set.
 */
package com.allavel.kanba4tv;

import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

import io.vov.vitamio.MediaPlayer;

final class PlayPreparedListener implements MediaPlayer.OnPreparedListener {
    final KanbaNew4SWActivity activity;

    PlayPreparedListener(KanbaNew4SWActivity activity) {
        this.activity = activity;
    }

    public final void onPrepared(MediaPlayer mp) {
        Logger.debug("KanbaNew4SWActivity", "setOnPreparedListener--");
        if (!activity.isFullScreen) {
            LinearLayout loadingLayout = (LinearLayout) activity
                    .findViewById(R.id.loading_progress_middle);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
        }
        if (activity.hintView != null) {
            if (!activity.isFullScreen) {
                activity.hintView.setVisibility(View.VISIBLE);
            } else {
                activity.hintView.setVisibility(View.GONE);
            }
        }

        // Matches ControllerFocusListener: without focus, the hint is hidden again after 5 s
        // through message 113.
        if ((activity.loadingFlag) && (!activity.videoView.isFocused())) {
            if (activity.messageHandler.hasMessages(113))
                activity.messageHandler.removeMessages(113);
            activity.messageHandler.sendEmptyMessageDelayed(113, 5000L);
        }

        // resume from the saved position
        if (activity.resumePosition > 0) {
            activity.videoView.seekTo(activity.resumePosition);
        }

        int duration = (int) activity.videoView.getDuration();
        Logger.info("onCompletion", duration + "");
        activity.seekBar.setMax(duration);
        int hours, minutes, seconds;
        // Example: 3725000 ms gives 3725 s, 62 min and 1 h, so the text is 01:02:05; hours are not
        // wrapped, so 100 h shows as 100.
        int allSeconds = duration / 1000;
        int allMinutes = allSeconds / 60;
        int allHours = allMinutes / 60;
        seconds = allSeconds % 60;
        minutes = allMinutes % 60;
        hours = allHours;
        activity.durationView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));

        if (activity.wasPlayingOnPause) {
            activity.playButton.setEnabled(true);
            activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
            activity.messageHandler.sendEmptyMessage(0);
        }
    }
}
