/*
 * Resume-dialog button handler that ignores the saved position and plays the playlist from index
 * 0. It reaches the activity through the dialog's loader.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class RestartClickListener
  implements DialogInterface.OnClickListener
{
  final ResumeDialogRunnable owner;

  RestartClickListener(ResumeDialogRunnable paramResumeDialogRunnable)
  {
    this.owner = paramResumeDialogRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.loader.activity.playFromIndex(0);
  }
}
