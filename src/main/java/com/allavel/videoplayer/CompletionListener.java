/*
 * Runs when a segment ends. It bumps playIndex and, while the new index is still inside playList,
 * starts that segment through playFromIndex. Past the end, skipSaveProgress restarts from index 0
 * with the loading indicator shown. A false resumeSeek stops playback and closes the activity, and
 * otherwise runPlaybackTask takes over.
 */
package com.allavel.videoplayer;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

import io.vov.vitamio.MediaPlayer;

/**
 * Advances to the next segment. At the end of the list it loops, finishes, or hands control to
 * the next-episode task, depending on the activity flags.
 */
final class CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final VideoPlayerSWActivity activity;

  CompletionListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  @Override
  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    Logger.info(this.activity.logTag3, "Completioin");
    int i = this.activity.playList.size();
    VideoPlayerSWActivity localVideoPlayerSWActivity1 = this.activity;
    // playIndex is incremented before the comparison, so with 3 segments and playIndex 2 the new
    // value 3 is not below 3 and the end-of-list branches run.
    int j = 1 + this.activity.playIndex;
    localVideoPlayerSWActivity1.playIndex = j;
    if (j < i)
    {
      Logger.info(this.activity.logTag3, "mVideoView OnCompletionListener: startPlay position " + this.activity.playIndex);
      this.activity.playFromIndex(this.activity.playIndex);
    }
    else if (this.activity.skipSaveProgress)
    {
      LinearLayout localLinearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
      // The indicator is only made VISIBLE (0) when it is currently GONE (8), and its label is set
      // only in that case.
      if ((localLinearLayout != null) && (8 == localLinearLayout.getVisibility()))
      {
        localLinearLayout.setVisibility(0);
        TextView localTextView = (TextView)this.activity.findViewById(R.id.request_resourcename);
        if (localTextView != null)
          localTextView.setText("缓冲 ...");
      }
      this.activity.playFromIndex(0);
    }
    else if (!this.activity.resumeSeek)
    {
      this.activity.videoView.stopPlayback();
      // When this intent flag is true, RESULT_OK (-1) is returned to the caller and no status
      // message is sent.
      if (this.activity.getIntent().getBooleanExtra("autoPlay4shaoerMusic", false))
      {
        this.activity.setResult(-1);
      }
      else
      {
        if (this.activity.getIntent().getIntExtra("assetType", 0) == 10)
          VideoPlayerSWActivity.markAssetCompleted(this.activity);
        VideoPlayerSWActivity.sendStatusMessage(this.activity, "播放完毕");
      }
      this.activity.finish();
    }
    else
    {
      VideoPlayerSWActivity.runPlaybackTask(this.activity);
    }
  }
}
