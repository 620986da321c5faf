/*
 * Retry button of the missing-source dialog: it closes the settings panel, then calls startPlay
 * again with no new item and the resource code the dialog was created with.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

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
    this.owner.activity.startPlay(null, this.owner.resourceCode, true);
  }
}
