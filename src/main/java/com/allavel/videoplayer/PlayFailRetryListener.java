/*
 * Retry button of the playback-failure dialog: it closes the settings panel, then calls startPlay
 * again with no new item and the resource code the dialog was created with.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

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
    this.owner.activity.startPlay(null, this.owner.resourceCode, true);
  }
}
