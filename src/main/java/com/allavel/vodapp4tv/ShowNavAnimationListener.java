/*
 * Completes the content panel's slide animation by moving its real layout to where the animation
 * left it. The start and repeat events need no action.
 */
package com.allavel.vodapp4tv;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * When the slide-in ends, the content is laid out at margin 0, where the animation left it.
 */
final class ShowNavAnimationListener implements Animation.AnimationListener {
	final AssetListActivity activity;
	final RelativeLayout content;
	final RelativeLayout.LayoutParams layoutParams;
	final int navWidth;

	ShowNavAnimationListener(AssetListActivity activity, RelativeLayout content,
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
		// Clearing the animation first means any transformation it kept is not drawn on top of the
		// new margin.
		content.clearAnimation();
		layoutParams.leftMargin = 0;
		content.setLayoutParams(layoutParams);
	}
}
