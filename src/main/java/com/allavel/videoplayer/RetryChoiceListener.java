/*
 * Closes the settings panel first, then calls playAsset with no item and the chooser's sourceCode.
 * It passes true as the last flag, the same flag used when a different source is picked from the
 * list.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Retry replays the original source code.
 */
final class RetryChoiceListener
  implements DialogInterface.OnClickListener
{
  final SourceChooserRunnable chooser;

  RetryChoiceListener(SourceChooserRunnable paramSourceChooserRunnable)
  {
    this.chooser = paramSourceChooserRunnable;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.chooser.activity.dismissSettings();
    this.chooser.activity.playAsset(null, this.chooser.sourceCode, true);
  }
}
