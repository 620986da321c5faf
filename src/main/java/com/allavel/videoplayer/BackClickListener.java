/*
 * Button handler for the source chooser dialog that closes the player activity, whichever dialog
 * or button index fired it.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class BackClickListener
  implements DialogInterface.OnClickListener
{
  final SourceChooserRunnable chooser;

  BackClickListener(SourceChooserRunnable paramSourceChooserRunnable)
  {
    this.chooser = paramSourceChooserRunnable;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.chooser.activity.finish();
  }
}
