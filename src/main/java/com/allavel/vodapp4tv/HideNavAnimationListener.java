package com.allavel.vodapp4tv;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * When the slide-out ends, the content is laid out one nav width to the left, where the animation
 * left it.
 */
final class HideNavAnimationListener implements Animation.AnimationListener {
	final AssetListActivity activity;
	final RelativeLayout content;
	final RelativeLayout.LayoutParams layoutParams;
	final int navWidth;

	HideNavAnimationListener(AssetListActivity activity, RelativeLayout content,
			RelativeLayout.LayoutParams layoutParams, int navWidth) {
		this.activity = activity;
		this.content = content;
		this.layoutParams = layoutParams;
		this.navWidth = navWidth;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The animation is cleared before the margin changes, so its offset is not added on top of
		// the new margin.
		content.clearAnimation();
		// For a nav 200 px wide the margin becomes -200, leaving the content where the slide
		// ended.
		layoutParams.leftMargin = -navWidth;
		content.setLayoutParams(layoutParams);
	}
}
