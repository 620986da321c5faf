/*
 * Row click handler of the missing-source dialog. The clicked row index selects the matching
 * element of urls, which startPlay receives in its resource-code argument.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class SourceFailSourceListener
  implements DialogInterface.OnClickListener
{
  private final SourceFailDialogRunnable owner;

  SourceFailSourceListener(SourceFailDialogRunnable paramSourceFailDialogRunnable)
  {
    this.owner = paramSourceFailDialogRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.startPlay(null, this.owner.urls[paramInt], true);
  }
}
