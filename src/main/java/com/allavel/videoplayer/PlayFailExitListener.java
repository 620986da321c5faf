/*
 * Back button of the playback-failure dialog: it finishes the player activity and leaves without
 * trying another source.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class PlayFailExitListener
  implements DialogInterface.OnClickListener
{
  private final PlayFailDialogRunnable owner;

  PlayFailExitListener(PlayFailDialogRunnable paramPlayFailDialogRunnable)
  {
    this.owner = paramPlayFailDialogRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.finish();
  }
}
