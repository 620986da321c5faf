package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Cancelling the prompt saves progress and leaves the player instead of starting playback.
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
    this.owner.owner.activity.savePlayProgress();
    paramDialogInterface.dismiss();
    this.owner.owner.activity.finish();
  }
}
