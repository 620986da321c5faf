package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Retry keeps the same resourceCode and restarts playback.
 */
final class PlayFailRetryListener
  implements DialogInterface.OnClickListener
{
  private final PlayFailDialogRunnable owner;

  PlayFailRetryListener(PlayFailDialogRunnable paramPlayFailDialogRunnable)
  {
    this.owner = paramPlayFailDialogRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.dismissSettings();
    // paramInt is the positive button's constant here, not a list index.
    this.owner.activity.currentSourceIndex = paramInt;
    this.owner.activity.startPlay(null, this.owner.resourceCode, true);
  }
}
