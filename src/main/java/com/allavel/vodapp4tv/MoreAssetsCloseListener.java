/*
 * Finishes the more-assets activity whenever the view it is attached to is clicked.
 */
package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The close button ends the screen.
 */
final class MoreAssetsCloseListener implements View.OnClickListener {
	final MoreAssetsActivity activity;

	MoreAssetsCloseListener(MoreAssetsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
