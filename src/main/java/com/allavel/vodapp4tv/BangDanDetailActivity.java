/*
 * Shows the films of one list, whose id comes from the "filmid" extra, in a paged grid. loadAssets
 * starts BangDanDetailLoadThread, and BangDanDetailHandler receives its results; drawing the last
 * loaded row asks for the next page. requestedCount and totalCount, shared with the handler,
 * decide when paging happens, and doVote hands a vote to VoteThread.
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
import com.allavel.common.model.FilmAssetInfo;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 榜单详细：一个榜单（extra "filmid"，标题 "filmname"）的影片，分页加载，长按"顶"
 */
public class BangDanDetailActivity extends BaseActivity {
	Context context = this;

	/**
	 * Null when the intent has no "filmid" extra.
	 */
	String filmId = null;

	AssetAdapter assetAdapter = null;
	/**
	 * Paging compares the row count against this value, so while it is 0 no next page is
	 * requested.
	 */
	int totalCount = 0;
	// Item count at which the last next-page load was started; -1 when none is pending.
	int requestedCount = -1;

	View loadingLayout = null;
	View loadingMoreView = null;
	View emptyView = null;
	View refreshButton = null;
	TextView totalView = null;

	Handler handler = new BangDanDetailHandler(this);

	/**
	 * One row per asset: poster, name and the "顶" count. Drawing the last row while fewer than
	 * totalCount are loaded fetches the next page.
	 */
	final class AssetAdapter extends ArrayAdapter<FilmAssetInfo> {

		public AssetAdapter(Context context, int textViewResourceId, ArrayList<FilmAssetInfo> items) {
			super(context, textViewResourceId, items);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.bangdan_detail_assetrow, null);
			}
			FilmAssetInfo info = getItem(position);
			if (info != null) {
				ImageView poster = (ImageView) v.findViewById(R.id.filmPoster);
				if (poster != null) {
					poster.setImageResource(R.drawable.index_loading_asset);
					poster.setTag(info.getSmallPhoto());
					Drawable cached = ImageLoader.getInstance().loadDrawable(context, info.getSmallPhoto(),
							getResources().getDrawable(R.drawable.index_loading_asset),
							new BangDanPosterCallback(BangDanDetailActivity.this));
					if (cached != null) {
						poster.setImageDrawable(cached);
					}
				}
				TextView name = (TextView) v.findViewById(R.id.filmname);
				if (name != null) {
					name.setText(info.getAssetName());
				}
				TextView sum = (TextView) v.findViewById(R.id.filmsum);
				if (sum != null) {
					// The count is grouped by the default locale; for example, 12345 becomes
					// "12,345人顶" where a comma is the grouping mark.
					sum.setText(NumberFormat.getInstance().format(info.getTopCount()) + "人顶");
				}
				View applaud = v.findViewById(R.id.applaud);
				if (applaud != null) {
					// A recycled row may still show the applause view from a vote, so it is hidden
					// on every draw.
					applaud.setVisibility(View.GONE);
				}
			}
			// Example: with 20 loaded and a total of 45, drawing row 19 sets requestedCount to 20
			// and loads; later redraws of row 19 skip, because the count still equals 20. At 40
			// rows, row 39 triggers the next load, and at 45 paging stops.
			if (position == getCount() - 1 && getCount() < totalCount && getCount() != requestedCount) {
				requestedCount = getCount();
				loadAssets(false);
			}
			return v;
		}
	}

	final void loadAssets(boolean refresh) {
		new BangDanDetailLoadThread(this, refresh).start();
	}

	/**
	 * 为影片"顶"一票；同一榜单同一影片只记一次
	 */
	final void doVote(FilmAssetInfo info, String filmId, View view) {
		// The vote runs on its own thread; the row view is passed along to it.
		new VoteThread(this, filmId, info, view).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangdan_detail_activity);

		filmId = getIntent().getStringExtra("filmid");
		TextView title = (TextView) findViewById(R.id.bangdan_detail_name);
		if (title != null) {
			title.setText(getIntent().getStringExtra("filmname"));
		}

		loadingLayout = findViewById(R.id.loading_rl);
		loadingMoreView = findViewById(R.id.listview_loadingmore_rl);
		emptyView = findViewById(R.id.result_null_rl);
		refreshButton = findViewById(R.id.refresh_btn);
		totalView = (TextView) findViewById(R.id.bangdan_total_tv);

		GridView assetGrid = (GridView) findViewById(R.id.bangdan_gv);
		assetAdapter = new AssetAdapter(this, R.layout.bangdan_detail_assetrow, new ArrayList<FilmAssetInfo>());
		assetGrid.setAdapter(assetAdapter);
		assetGrid.setOnItemClickListener(new BangDanDetailItemClickListener(this));
		assetGrid.setOnItemLongClickListener(new BangDanDetailItemLongClickListener(this));

		// The first load is a refresh, which the retry button also uses.
		loadAssets(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyBackground();
	}
}
