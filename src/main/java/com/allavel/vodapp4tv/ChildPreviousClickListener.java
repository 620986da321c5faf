/*
 * Click handler that moves focus to the previous child of channelLayout by decrementing the shared
 * lastIndex, wrapping to the last child when the index leaves the valid range.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ChildPreviousClickListener
  implements View.OnClickListener
{
  final WorldCupActivity activity;

  ChildPreviousClickListener(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onClick(View paramView)
  {
    WorldCupActivity localWorldCupActivity1 = this.activity;
    localWorldCupActivity1.lastIndex = (-1 + localWorldCupActivity1.lastIndex);
    // Wrap around to the last child
    if ((this.activity.lastIndex >= this.activity.channelLayout.getChildCount()) || (this.activity.lastIndex < 0))
      this.activity.lastIndex = (-1 + this.activity.channelLayout.getChildCount());
    // For example, with 4 children and lastIndex 0 the index becomes -1 and wraps to 3. With no
    // children it stays -1, getChildAt returns null and nothing is focused.
    View localView = this.activity.channelLayout.getChildAt(this.activity.lastIndex);
    if (localView != null)
    {
      localView.requestFocus();
      localView.requestFocusFromTouch();
    }
  }
}
