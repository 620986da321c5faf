/*
 * Completion handler for the WorldCupActivity player that advances playIndex through the episodes
 * list and hands off to playNext once the list is used up.
 */
package com.allavel.vodapp4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

final class CompletionListener2
  implements MediaPlayer.OnCompletionListener
{
  final WorldCupActivity activity;

  CompletionListener2(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    Logger.debug("WorldCupActivity", "setOnCompletionListener--");
    int i = this.activity.episodes.size();
    // playIndex is incremented even when the list is finished. For example, with 3 episodes,
    // finishing index 2 gives 3, which is not below 3, so playNext runs.
    this.activity.playIndex = (1 + this.activity.playIndex);
    if (this.activity.playIndex < i)
    {
      Logger.debug("WorldCupActivity", "mVideoView OnCompletionListener: startPlay position " + this.activity.playIndex);
      this.activity.loadVideo(this.activity.playIndex);
      return;
    }
    this.activity.playNext();
  }
}
