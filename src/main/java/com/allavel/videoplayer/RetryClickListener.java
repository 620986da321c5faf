package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Retry restarts the segment that was playing when the error occurred, not the first segment.
 */
final class RetryClickListener
  implements DialogInterface.OnClickListener
{
  final ErrorDialogRunnable dialogRunnable;

  RetryClickListener(ErrorDialogRunnable paramErrorDialogRunnable)
  {
    this.dialogRunnable = paramErrorDialogRunnable;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // playIndex still holds the failed segment because error handling never changes it.
    this.dialogRunnable.errorListener.activity.playFromIndex(this.dialogRunnable.errorListener.activity.playIndex);
  }
}
