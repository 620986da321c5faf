/*
 * Exit button of the playback error dialog: it sets the result to RESULT_CANCELED (0) and finishes
 * the activity reached through the runnable's error listener.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ExitClickListener
  implements DialogInterface.OnClickListener
{
  final ErrorDialogRunnable dialogRunnable;

  ExitClickListener(ErrorDialogRunnable paramErrorDialogRunnable)
  {
    this.dialogRunnable = paramErrorDialogRunnable;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.dialogRunnable.errorListener.activity.setResult(0);
    this.dialogRunnable.errorListener.activity.finish();
  }
}
