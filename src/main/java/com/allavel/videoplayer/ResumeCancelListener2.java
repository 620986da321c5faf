package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Cancelling the prompt keeps the saved resume point (onPause stores playedTime unchanged) and
 * leaves the player instead of starting playback.
 */
final class ResumeCancelListener2
  implements DialogInterface.OnCancelListener
{
  private final ResumePromptRunnable owner;

  ResumeCancelListener2(ResumePromptRunnable paramResumePromptRunnable)
  {
    this.owner = paramResumePromptRunnable;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    VideoPlayerSWActivity_tcl.setPausedByUser(this.owner.owner.activity);
    paramDialogInterface.dismiss();
    this.owner.owner.activity.finish();
  }
}
