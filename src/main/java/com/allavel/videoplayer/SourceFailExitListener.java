/*
 * Back button of the missing-source dialog: it finishes the player activity and leaves without
 * trying another source.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class SourceFailExitListener
  implements DialogInterface.OnClickListener
{
  private final SourceFailDialogRunnable owner;

  SourceFailExitListener(SourceFailDialogRunnable paramSourceFailDialogRunnable)
  {
    this.owner = paramSourceFailDialogRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.finish();
  }
}
