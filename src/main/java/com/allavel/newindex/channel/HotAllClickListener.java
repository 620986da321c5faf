/*
 * Opens the full ranking list screen when the hot tab's "all" tile is clicked, then records an
 * analytics event for that click. A failure while recording is only printed and does not undo the
 * navigation.
 */
package com.allavel.newindex.channel;

import android.content.Intent;
import android.view.View;

import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.vodapp4tv.BangDanActivity;

final class HotAllClickListener implements android.view.View.OnClickListener {
	
	final HotTabFragment fragment;

	HotAllClickListener(HotTabFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), BangDanActivity.class);
		fragment.startActivity(intent);
		
		//记录热门榜单全面浏览点击量
		try {
			ActivityLifecycleUtil.recordEvent(fragment.getActivity(), "new_index_home", "hot_bangdan_all");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
