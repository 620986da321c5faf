/*
 * Dialog button handler for the dialog built by SourceListDialogRunnable. It finishes the player
 * activity without setting a result, unlike CancelExitClickListener.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class FinishClickListener2
  implements DialogInterface.OnClickListener
{
  final SourceListDialogRunnable holder;

  FinishClickListener2(SourceListDialogRunnable paramSourceListDialogRunnable)
  {
    this.holder = paramSourceListDialogRunnable;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.holder.activity.finish();
  }
}
