package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Retry keeps the same resourceCode and restarts playback.
 */
final class SourceFailRetryListener
  implements DialogInterface.OnClickListener
{
  private final SourceFailDialogRunnable owner;

  SourceFailRetryListener(SourceFailDialogRunnable paramSourceFailDialogRunnable)
  {
    this.owner = paramSourceFailDialogRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.dismissSettings();
    // For a positive button, paramInt is the button constant rather than a list position, so that
    // constant is stored as the source index.
    this.owner.activity.currentSourceIndex = paramInt;
    this.owner.activity.startPlay(null, this.owner.resourceCode, true);
  }
}
