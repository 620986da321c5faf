/*
 * Retry action that ShaoerMessageHandler installs after a network failure: hides the button,
 * focuses the filter title if present, and calls loadAssetsOfType(true, assetType) for the
 * activity's current type.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class RetryClickListener3 implements View.OnClickListener {
	private final ShaoerMessageHandler handler;
	
	RetryClickListener3(ShaoerMessageHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		if(handler.activity.filterTitleView!=null){
			handler.activity.filterTitleView.requestFocus();
		}
		handler.activity.loadAssetsOfType(true, handler.activity.assetType);
	}
}
