/*
 * Shows favourites and viewing history in one poster grid, with a tab for each. currentTab records
 * which tab is showing, and onResume reloads only that tab's data. Favourites are read on a
 * background thread and shown by a runnable posted to the UI thread. History is read and then
 * handed to HistoryShowRunnable. The two adapters share bindPoster for the poster, the HD badge
 * and the name, and differ only in the episode line.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.ImageLoader;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.service.FavoriteService;
import com.allavel.common.util.CommonUtil;
import com.allavel.user.history.HistoryItem;
import com.allavel.user.history.UserHistoryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏与历史：两个页签共用一个海报表格
 */
public class FavHisActivity extends BaseActivity {

	static String TAG = "FavHisActivity";

	/**
	 * The activity itself, kept as the context the listeners use.
	 */
	Context context = this;
	View favoriteTab = null;
	View historyTab = null;
	/**
	 * Points to one of the two tab views and is compared by identity to choose what to reload.
	 */
	View currentTab = null;
	View hintView = null;
	// Long press on a favourite asks to delete it.
	boolean editMode = true;
	/**
	 * Filled from a background thread by refreshFavoriteList and replaced with a new list by
	 * resetList.
	 */
	List<AssetInfo> favorites = new ArrayList<AssetInfo>();

	private ImageLoader imageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.favhis_activity);
		super.onCreate(savedInstanceState);

		imageLoader = ImageLoader.getInstance();

		favoriteTab = findViewById(R.id.assetlist_nav_movie_rl);
		historyTab = findViewById(R.id.assetlist_nav_series_rl);
		hintView = findViewById(R.id.cloudbind_info_rl);
		favoriteTab.setOnClickListener(new FavHisFavoriteTabListener(this));
		historyTab.setOnClickListener(new FavHisHistoryTabListener(this));
		currentTab = favoriteTab;
		// Favourites is the tab shown when the screen opens.
		currentTab.setSelected(true);

		View settingButton = findViewById(R.id.clouduser_setting_btn);
		if (settingButton != null) {
			// The cloud share username is read only once, here, and handed to the clear listener.
			settingButton.setOnClickListener(new FavHisClearClickListener(this, AppSettings.getCloudShareUsername(getApplication())));
		}

		GridView gv = (GridView) findViewById(R.id.favoriteassetlist_gv);
		gv.setOnItemClickListener(new FavHisItemClickListener(this));
		gv.setOnItemLongClickListener(new FavHisItemLongClickListener(this));
	}

	@Override
	protected void onResume() {
		applyBackground();
		// On the favourites tab, a server sync is done only when a refresh is pending and
		// FavoriteService.enabled is true. The flag is cleared after the thread starts, so the
		// next resume shows the local list.
		if (currentTab == favoriteTab) {
			if (FavoriteService.refreshPending) {
				loadFavorites(FavoriteService.enabled);
				FavoriteService.refreshPending = false;
			} else {
				loadFavorites(false);
			}
		} else {
			// History is read on the calling thread. runOnUiThread runs at once when it is already
			// on the UI thread.
			loadHistory();
		}
		super.onResume();
	}

	// 在后台线程中加载收藏，refresh 为 true 时先与服务器同步
	final void loadFavorites(boolean refresh) {
		// refresh is passed on to FavHisLoadRunnable, which decides whether to sync first.
		new Thread(new FavHisLoadRunnable(this, refresh)).start();
	}

	// 读取本地收藏并在界面线程上显示（在后台线程调用）
	final void refreshFavoriteList() {
		// The new list is assigned before the show runnable is posted, so the runnable sees it.
		favorites = FavoriteActivity.readFavorites(this);
		runOnUiThread(new FavoriteShowRunnable(this));
	}

	final void loadHistory() {
		List<HistoryItem> list = UserHistoryManager.getInstance().getHistory(getApplication());
		runOnUiThread(new HistoryShowRunnable(this, list));
	}

	// 重置当前列表对象：换页签或清空时隐藏上一页的“暂无内容”与总数
	final void resetList() {
		// A new list is assigned rather than the old one being cleared.
		favorites = new ArrayList<AssetInfo>();
		View resultNull = findViewById(R.id.result_null_rl);
		if (resultNull != null)
			resultNull.setVisibility(View.GONE);
		TextView total = (TextView) findViewById(R.id.favoriteassetlist_total_tv);
		if (total != null)
			total.setText("");
	}

	// 在界面线程上显示提示（可在后台线程调用）
	final void showMessage(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(FavHisActivity.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	final class FavoriteAssetAdapter extends ArrayAdapter<AssetInfo> {
		private List<AssetInfo> assets = null;

		public FavoriteAssetAdapter(Context context, int textViewResourceId, List<AssetInfo> assets) {
			super(context, textViewResourceId, assets);
			this.assets = assets;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) FavHisActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.favorite_assetrow, null);
			}
			// Rows are reused: convertView is inflated only the first time, and each call then
			// rebinds every field.
			AssetInfo asset = assets.get(position);
			bindPoster(convertView, asset.getSmallPhoto(), asset.getHd(), asset.getAssetName());
			TextView textView = (TextView) convertView.findViewById(R.id.assetTotal);
			if (textView != null) {
				textView.setText(FavoriteActivity.totalText(FavHisActivity.this, asset));
				// The line is hidden when totalText gives an empty string, as it does for films.
				textView.setVisibility(textView.getText().length() > 0 ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}
	}

	final class HistoryAssetAdapter extends ArrayAdapter<HistoryItem> {
		private List<HistoryItem> assets = null;

		public HistoryAssetAdapter(Context context, int textViewResourceId, List<HistoryItem> assets) {
			super(context, textViewResourceId, assets);
			this.assets = assets;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) FavHisActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.history_assetrow, null);
			}
			HistoryItem history = assets.get(position);
			bindPoster(convertView, history.getSmallPhoto(), history.getHd(), history.getAssetName());
			TextView textView = (TextView) convertView.findViewById(R.id.assetTotal);
			if (textView != null) {
				// Films show nothing; variety shows the last show time, the others the last episode.
				String text = "";
				// Types 12 and 1201 count as variety. A show time that is blank once trimmed gives
				// no line.
				if (history.getAssetType() == 12 || history.getAssetType() == 1201) {
					if (history.getLastVisitShowTime() != null && history.getLastVisitShowTime().trim().length() > 0)
						text = CommonUtil.replaceAllLiteral(getString(R.string.history_variety), "{total}", history.getLastVisitShowTime());
				} else if (history.getAssetType() != 10 && history.getLastVisitIndex() > 0) {
					text = CommonUtil.replaceAllLiteral(getString(R.string.history_series), "{total}", String.valueOf(history.getLastVisitIndex()));
				}
				textView.setText(text);
				textView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Shared by both adapters. Each view is looked up and skipped if the row layout lacks it.
	 */
	private void bindPoster(View row, String posterUrl, int hd, String name) {
		ImageView imageView = (ImageView) row.findViewById(R.id.assetPoster);
		if (imageView != null) {
			// The placeholder is set first, so a reused row does not keep showing the previous
			// poster.
			imageView.setImageResource(R.drawable.index_loading_asset);
			// The tag holds the poster URL this row now wants. The callback gets only the activity
			// and the grid id.
			imageView.setTag(posterUrl);
			Drawable poster = imageLoader.loadDrawable(this, posterUrl, getResources().getDrawable(R.drawable.index_loading_asset), new PosterLoadCallback(this, R.id.favoriteassetlist_gv));
			// A non-null result is shown at once; otherwise the placeholder stays in place.
			if (poster != null) {
				imageView.setImageDrawable(poster);
			}
		}
		imageView = (ImageView) row.findViewById(R.id.chaoqing);
		if (imageView != null) {
			// The chaoqing badge is shown only when hd is 2.
			imageView.setVisibility(hd == 2 ? View.VISIBLE : View.GONE);
		}
		TextView textView = (TextView) row.findViewById(R.id.assetname_tv);
		if (textView != null) {
			textView.setText(name);
		}
	}
}
