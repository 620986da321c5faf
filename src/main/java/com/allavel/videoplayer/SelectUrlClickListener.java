/*
 * List click handler that maps the clicked row to a source. It filters the holder's sources with
 * urlsExcluding against the current resourceCode and plays the entry at the clicked index.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class SelectUrlClickListener
  implements DialogInterface.OnClickListener
{
  final SourceListDialogRunnable holder;

  SelectUrlClickListener(SourceListDialogRunnable paramSourceListDialogRunnable)
  {
    this.holder = paramSourceListDialogRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    VideoPlayerSWActivity localVideoPlayerSWActivity = this.holder.activity;
    VideoPlayerSWActivity localVideoPlayerSWActivity2 = this.holder.activity;
    // The list shown must come from the same filtering with the same resourceCode, or the index
    // picks a different entry.
    localVideoPlayerSWActivity.playAsset(null, VideoPlayerSWActivity.urlsExcluding(this.holder.sources, localVideoPlayerSWActivity2.resourceCode)[paramInt], true);
  }
}
