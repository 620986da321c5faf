/*
 * Retry button shared by two dialogs; the constructor used decides which one. Built from an
 * ErrorDialogRunnable, it replays the current segment through playFromIndex(playIndex). Built with
 * a ThirdPartyVideoPlayerActivity, it fetches the play info again in the background.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class RetryClickListener
  implements DialogInterface.OnClickListener
{
  final ErrorDialogRunnable dialogRunnable;
  ThirdPartyVideoPlayerActivity thirdPartyActivity;
  String sourceCode;

  RetryClickListener(ErrorDialogRunnable paramErrorDialogRunnable)
  {
    this.dialogRunnable = paramErrorDialogRunnable;
  }

  /**
   * ThirdPartyVideoPlayerActivity: retry fetches the play info again from sourceCode.
   */
  RetryClickListener(ThirdPartyVideoPlayerActivity activity, String sourceCode)
  {
    this.dialogRunnable = null;
    this.thirdPartyActivity = activity;
    this.sourceCode = sourceCode;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // thirdPartyActivity is set only by the second constructor, where dialogRunnable is null, so
    // it has to be checked first.
    if (this.thirdPartyActivity != null)
    {
      this.thirdPartyActivity.fetchInBackground(this.sourceCode);
      return;
    }
    this.dialogRunnable.errorListener.activity.playFromIndex(this.dialogRunnable.errorListener.activity.playIndex);
  }
}
