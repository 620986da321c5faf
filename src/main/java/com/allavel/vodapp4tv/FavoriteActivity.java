/*
 * A poster grid of local favourites. readFavorites parses each stored JSON entry and sorts them,
 * and the screen loads them on a background thread and shows them on the UI thread. onResume
 * chooses between a server sync and a local reload, using FavoriteService.refreshPending.
 * totalText builds the episode line and is also used by FavHisActivity.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.SharedPreferences;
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

import com.allavel.common.ImageLoader;
import com.allavel.common.Logger;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.service.FavoriteService;
import com.allavel.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏夹：本地收藏（云享账号绑定时先与服务器同步）的海报表格，长按删除
 */
public class FavoriteActivity extends BaseActivity {

	static String tag = "FavoriteActivity";

	/**
	 * Replaced from a background thread by refreshFavorites, then shown by FavoriteListRefresher.
	 */
	List<AssetInfo> favoriteList = new ArrayList<AssetInfo>();
	/**
	 * Updated in onPause from the grid; GridView gives -1 when nothing is selected.
	 */
	int lastSelection = 0;
	// Long press on a poster asks to delete it.
	boolean deleteEnabled = true;

	private ImageLoader imageLoader = null;

	// 在界面线程上显示提示（可在后台线程调用）
	static void showMessage(final FavoriteActivity activity, final String message) {
		// Toasts must be shown on the UI thread, so the message is posted there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	// 读取本地收藏并在界面线程上显示（在后台线程调用）
	static void refreshFavorites(FavoriteActivity activity) {
		// Assigned on the calling thread before the refresher is posted, so the refresher sees the
		// new list.
		activity.favoriteList = readFavorites(activity);
		activity.runOnUiThread(new FavoriteListRefresher(activity));
	}

	/**
	 * The favourites stored by FavoriteService (one JSON object per asset id), newest first.
	 */
	static List<AssetInfo> readFavorites(Context context) {
		List<AssetInfo> list = new ArrayList<AssetInfo>();
		SharedPreferences prefs = context.getSharedPreferences(FavoriteService.prefsName, Context.MODE_PRIVATE);
		// Every key in the preferences file is treated as one favourite, and the key itself is
		// used only in the error log.
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			try {
				// String.valueOf turns any stored value into text before parsing, so a value that
				// is not JSON throws and is skipped.
				JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
				AssetInfo asset = new AssetInfo();
				// assetId is required: getLong throws when it is missing, and that entry is
				// skipped. The other fields use opt defaults, which are 0 or an empty string.
				asset.setAssetId(json.getLong("assetId"));
				asset.setAssetType(json.optInt("assetType"));
				asset.setAssetName(json.optString("assetName"));
				asset.setSmallPhoto(json.optString("smallPhoto"));
				asset.setTotal(json.optInt("total"));
				// finished is used when present; otherwise the older key isFinished is read.
				asset.setFinished(json.has("finished") ? json.optInt("finished") : json.optInt("isFinished"));
				asset.setShowTime(json.optString("showTime"));
				asset.setHd(json.optInt("hd"));
				asset.setLastItemAssetName(json.optString("lastItemAssetName"));
				asset.setUpdateTime(json.optLong("updateTime"));
				list.add(asset);
			} catch (JSONException e) {
				// A bad entry is only logged, and the rest are still read.
				Logger.error(tag, "bad favorite " + entry.getKey());
			}
		}
		Collections.sort(list, new FavoriteTimeComparator());
		return list;
	}

	// 在后台线程中加载收藏，showLoading 为 true 时先与服务器同步
	final void reloadFavorites(boolean showLoading) {
		// Each call starts a new thread; showLoading is passed on to FavoriteLoadTask.
		new Thread(new FavoriteLoadTask(this, showLoading)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.favorite_activity);
		super.onCreate(savedInstanceState);

		imageLoader = ImageLoader.getInstance();

		GridView gv = (GridView) findViewById(R.id.favoriteassetlist_gv);
		gv.setOnItemClickListener(new FavoriteItemClickListener(this));
		// The long-click listener is given the grid along with the activity.
		gv.setOnItemLongClickListener(new FavoriteLongClickListener(this, gv));
	}

	@Override
	protected void onPause() {
		super.onPause();
		GridView gv = (GridView) findViewById(R.id.favoriteassetlist_gv);
		if (gv != null) {
			// Kept each time the screen pauses.
			lastSelection = gv.getSelectedItemPosition();
		}
	}

	@Override
	protected void onResume() {
		applyBackground();
		// A pending change (a favourite added, or the first visit after start) reloads from the
		// server when sync is enabled; otherwise the local list is shown again.
		if (FavoriteService.refreshPending) {
			reloadFavorites(FavoriteService.enabled);
			// The flag is cleared after the load starts, so later resumes reload only the local
			// list.
			FavoriteService.refreshPending = false;
		} else {
			reloadFavorites(false);
		}
		super.onResume();
	}

	final class FavoriteAdapter extends ArrayAdapter<AssetInfo> {
		private List<AssetInfo> assets = null;

		public FavoriteAdapter(Context context, int textViewResourceId, List<AssetInfo> assets) {
			super(context, textViewResourceId, assets);
			this.assets = assets;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused: a view is inflated only when none is given.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) FavoriteActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.favorite_assetrow, null);
			}
			AssetInfo asset = assets.get(position);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.assetPoster);
			if (imageView != null) {
				// The placeholder is set before loading, so a reused row does not show the
				// previous asset's poster.
				imageView.setImageResource(R.drawable.index_loading_asset);
				imageView.setTag(asset.getSmallPhoto());
				Drawable poster = imageLoader.loadDrawable(FavoriteActivity.this, asset.getSmallPhoto(), getResources().getDrawable(R.drawable.index_loading_asset), new PosterLoadCallback(FavoriteActivity.this, R.id.favoriteassetlist_gv));
				if (poster != null) {
					imageView.setImageDrawable(poster);
				}
			}
			imageView = (ImageView) convertView.findViewById(R.id.chaoqing);
			if (imageView != null) {
				// The chaoqing badge is shown only when hd is 2.
				imageView.setVisibility(asset.getHd() == 2 ? View.VISIBLE : View.GONE);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.assetname_tv);
			if (textView != null) {
				textView.setText(asset.getAssetName());
			}
			textView = (TextView) convertView.findViewById(R.id.assetTotal);
			if (textView != null) {
				textView.setText(totalText(FavoriteActivity.this, asset));
				// An empty line, for example a film's, hides the view.
				textView.setVisibility(textView.getText().length() > 0 ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * The episode line of a poster: none for films (10), the latest term for variety (12), the
	 * finish text with {total} for the other types.
	 */
	static String totalText(Context context, AssetInfo asset) {
		if (asset.getAssetType() == 10) {
			return "";
		}
		if (asset.getAssetType() == 12) {
			// A null last-item name gives an empty line.
			return asset.getLastItemAssetName() == null ? "" : asset.getLastItemAssetName();
		}
		// A finish status of 1 picks the finished text; any other value picks no_finished. For
		// example, total 30 with status 0 puts 30 into no_finished in place of {total}.
		String text = asset.getFinishStatus() == 1 ? context.getString(R.string.finished) : context.getString(R.string.no_finished);
		return CommonUtil.replaceAllLiteral(text, "{total}", String.valueOf(asset.getTotal()));
	}
}
