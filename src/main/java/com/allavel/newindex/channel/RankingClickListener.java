/*
 * Click handler for a ranking tile. With a film, it opens BangDanDetailActivity with the film's
 * name and id; with a null film, it opens BangDanActivity. In both cases it logs a tracking event
 * under new_index_home with the page tag.
 */
package com.allavel.newindex.channel;

import android.content.Intent;
import android.view.View;

import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.common.model.FilmInfo;
import com.allavel.vodapp4tv.BangDanActivity;
import com.allavel.vodapp4tv.BangDanDetailActivity;

final class RankingClickListener implements View.OnClickListener {
	final TabHomeFragment fragment;
	
	final FilmInfo ranking;
	
	final String pageTag;
	
	RankingClickListener(TabHomeFragment fragment, FilmInfo fragmentInfo,
			String pageTag){
		this.fragment = fragment;
		this.ranking = fragmentInfo;
		this.pageTag = pageTag;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent();
		if (this.ranking != null) {
			localIntent.setClass(fragment.getActivity(),
					BangDanDetailActivity.class);
			localIntent.putExtra("filmname", ranking.getFilmName());
			localIntent.putExtra("filmid", ranking.getFilmId());
		} else {
			localIntent.setClass(fragment.getActivity(), BangDanActivity.class);
		}
		fragment.startActivity(localIntent);
		// Tracking runs after startActivity, and any exception it throws is only printed.
		try {
			ActivityLifecycleUtil.trackEvent(fragment.getActivity(),
					"new_index_home", pageTag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
