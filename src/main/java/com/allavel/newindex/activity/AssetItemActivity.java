package com.allavel.newindex.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.vodapp4tv.R;

import java.text.NumberFormat;
import java.util.List;

/**
 * Episode grid of one asset ("asset" extra). A click plays the episode when the "action" extra is
 * 0, or downloads it when it is 1; the selected episode's introduction is shown beside the grid.
 */
public class AssetItemActivity extends AssetInfoBaseActivity {

	/**
	 * 0 plays and 1 downloads. Only 1 binds the download service in onCreate.
	 */
	int clickMode = 0;

	TextView descriptionText = null;

	GridView itemGrid = null;

	/**
	 * Loads every episode of the asset; on failure the refresh button starts a new load.
	 */
	final class LoadItemsTask extends AsyncTask<AssetInfo, Integer, List<AssetItem>> {
		final AssetItemActivity activity = AssetItemActivity.this;

		@Override
		protected void onPreExecute() {
			showState(R.id.loading_rl);
		}

		@Override
		protected List<AssetItem> doInBackground(AssetInfo... params) {
			return SolrQueryHelper.loadEpisodesPage(getApplication(), params[0], -1);
		}

		@Override
		protected void onPostExecute(List<AssetItem> items) {
			// Null means the load failed. An empty list is not a failure and shows an empty grid.
			if (items == null) {
				showState(R.id.refresh_btn);
				View refresh = findViewById(R.id.refresh_btn);
				if (refresh != null) {
					refresh.setOnClickListener(new RefreshClickListener(this));
					// Focus moves to the button so it can be pressed straight away with the
					// remote.
					refresh.requestFocus();
				}
				return;
			}
			showState(0);
			if (itemGrid != null) {
				itemGrid.setAdapter(new AssetItemAdapter(activity, items));
				itemGrid.requestFocus();
			}
		}
	}

	/**
	 * One cell per episode: the issue date for type 12, the two-digit episode number otherwise.
	 */
	final class AssetItemAdapter extends ArrayAdapter<AssetItem> {

		AssetItemAdapter(Context context, List<AssetItem> items) {
			super(context, R.layout.asset_itemact_row, items);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) super.getView(position, convertView, parent);
			AssetItem item = getItem(position);
			// Type 12 shows the issue date. Other types show the index padded to two digits with
			// no grouping: 3 gives "03", 123 gives "123".
			if (getAsset().getAssetType() == 12) {
				view.setText(item.getShowtime());
			} else {
				// A new format is built per cell. It follows the default locale's digits.
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMinimumIntegerDigits(2);
				numberFormat.setGroupingUsed(false);
				view.setText(numberFormat.format(item.getIdx()));
			}
			return view;
		}
	}

	/**
	 * Shows the loading view or the refresh button (by id), hiding the other; 0 hides both.
	 */
	final void showState(int id) {
		View loading = findViewById(R.id.loading_rl);
		View refresh = findViewById(R.id.refresh_btn);
		if (loading != null) {
			loading.setVisibility(id == R.id.loading_rl ? View.VISIBLE : View.GONE);
		}
		if (refresh != null) {
			refresh.setVisibility(id == R.id.refresh_btn ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.assetitem_activity);
		super.onCreate(savedInstanceState);

		// The asset must be in the intent. The title, the adapter and the load all read it.
		setAsset((AssetInfo) getIntent().getSerializableExtra("asset"));
		clickMode = getIntent().getIntExtra("action", 0);
		if (clickMode == 1) {
			bindDownloadService();
		}

		TextView title = (TextView) findViewById(R.id.assetname_tv);
		if (title != null) {
			title.setText(getAsset().getAssetName());
		}
		descriptionText = (TextView) findViewById(R.id.assetintroduction_tv);
		itemGrid = (GridView) findViewById(R.id.assetitem_list_gv);
		if (itemGrid != null) {
			itemGrid.setOnItemClickListener(new AssetItemClickListener(this));
			itemGrid.setOnItemSelectedListener(new AssetItemSelectedListener(this));
		}
		// The load starts only after the grid listeners are set.
		new LoadItemsTask().execute(getAsset());
	}

	@Override
	public void onResume() {
		applyBackground();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unbindDownloadService();
		super.onDestroy();
	}
}
