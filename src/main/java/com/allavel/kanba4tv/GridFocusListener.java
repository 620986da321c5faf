package com.allavel.kanba4tv;

import android.app.Activity;
import android.view.View;

/**
 * Focus on the video grid needs no handling; the grid's own selector shows it.
 */
final class GridFocusListener implements View.OnFocusChangeListener {

	/**
	 * The activity argument is not kept.
	 */
	GridFocusListener(Activity activity) {
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
	}
}
