/*
 * A long press on an item casts a vote for it through the activity's doVote, except in the charts
 * whose filmId is "1" or "4". The press is always reported as handled.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.FilmAssetInfo;

final class BangDanDetailItemLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {

	BangDanDetailItemLongClickListener(BangDanDetailActivity activity) {
		this.activity = activity;
	}

	public final boolean onItemLongClick(AdapterView<?> adapterview, View view,
			int i, long l) {
		// filmId is compared with equals, so it must not be null when an item is long-pressed.
		if (!activity.filmId.equals("1")) {
			if (!activity.filmId.equals("4")) {
				FilmAssetInfo info = (FilmAssetInfo) activity.assetAdapter
						.getItem(i);
				activity.doVote(info, activity.filmId, view);
			}
		}
		return true;
	}

	BangDanDetailActivity activity;
}
