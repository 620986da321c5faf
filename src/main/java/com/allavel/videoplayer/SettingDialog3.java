package com.allavel.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

/**
 * Settings dialog of VideoPlayerSWActivity_tcl: left and right change the value of the focused row
 * instead of moving focus.
 */
final class SettingDialog3 extends Dialog {
	final VideoPlayerSWActivity_tcl activity;

	SettingDialog3(VideoPlayerSWActivity_tcl activity, Context context, int theme) {
		super(context, theme);
		this.activity = activity;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log(activity.logTag4, "settingDialog onKeyDown ");
		// Every other key keeps the default dialog handling.
		if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
			return super.onKeyDown(keyCode, event);
		}
		View skipPreamblesRow = activity.settingsDialog.findViewById(R.id.setting_skippreambles_rl);
		View fullscreenRow = activity.settingsDialog.findViewById(R.id.setting_fullscreen_rl);
		View swRow = activity.settingsDialog.findViewById(R.id.setting_sw_rl);
		View sourceRow = activity.settingsDialog.findViewById(R.id.setting_source_rl);
		// Restarted on every left or right press, even when none of the listed rows has focus.
		VideoPlayerSWActivity_tcl.restartSettingsTimeout(activity);
		// The on/off rows flip the same way in both directions; the source row steps by +10 or -10.
		if (skipPreamblesRow != null && skipPreamblesRow.isFocused()) {
			VideoPlayerSWActivity_tcl.toggleSkipPreambles(activity);
		}
		if (fullscreenRow != null && fullscreenRow.isFocused()) {
			activity.toggleFullscreen();
		}
		if (swRow != null && swRow.isFocused()) {
			VideoPlayerSWActivity_tcl.switchDecoder(activity);
		}
		if (sourceRow != null && sourceRow.isFocused()) {
			VideoPlayerSWActivity_tcl.switchSource(activity, keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 10 : -10);
		}
		// Left and right are consumed even with no matching row, so they never move focus inside
		// the dialog.
		return true;
	}
}
