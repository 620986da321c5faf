/*
 * Image-load callback for WorldCup4SWActivity's AssetAdapter that puts a downloaded drawable into
 * the grid ImageView still tagged with the URL that was loaded.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

final class ImageTagCallback
  implements ImageLoader.ImageLoadCallback
{
  final WorldCup4SWActivity.AssetAdapter holder;

  ImageTagCallback(WorldCup4SWActivity.AssetAdapter paramAssetAdapter)
  {
    this.holder = paramAssetAdapter;
  }

  @Override
  public final void onImageLoaded(Drawable paramDrawable, String paramString)
  {
    // Image views in the grid are tagged with their image URL
    ImageView localImageView = (ImageView)((GridView)this.holder.activity.findViewById(R.id.listview)).findViewWithTag(paramString);
    // A null view means no cell in the grid currently carries this tag. A null drawable is also
    // skipped, so the cell keeps its current image.
    if ((localImageView != null) && (paramDrawable != null))
      localImageView.setImageDrawable(paramDrawable);
  }
}
