/*
 * Handles clicks on the seven setting tiles of the launcher layout by slot index. Slot 2 opens the
 * system Settings, the last slot opens the app market, and the rest open the settings detail
 * screen with the slot index as settingType. It then records a "setting_" event named after the
 * slot.
 */
package com.allavel.newindex.channel;

import android.content.Intent;
import android.view.View;

import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.other.SettingDetailActivity;
import com.allavel.vodapp4tv.AppMarketActivity;

/**
 * 处理Launcher版本的详细设置界面跳转和事件记录
 *
 */
final class LauncherSettingClickListener implements android.view.View.OnClickListener {
	
	final SettingTabFragment fragment;
	final int index;

	LauncherSettingClickListener(SettingTabFragment f, int i) {
		fragment = f;
		index = i;
	}

	@Override
    public final void onClick(View view) {
		try {
			//系统设置（进入全局的Android Settings）
			if (index == 2) {                                
				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				fragment.startActivity(intent);
			} else if (index == fragment.launcherLayouts.length - 1) { //去应用商店
				Intent intent = new Intent(fragment.getActivity(), AppMarketActivity.class);
				fragment.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), SettingDetailActivity.class);
				// Slots 0, 1, 3, 4 and 5 pass their index unchanged, unlike the ksvod mapping,
				// which remaps slot 2.
				intent.putExtra("settingType", index);
				fragment.startActivity(intent);
			}
		} catch (Exception e) {
			// A failed launch is only printed, and the event is still recorded below.
			e.printStackTrace();
		}

		// 记录点击事件
		String event = "setting_";
		try {
			if (index == 0) {
				event = "setting_" + "user";
			}
			if (index == 1) {
				event += "player";
			}
			if (index == 2) {
				event += "system";
			}
			if (index == 3) {
				event += "display";
			}
			if (index == 4) {
				event += "other";
			}
			if (index == 5) {
				event += "download";
			}
			if (index == 6) {
				event += "appmarket";
			}

			if (event != null) {
				ActivityLifecycleUtil.recordEvent(fragment.getActivity(),"new_index_home", event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
