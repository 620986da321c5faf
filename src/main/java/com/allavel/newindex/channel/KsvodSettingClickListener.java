/*
 * Handles clicks on the five setting tiles of the ksvod layout by slot index. Slot 3 opens the
 * system Settings, the last slot opens the app market, and the others open the settings detail
 * screen with a settingType. It then records a "setting_" event named after the slot.
 */
package com.allavel.newindex.channel;

import android.content.Intent;
import android.view.View;

import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.other.SettingDetailActivity;
import com.allavel.vodapp4tv.AppMarketActivity;

/**
 * 处理ksvod版本的详细设置界面跳转和事件记录
 *
 */
final class KsvodSettingClickListener implements android.view.View.OnClickListener {
	
	final SettingTabFragment fragment;
	final int index;

	KsvodSettingClickListener(SettingTabFragment f, int i) {
		fragment = f;
		index = i;
	}

	public final void onClick(View view) {
		try {
			//系统设置（进入全局的Android Settings）
			if (index == 3) {                                
				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				fragment.startActivity(intent);
			} else if (index == fragment.ksvodLayouts.length - 1) {//(如果是有应用商店的版本，则应用商店设置绑定栏目点击)  
				Intent intent = new Intent(fragment.getActivity(), AppMarketActivity.class);
				fragment.startActivity(intent);
			} else {
				// item 2 of this layout opens setting type 4
				int settingType = (index == 2) ? 4 : index;

				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), SettingDetailActivity.class);
				intent.putExtra("settingType", settingType);
				fragment.startActivity(intent);
			}
		} catch (Exception e) {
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
				event += "other";
			}
			if (index == 3) {
				event += "system";
			}
			if (index == 4) {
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
