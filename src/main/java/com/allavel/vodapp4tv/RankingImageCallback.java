/*
 * Applies an asynchronously loaded image to the ranking grid. The image name doubles as the view
 * tag, so the row's ImageView is found by that name. The drawable is set only when both the view
 * and the drawable are non-null.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/**
 * 
* 榜单列表图片回调
* 
 */
final class RankingImageCallback implements ImageLoader.ImageLoadCallback {
	final RankingActivity.RankingAdapter adapter;

	/**
	 * 构造函数
	 * @param adapter
	 */
	RankingImageCallback(RankingActivity.RankingAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 回调方法
	 */
	@Override
	public final void onImageLoaded(Drawable drawable, String imgname) {
		GridView gv = (GridView) adapter.rankingActivity
				.findViewById(R.id.rankinglist_gv);
		// If no view in the grid carries this tag any more, the late image is dropped.
		ImageView imgView = (ImageView) gv.findViewWithTag(imgname);
		if ((imgView != null) && (drawable != null)) {
			imgView.setImageDrawable(drawable);
		}
	}

}
