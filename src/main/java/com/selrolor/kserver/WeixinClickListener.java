/*
 * Opens Kserver4WeixinActivity with the current ipCode and the launcher's own "drawableId" extra,
 * so both screens use the same background.
 */
package com.selrolor.kserver;

import android.content.Intent;
import android.view.View;

final class WeixinClickListener implements View.OnClickListener {
	final KserverLauncherActivity activity;
	
	WeixinClickListener(KserverLauncherActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		String drawableId = "123";		// 没有intent时的默认值
		if(activity.getIntent()!=null) {
			// A missing extra yields null here, which the target treats like an empty id.
			drawableId = activity.getIntent().getStringExtra("drawableId");
		}
		activity.startActivity(new Intent(activity.activity, Kserver4WeixinActivity.class)
			.putExtra("code", activity.ipCode)
			.putExtra("drawableId", drawableId));
	}
}
