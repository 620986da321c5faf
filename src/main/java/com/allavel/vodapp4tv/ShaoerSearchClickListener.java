/*
 * Opens SearchActivity when its view is clicked. The intent is built with the application context,
 * and the activity starts it.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

final class ShaoerSearchClickListener implements View.OnClickListener {
	final ShaoerActivity activity;
	ShaoerSearchClickListener(ShaoerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Intent search = new Intent();
		search.setClass(activity.getApplication(), SearchActivity.class);
    	activity.startActivity(search);
	}
}
