/*
 * Shows the film lists as a poster grid. onCreate wires the views and an empty adapter, then
 * starts BangDanLoadThread, which reports to BangDanHandler; the handler fills filmAdapter and the
 * total text. Each poster loads on its own, and BangDanPosterCallback finds its row through the
 * URL tag.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.FilmInfo;

import java.util.ArrayList;

/**
 * 榜单列表：每个榜单一张海报，点击打开该榜单的影片
 */
public class BangDanActivity extends BaseActivity {
	Context context = this;

	FilmAdapter filmAdapter = null;

	View loadingLayout = null;
	View emptyView = null;
	TextView totalView = null;

	/**
	 * The Handler is created while the activity is being built, on the main thread, so messages
	 * from the loader thread are handled on that thread where views can be changed.
	 */
	Handler handler = new BangDanHandler(this);

	/**
	 * One row per film list: poster and name. The poster URL is the view tag, so
	 * BangDanPosterCallback finds the row once the image arrives.
	 */
	final class FilmAdapter extends ArrayAdapter<FilmInfo> {

		public FilmAdapter(Context context, int textViewResourceId, ArrayList<FilmInfo> items) {
			super(context, textViewResourceId, items);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.bangdan_assetrow, null);
			}
			FilmInfo film = getItem(position);
			if (film != null) {
				ImageView poster = (ImageView) v.findViewById(R.id.filmPoster);
				if (poster != null) {
					// The placeholder and the new tag are set first, so a recycled row neither
					// shows nor receives the previous film's poster.
					poster.setImageResource(R.drawable.index_loading_bangdan);
					poster.setTag(film.getPosterUrl());
					// A non-null return is shown at once; otherwise the placeholder stays until
					// the callback finds the row by its tag.
					Drawable cached = ImageLoader.getInstance().loadDrawable(context, film.getPosterUrl(),
							getResources().getDrawable(R.drawable.index_loading_bangdan),
							new BangDanPosterCallback(BangDanActivity.this));
					if (cached != null) {
						poster.setImageDrawable(cached);
					}
				}
				TextView name = (TextView) v.findViewById(R.id.filmname);
				if (name != null) {
					name.setText(film.getFilmName());
				}
			}
			return v;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangdan_activity);

		loadingLayout = findViewById(R.id.loading_rl);
		emptyView = findViewById(R.id.result_null_rl);
		totalView = (TextView) findViewById(R.id.bangdan_total_tv);

		GridView filmGrid = (GridView) findViewById(R.id.bangdan_gv);
		filmAdapter = new FilmAdapter(this, R.layout.bangdan_assetrow, new ArrayList<FilmInfo>());
		filmGrid.setAdapter(filmAdapter);
		filmGrid.setOnItemClickListener(new BangDanItemClickListener(this));

		// The lists load only here, so returning to the screen through onResume reapplies the
		// background without loading again.
		new BangDanLoadThread(this).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyBackground();
	}
}
