/*
 * Dialog button handler that closes the settings dialog first. It then asks the activity to play
 * the holder's sourceCode, with a null asset and true as the last argument.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Retry button of the source list: replays the requested source.
 */
final class SelectSourceClickListener
  implements DialogInterface.OnClickListener
{
  /**
   * Gives access to the activity and to the sourceCode held when the dialog was built.
   */
  final SourceListDialogRunnable holder;

  SelectSourceClickListener(SourceListDialogRunnable paramSourceListDialogRunnable)
  {
    this.holder = paramSourceListDialogRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.holder.activity.dismissSettings();
    this.holder.activity.playAsset(null, this.holder.sourceCode, true);
  }
}
