/*
 * Opens the wallpaper setting screen when the wallpaper tile on the settings tab is clicked, using
 * the fragment's activity as the launching context.
 */
package com.allavel.newindex.channel;

import android.content.Intent;
import android.view.View;

import com.allavel.other.SetWallpaperActivity;

final class WallpaperClickListener implements android.view.View.OnClickListener {
	
	final SettingTabFragment fragment;

	WallpaperClickListener(SettingTabFragment f) {
		fragment = f;
	}

	  public final void onClick(View view) {
          Intent intent = new Intent();
          intent.setClass(fragment.getActivity(), SetWallpaperActivity.class);
          fragment.startActivity(intent);
      }
}
