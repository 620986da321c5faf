/*
 * Continue button of the resume prompt: sets loadingFlag, copies the saved played time into the
 * activity as the offset to seek to, and requests playback of the saved section.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ResumeContinueListener
  implements DialogInterface.OnClickListener
{
  private final ResumePromptRunnable owner;

  ResumeContinueListener(ResumePromptRunnable paramResumePromptRunnable)
  {
    this.owner = paramResumePromptRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.owner.activity.loadingFlag = true;
    this.owner.owner.activity.playedTime = this.owner.playedTime;
    this.owner.owner.activity.requestPlayback(this.owner.index);
  }
}
