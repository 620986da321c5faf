/*
 * Button handler that resumes at the saved item and time. needRefresh and playedTime are set on
 * the activity before playWithFetch runs on the saved position, the same steps mode 2 of
 * ResumeDialogRunnable takes.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ResumeClickListener2
  implements DialogInterface.OnClickListener
{
  final ResumeDialogRunnable owner;

  ResumeClickListener2(ResumeDialogRunnable paramResumeDialogRunnable)
  {
    this.owner = paramResumeDialogRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.loader.activity.needRefresh = true;
    this.owner.loader.activity.playedTime = this.owner.playedTime;
    this.owner.loader.activity.playWithFetch(this.owner.position);
  }
}
