/*
 * Row click handler of the playback-failure dialog. The clicked row index selects the matching
 * element of urls, which startPlay receives in its resource-code argument.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class PlayFailSourceListener
  implements DialogInterface.OnClickListener
{
  private final PlayFailDialogRunnable owner;

  PlayFailSourceListener(PlayFailDialogRunnable paramPlayFailDialogRunnable)
  {
    this.owner = paramPlayFailDialogRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.startPlay(null, this.owner.urls[paramInt], true);
  }
}
