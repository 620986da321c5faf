/*
 * Applies a loaded image to the related-assets grid. The grid view whose tag equals the image URL
 * gets the drawable, and the image view given at construction gets a reflected version made by
 * ImageUtil. A null drawable changes neither view.
 */
package com.allavel.newindex.activity;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.vodapp4tv.R;

/**
 * 
 * 相关剧集图片加载回调类
 *
 */
final class RelatedImageCallback implements com.allavel.common.ImageLoader.ImageLoadCallback {
    final AssetInfoBaseActivity.AssetRelationAdapter adapter;
    final ImageView imageView;
    
    RelatedImageCallback(AssetInfoBaseActivity.AssetRelationAdapter adapter, ImageView ref) {
        this.adapter = adapter;
        this.imageView = ref;
    }
    
    @Override
    public void onImageLoaded(Drawable result, String url) {
        GridView relationAsset_gv = (GridView) this.adapter.activity.findViewById(R.id.relationAsset_gv);
        // Looking up by URL tag means the drawable lands only on a view still tagged with that
        // URL; if none matches, the grid is left unchanged.
        ImageView imageView = (ImageView) relationAsset_gv.findViewWithTag(url);
        if (null != imageView && result != null) {
            imageView.setImageDrawable(result);
        }
        
        if (result != null) {
            if (this.imageView != null) {
                this.imageView.setImageBitmap(com.allavel.common.util.ImageUtil
                        .createReflectedDrawable(result));
            }
        }
    }
}
