/*
 * Reset handler for an AssetListActivity: it greys out every filter label, clears the filters and
 * the adapter, hides the arrow and blanks the total count, then reloads the list from scratch with
 * loadAssetList(true).
 */
package com.allavel.vodapp4tv;

import android.graphics.Color;
import android.view.View;

import java.util.Iterator;

final class AssetListResetClickListener
  implements View.OnClickListener
{
  final AssetListActivity activity;

  AssetListResetClickListener(AssetListActivity paramAssetListActivity)
  {
    this.activity = paramAssetListActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.filterViews.size() > 0)
    {
      Iterator localIterator = this.activity.filterViews.keySet().iterator();
      while (localIterator.hasNext())
      {
        this.activity.filterViews.get(localIterator.next()).setTextColor(Color.parseColor("#cccccc"));
      }
    }
    this.activity.clearFilters();
    if (this.activity.arrowView != null)
      this.activity.arrowView.setVisibility(8);
    if (this.activity.assetTotalView != null)
      this.activity.assetTotalView.setText("");
    // The adapter is emptied and notified before the reload, so the list shows nothing until the
    // refreshed results arrive.
    if (this.activity.assetAdapter != null)
    {
      this.activity.assetAdapter.clear();
      this.activity.assetAdapter.notifyDataSetChanged();
    }
    this.activity.loadAssetList(true);
  }
}
