package com.allavel.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes laid out for a 1280x720 dp landscape screen to the current screen.
 */
public final class DisplayUtil {

	private static final float BASE_WIDTH_DP = 1280f;
	private static final float BASE_HEIGHT_DP = 720f;
	/** Row padding in dp on the base screen. */
	private static final float BASE_PADDING_DP = 20f;

	private DisplayUtil() {
	}

	/**
	 * A dp size (text size, for TypedValue.COMPLEX_UNIT_DIP) scaled by the smaller of the width
	 * and height ratios of the screen to the base screen.
	 */
	public static float scaleTextSize(Context context, float size) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The long and short sides are taken regardless of orientation, so portrait and landscape
		// scale alike.
		float longSide = Math.max(metrics.widthPixels, metrics.heightPixels) / metrics.density;
		float shortSide = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
		// 1920x1080 px at density 1.5 is 1280x720 dp, giving scale 1. At density 2 it is 960x540
		// dp, giving min(0.75, 0.75) = 0.75.
		return size * Math.min(longSide / BASE_WIDTH_DP, shortSide / BASE_HEIGHT_DP);
	}

	/**
	 * Horizontal padding of list rows in pixels.
	 */
	public static int getPadding(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The scaled dp value times density gives pixels. At scale 0.75 and density 2: 20 * 0.75 *
		// 2 = 30 px.
		return Math.round(scaleTextSize(context, BASE_PADDING_DP) * density);
	}
}
