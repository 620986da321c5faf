/*
 * Clicking the refresh button opens ShaoerActivity's filter dialog through showFilterDialog.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ShaoerRefreshClickListener implements View.OnClickListener {
	final ShaoerActivity activity;
	ShaoerRefreshClickListener(ShaoerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.showFilterDialog();
	}
}
