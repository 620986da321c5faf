package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Dialog list handler that switches playback to the source the user picked.
 */
final class SelectSourceClickListener
  implements DialogInterface.OnClickListener
{
  final SourceListDialogRunnable holder;

  SelectSourceClickListener(SourceListDialogRunnable paramSourceListDialogRunnable)
  {
    this.holder = paramSourceListDialogRunnable;
  }

  /**
   * The clicked position becomes sourceIndex before playAsset runs, so the new load uses the
   * chosen source.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Close the settings first so the reload is not shown behind the open dialog.
    this.holder.activity.dismissSettings();
    this.holder.activity.sourceIndex = paramInt;
    this.holder.activity.playAsset(null, this.holder.name, true);
  }
}
