/*
 * Image-load callback that puts a finished drawable into the grid cell whose ImageView is tagged
 * with the given key.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

final class GridImageLoadCallback
  implements ImageLoader.ImageLoadCallback
{
  final WorldCupActivity.AssetListAdapter holder;

  GridImageLoadCallback(WorldCupActivity.AssetListAdapter paramAssetListAdapter)
  {
    this.holder = paramAssetListAdapter;
  }

  @Override
  public final void onImageLoaded(Drawable paramDrawable, String paramString)
  {
    ImageView localImageView = (ImageView)((GridView)this.holder.activity.findViewById(R.id.listview)).findViewWithTag(paramString);
    // If no view in the grid currently carries that tag, or loading produced no drawable, nothing
    // is updated.
    if ((localImageView != null) && (paramDrawable != null))
      localImageView.setImageDrawable(paramDrawable);
  }
}
