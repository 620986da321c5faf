package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

/**
 * Colours a news channel's title and time while it has focus; the selected channel is skipped
 * because it stays white.
 */
final class ChannelFocusChangeListener2 implements View.OnFocusChangeListener {
	final PlayerStateHandler handler;
	final TextView titleView;
	final TextView timeView;

	ChannelFocusChangeListener2(PlayerStateHandler handler, TextView titleView, TextView timeView) {
		this.handler = handler;
		this.titleView = titleView;
		this.timeView = timeView;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		KSNewsActivity activity = handler.activity;
		// The selected channel keeps its own colour; any other turns white on focus and back to
		// the default colour on losing it.
		if (activity.focusTarget == null || !view.equals(activity.focusTarget)) {
			int color = activity.getResources().getColor(hasFocus ? R.color.white : R.color.ksnews_tvcolor_default);
			if (titleView != null)
				titleView.setTextColor(color);
			if (timeView != null)
				timeView.setTextColor(color);
		}
	}
}
