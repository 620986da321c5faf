/*
 * Settings dialog whose onKeyDown maps left and right D-pad presses onto the focused settings row,
 * looking rows up through the activity's settingsDialog field rather than this dialog. Left and
 * right act identically on the toggle rows; every other key goes to the standard Dialog handling.
 */
package com.allavel.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class SettingDialog4 extends Dialog {
	final VideoPlayerV4Activity activity;
	SettingDialog4(VideoPlayerV4Activity activity, Context context, int theme)
	{
		super(context, theme);
		this.activity =activity;
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Logger.debug(activity.logTag5, "settingDialog onKeyDown ");
		// Left and right presses are always consumed, returning true even when no row is focused
		// or found.
		boolean keyReturn = true;
		// Rows are found through activity.settingsDialog, so that field must be set before any key
		// arrives; a missing row gives null and is skipped below.
		View skipPreambleView = activity.settingsDialog.findViewById(R.id.setting_skippreambles_rl);
        View fullscreenLayout = activity.settingsDialog.findViewById(R.id.setting_fullscreen_rl);
        View softwareDecodeLayout = activity.settingsDialog.findViewById(R.id.setting_sw_rl);
        View sourceLayout = activity.settingsDialog.findViewById(R.id.setting_source_rl);
        activity.settingsDialog.findViewById(R.id.setting_series_rl);
        
		// Any row toggle also restarts the auto-hide timer. On the source row, right switches to
		// the next source and left to the previous one.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			VideoPlayerV4Activity.restartSettingsTimeout(activity);
			// The focus checks are independent ifs, but isFocused is true for only one view at a
			// time, so at most one row acts.
			if (skipPreambleView != null && skipPreambleView.isFocused()) {
				VideoPlayerV4Activity.toggleSkipPreambles(activity);
			}
			
			if (fullscreenLayout != null && fullscreenLayout.isFocused()) {
				activity.toggleFullscreen();
			}
			
			if (softwareDecodeLayout != null && softwareDecodeLayout.isFocused()) {
				VideoPlayerV4Activity.switchDecoder(activity);
			}
			
			if (sourceLayout != null && sourceLayout.isFocused()) {
				VideoPlayerV4Activity.changeResource(activity, 10);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			VideoPlayerV4Activity.restartSettingsTimeout(activity);
			
			if (skipPreambleView != null && skipPreambleView.isFocused()) {
				VideoPlayerV4Activity.toggleSkipPreambles(activity);
			}
			
			if (fullscreenLayout != null && fullscreenLayout.isFocused()) {
				activity.toggleFullscreen();
			}
			
			if (softwareDecodeLayout != null && softwareDecodeLayout.isFocused()) {
				VideoPlayerV4Activity.switchDecoder(activity);
			}
			
			if (sourceLayout != null && sourceLayout.isFocused()) {
				VideoPlayerV4Activity.changeResource(activity, -10);
			}
		}
		else
		{
			// Other keys, such as back, get Dialog's default handling and its result.
			keyReturn = super.onKeyDown(keyCode, event);
		}
		return keyReturn;
	}
}
