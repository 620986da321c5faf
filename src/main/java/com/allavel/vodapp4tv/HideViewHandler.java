/*
 * A Handler whose messages, whatever their what code, hide the activity's volume view if that view
 * exists.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideViewHandler extends Handler {
	final KSNews4SWActivity activity;
	
	HideViewHandler(final KSNews4SWActivity a) {
		this.activity = a;
	}

	public final void handleMessage(final Message m) {
		if (activity.volumeView != null) {
			activity.volumeView.setVisibility(View.GONE);
		}
	}
}
