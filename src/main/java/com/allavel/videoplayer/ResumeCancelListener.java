/*
 * Handler for cancelling the resume dialog, for example with Back. In this order, it asks the
 * activity to skip the next position save, dismisses the dialog, then finishes the activity.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ResumeCancelListener
  implements DialogInterface.OnCancelListener
{
  final ResumeDialogRunnable owner;

  ResumeCancelListener(ResumeDialogRunnable paramResumeDialogRunnable)
  {
    this.owner = paramResumeDialogRunnable;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    VideoPlayerSWActivity.skipNextPositionSave(this.owner.loader.activity);
    paramDialogInterface.dismiss();
    this.owner.loader.activity.finish();
  }
}
