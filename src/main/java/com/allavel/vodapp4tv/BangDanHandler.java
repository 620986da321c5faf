/*
 * Applies BangDanLoadThread's messages to BangDanActivity on the main thread. Each case changes
 * only the loading view, the empty view, the adapter and the total text.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.allavel.common.model.FilmInfo;

import java.util.List;

/**
 * Shows BangDanLoadThread's results: 3 loading, 0 the film lists, -1 nothing to show.
 */
final class BangDanHandler extends Handler {
	final BangDanActivity activity;

	BangDanHandler(BangDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			if (activity.loadingLayout != null)
				activity.loadingLayout.setVisibility(View.VISIBLE);
			if (activity.emptyView != null)
				activity.emptyView.setVisibility(View.GONE);
			break;
		case 0:
			if (activity.loadingLayout != null)
				activity.loadingLayout.setVisibility(View.GONE);
			@SuppressWarnings("unchecked")
			List<FilmInfo> films = (List<FilmInfo>) message.obj;
			// The adapter is cleared before adding, so each result replaces the grid instead of
			// adding to it.
			activity.filmAdapter.clear();
			for (int i = 0; i < films.size(); i++) {
				activity.filmAdapter.add(films.get(i));
			}
			activity.filmAdapter.notifyDataSetChanged();
			if (activity.totalView != null)
				activity.totalView.setText("共" + films.size() + "个");
			break;
		case -1:
			if (activity.loadingLayout != null)
				activity.loadingLayout.setVisibility(View.GONE);
			// The empty view appears only when nothing is loaded, so a failure after a successful
			// load keeps the existing grid.
			if (activity.emptyView != null && activity.filmAdapter.getCount() == 0)
				activity.emptyView.setVisibility(View.VISIBLE);
			break;
		}
		super.handleMessage(message);
	}
}
