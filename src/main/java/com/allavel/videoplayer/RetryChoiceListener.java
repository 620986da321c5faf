package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Retry replays the original source code and stores the clicked button code in sourceIndex.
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
    // For a dialog button this is a negative BUTTON_* constant, not a list index.
    this.chooser.activity.sourceIndex = paramInt;
    this.chooser.activity.playAsset(null, this.chooser.sourceCode, true);
  }
}
