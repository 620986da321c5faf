/*
 * Click handler that moves focus to the next child of the activity's channelLayout, keeping its
 * position in the shared lastIndex field and wrapping to the first child past the end.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ChildNextClickListener
  implements View.OnClickListener
{
  final WorldCupActivity activity;

  ChildNextClickListener(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onClick(View paramView)
  {
    WorldCupActivity localWorldCupActivity1 = this.activity;
    localWorldCupActivity1.lastIndex = (1 + localWorldCupActivity1.lastIndex);
    // Wrap around to the first child
    if ((this.activity.lastIndex >= this.activity.channelLayout.getChildCount()) || (this.activity.lastIndex < 0))
      this.activity.lastIndex = 0;
    // Any out-of-range value, including a negative one, resets to 0. For example, with 4 children
    // and lastIndex 3 the index becomes 4 and wraps to 0. With no children, getChildAt(0) returns
    // null and focus does not move.
    View localView = this.activity.channelLayout.getChildAt(this.activity.lastIndex);
    if (localView != null)
    {
      localView.requestFocus();
      localView.requestFocusFromTouch();
    }
  }
}
