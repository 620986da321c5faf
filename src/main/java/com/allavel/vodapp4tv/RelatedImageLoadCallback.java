/*
 * Image-loader callback for the related grid. It finds the ImageView tagged with the loaded URL
 * and sets the bitmap, and skips when either the view or the bitmap is missing.
 */
package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.image.ImageCallback;

final class RelatedImageLoadCallback implements ImageCallback {
	final PreEducationAssetActivity.AssetRowAdapter adapter;
    RelatedImageLoadCallback(PreEducationAssetActivity.AssetRowAdapter assetrowadapter)
    {
        adapter = assetrowadapter;
    }
    @Override
    public final void onImageLoaded(Bitmap bitmap, String url)
    {
        // The grid is looked up on every call, from the activity held by the adapter.
        GridView gv = (GridView)adapter.activity.findViewById(R.id.relationAsset_gv);
        ImageView img = (ImageView)gv.findViewWithTag(url);
        if(img != null && bitmap != null)
            img.setImageBitmap(bitmap);
    }
}
