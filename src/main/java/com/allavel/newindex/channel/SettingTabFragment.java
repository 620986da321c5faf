/*
 * Builds the settings tab in one of two layouts, chosen by whether the host package name contains
 * the launcher package. It collects that layout's tiles into the matching array, where slot order
 * is the index the click listeners map to actions. It then attaches a LauncherSettingClickListener
 * or KsvodSettingClickListener to each tile that was found. In the ksvod layout it also attaches
 * the key listener that swallows right presses, and the wallpaper tile's click handler is attached
 * on each resume.
 */
package com.allavel.newindex.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

public final class SettingTabFragment extends IndexFragment {
	
	String tag = "TabSettingFragment";

	private View rootView = null;
	
	/**
	 * Slot order here is the index KsvodSettingClickListener maps to actions, and the array length
	 * decides which slot opens the app market.
	 */
	RelativeLayout[] ksvodLayouts = new RelativeLayout[5];
	/**
	 * Plays the same role for LauncherSettingClickListener, where the last of the seven slots
	 * opens the app market.
	 */
	RelativeLayout[] launcherLayouts = new RelativeLayout[7];

	private boolean isLauncher = false;
	
	/**
	 * One shared instance serves every tile it is attached to.
	 */
	View.OnKeyListener keyListener = new SettingFocusKeyListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.log(tag, "onCreateView");
		
		try {
			// If this check throws, isLauncher stays false and the ksvod layout is used.
			if (getActivity().getPackageName().contains("com.allavel.launcher4tv")) {
				isLauncher = true;
			} else {
				isLauncher = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (isLauncher) {
			rootView = inflater.inflate(R.layout.index_tab_setting4launcher,container, false);
		} else {
			rootView = inflater.inflate(R.layout.index_tab_setting4ksvod_wallpager, container, false);
		}
		
		if (isLauncher) {
			launcherLayouts[0] = (RelativeLayout) rootView.findViewById(R.id.index_settinguser_rl);
			launcherLayouts[1] = (RelativeLayout) rootView.findViewById(R.id.index_settingplayer_rl);
			// Here system is slot 2 and other is slot 4, while the ksvod array puts other at 2 and
			// system at 3.
			launcherLayouts[2] = (RelativeLayout) rootView.findViewById(R.id.index_settingsystem_rl);
			launcherLayouts[3] = (RelativeLayout) rootView.findViewById(R.id.index_settingdisplay_rl);
			launcherLayouts[4] = (RelativeLayout) rootView.findViewById(R.id.index_settingother_rl);
			launcherLayouts[5] = (RelativeLayout) rootView.findViewById(R.id.index_settingdownload_rl);
			launcherLayouts[6] = (RelativeLayout) rootView.findViewById(R.id.index_settingappmarket_rl);
			// The app market tile is forced visible whenever the layout contains it.
			if (launcherLayouts[6] != null) launcherLayouts[6].setVisibility(View.VISIBLE);
			sizeShadow(rootView, R.drawable.index_focuse_hover, R.drawable.index_item_shadow2);
		} else {
			ksvodLayouts[0] = (RelativeLayout) rootView.findViewById(R.id.index_settinguser_rl);
			ksvodLayouts[1] = (RelativeLayout) rootView.findViewById(R.id.index_settingplayer_rl);
			ksvodLayouts[2] = (RelativeLayout) rootView.findViewById(R.id.index_settingother_rl);
			ksvodLayouts[3] = (RelativeLayout) rootView.findViewById(R.id.index_settingsystem_rl);
			ksvodLayouts[4] = (RelativeLayout) rootView.findViewById(R.id.index_settingappmarket_rl);
			if (ksvodLayouts[4] != null) ksvodLayouts[4].setVisibility(View.VISIBLE);
			
			sizeShadow(rootView, R.drawable.index_focuse_hover, R.drawable.index_item_shadow2);
			
		}
		
		//云分享状态
		if (isLauncher) {
			String cloudShareUsername = AppSettings.getCloudShareUsername(getActivity());
			boolean isOpen = AppSettings.isCloudShareEnabled(getActivity()) && cloudShareUsername.trim().length() > 0 ? true : false; 
			if (isOpen && AppSettings.isCloudShareEnabled(getActivity()) && cloudShareUsername.trim().length() > 0) {}
		}
		
		if (isLauncher && launcherLayouts != null && launcherLayouts.length > 0) {
			for (int launcherLayoutIndex = 0; launcherLayoutIndex < launcherLayouts.length; launcherLayoutIndex++) {
				final int i = launcherLayoutIndex;
				RelativeLayout layout = launcherLayouts[i];
				// Tiles missing from the layout are skipped with a warning, so their slots get no
				// listener.
				if (layout == null) {
					Logger.warning(tag, " null");
					continue;
				}
				layout.setOnClickListener(new LauncherSettingClickListener(this, i));
			}
		}
		
		if (!isLauncher && ksvodLayouts != null && ksvodLayouts.length > 0) {
			for (int ksvodLayoutIndex = 0; ksvodLayoutIndex < ksvodLayouts.length; ksvodLayoutIndex++) {
				final int i = ksvodLayoutIndex;
				RelativeLayout layout = ksvodLayouts[i];
				if (layout == null) {
					continue;
				}
				layout.setOnClickListener(new KsvodSettingClickListener(this, i));
			}
		}
		
		if (isLauncher) {
		} else {
			RelativeLayout appMarketLayout = (RelativeLayout) rootView.findViewById(R.id.index_settingappmarket_rl);
			if (appMarketLayout != null) {
				// Right presses are swallowed on the app market tile when it is shown, otherwise
				// on the player and system tiles.
				if (appMarketLayout.getVisibility() == View.VISIBLE) {
					appMarketLayout.setOnKeyListener(keyListener);
				} else {
					RelativeLayout playerLayout = (RelativeLayout) rootView.findViewById(R.id.index_settingplayer_rl);
					RelativeLayout systemLayout = (RelativeLayout) rootView.findViewById(R.id.index_settingsystem_rl);
					if (playerLayout != null) {
						playerLayout.setOnKeyListener(keyListener);
					}
					if (systemLayout != null) {
						systemLayout.setOnKeyListener(keyListener);
					}
				}
			}
		}
		
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.log(tag, "onpause");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.log(tag, "onResume");
		
		// Looked up on every resume, so the wallpaper tile gets a fresh click listener each time;
		// layouts without this tile are skipped.
		RelativeLayout wallpaperLayout = (RelativeLayout) rootView.findViewById(R.id.index_settingwallpaper_rl);
		if (wallpaperLayout != null) {
			wallpaperLayout.setOnClickListener(new WallpaperClickListener(this));
		}
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		Logger.log(tag, "onStop");
	}

}
