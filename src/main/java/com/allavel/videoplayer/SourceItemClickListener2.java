/*
 * Plays the source at the clicked position of urlsExcluding(sources, resourceCode), which lines up
 * with the names SourceChooserRunnable shows. It passes no asset item and sets the flag to true.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class SourceItemClickListener2
  implements DialogInterface.OnClickListener
{
  final SourceChooserRunnable chooser;

  SourceItemClickListener2(SourceChooserRunnable paramSourceChooserRunnable)
  {
    this.chooser = paramSourceChooserRunnable;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    VideoPlayerSWActivity localVideoPlayerSWActivity = this.chooser.activity;
    localVideoPlayerSWActivity.playAsset(null, VideoPlayerSWActivity.urlsExcluding(this.chooser.sources, this.chooser.activity.resourceCode)[paramInt], true);
  }
}
