/*
 * Selection handler for the WorldCupActivity list. Each selection restarts the 30-second message
 * 112 and updates the bottom more arrow: the arrow row is hidden when the list has fewer than five
 * items, the arrow is disabled on the last item and normal otherwise.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

final class ItemSelectedListener3
  implements AdapterView.OnItemSelectedListener
{
  final WorldCupActivity activity;

  ItemSelectedListener3(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.forceSelect = false;
    if (this.activity.handler.hasMessages(112))
      this.activity.handler.removeMessages(112);
    this.activity.handler.sendEmptyMessageDelayed(112, 30000L);
    View localView = this.activity.findViewById(R.id.listview_bottom_img_rl);
    ImageView localImageView = (ImageView)this.activity.findViewById(R.id.listview_bottom_img);
    // i is decremented inside the comparison below, so the check is against the last index,
    // count-1. For example, with 8 items, selecting position 7 shows the disabled arrow and
    // position 6 shows the normal one.
    int i = paramAdapterView.getAdapter().getCount();
    if ((i < 5) && (localView != null))
      localView.setVisibility(8);
    // On the last item show the disabled "more" arrow
    if (paramInt == --i)
    {
      if ((localView != null) && (localImageView != null))
        localImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ksmv_more1_disable));
    }
    else if ((localImageView != null) && (localImageView != null))
    {
      localImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ksmv_more1));
    }
  }

  /**
   * Nothing is done when the selection is cleared.
   */
  public final void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
