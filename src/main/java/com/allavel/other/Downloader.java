package com.allavel.other;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * "Log in" in the VIP notice of the wallpaper screen: closes the notice and opens the account
 * settings, where the user logs in.
 */
final class Downloader implements View.OnClickListener {
	final WallpaperMessageHandler handler;
	final Dialog dialog;

	Downloader(WallpaperMessageHandler handler, Dialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		Intent intent = new Intent(handler.activity, SettingDetailActivity.class);
		// settingType 0 opens the user and cloud account page, where the login dialog is reached.
		intent.putExtra("settingType", 0);
		handler.activity.startActivity(intent);
	}
}
