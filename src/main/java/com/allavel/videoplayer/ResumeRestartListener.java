/*
 * Restart button of the resume prompt: plays from the first play-list entry instead of the saved
 * section.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ResumeRestartListener
  implements DialogInterface.OnClickListener
{
  private final ResumePromptRunnable owner;

  ResumeRestartListener(ResumePromptRunnable paramResumePromptRunnable)
  {
    this.owner = paramResumePromptRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.owner.activity.playEpisode(0);
  }
}
