/*
 * Handles a click on one poster tile of the hot tab: it opens the detail screen for the film bound
 * to that tile, passing its id and name as extras, and records a click event keyed by the tile
 * position.
 */
package com.allavel.newindex.channel;

import android.content.Intent;
import android.view.View;

import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.common.model.FilmInfo;
import com.allavel.vodapp4tv.BangDanDetailActivity;

//电影海报点击监听器
final class HotItemClickListener implements android.view.View.OnClickListener {

	final HotTabFragment fragment;
	final FilmInfo film;
	final int index;

	HotItemClickListener(HotTabFragment f, FilmInfo f1, int i) {
		fragment = f;
		film = f1;
		index = i;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), BangDanDetailActivity.class);
		intent.putExtra("filmid", film.getFilmId());
		intent.putExtra("filmname", film.getFilmName());
		fragment.startActivity(intent);

		// 记录点击事件
		try {
			// The event name carries the zero-based slot, e.g. index 2 gives "hot_bangdan_2".
			ActivityLifecycleUtil.recordEvent(fragment.getActivity(), "new_index_home", (new StringBuilder("hot_bangdan_")).append(index).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
