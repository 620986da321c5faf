/*
 * Base screen for showing one media asset's details, meant to be subclassed. After onCreate has
 * set the activity reference and the shared image loader, a subclass calls setAsset and then
 * setupAssetViews to fill in the poster, vote, favorite, episode, source, download and two-code
 * controls. Playing and downloading both write a history entry first, then run a task inside an
 * ActionDialog that has a success callback and an error callback. Worker threads and helper
 * objects get this activity and send results back as Messages to handler or voteHandler, so views
 * are only touched on the thread that owns those handlers. Related assets are shown in a grid
 * through an adapter that loads poster images asynchronously and adds reflections.
 */
package com.allavel.newindex.activity;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.StorageUtil;
import com.allavel.common.Logger;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.ImageLoader;
import com.allavel.common.AppException;
import com.allavel.common.SourceIcons;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.PlaySource;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.service.FavoriteService;
import com.allavel.common.util.ImageUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.common.util.CommonUtil;
import com.allavel.user.history.UserHistoryManager;
import com.allavel.vodapp4tv.DownloadService;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.TwoCodeDialogActivity;
import com.allavel.vodapp4tv.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetInfoBaseActivity extends BaseActivity {
	String TAG = "AssetInfoBaseActivity";
	/**
	 * Assigned in onCreate and null until then; ActionDialog creation, voteAsset and the image
	 * loads all pass it, so none of them may run before onCreate.
	 */
	AssetInfoBaseActivity activity = null;

	private final int STATE_NONE = 0;

	private final int STATE_LOADING = 1;

	private final int STATE_DONE = 2;

	private final int TYPE_NONE = 0;

	private final int TYPE_LIKE = 1;

	private final int TYPE_DISLIKE = 2;

	private final int TYPE_SHARE = 3;

	private final int TYPE_OTHER = 4;

	/**
	 * Set only through setAsset. Most methods check it for null, but voteAsset and
	 * startTwoCodeActivity read it directly, so a non-null asset must be set before either runs.
	 */
	AssetInfo asset = null;// 详情对应的视频

	private LocalActivityManager localActivityManager = null;
	ImageView posterView = null;
	public String text = "";
	protected final int MODE_VOTE = 1;
	protected final int MODE_NORMAL = 0;
	protected final int MODE_SERIES = 1;
	protected final int MODE_LIST = 2;

	DownloadService downloadService = null;
	/**
	 * The same connection instance goes to bindService and unbindService; the framework matches
	 * the unbind by that instance.
	 */
	ServiceConnection serviceConnection = new DownloadConnection(this);
	/**
	 * Guards unbindDownloadService so that it unbinds at most once per successful bind call.
	 */
	private boolean serviceBound = false;

	/**
	 * Set to the shared instance in onCreate; both adapters and setupAssetViews dereference it.
	 */
	private ImageLoader imageLoader = null;

	public boolean enabled = true;
	ArrayList<String> sourceNames = new ArrayList<String>();
	ArrayList<PlaySource> playItems = new ArrayList<PlaySource>();

	ArrayList<PlaySource> episodes = new ArrayList<PlaySource>();

	/**
	 * Receives what 2 with a text payload from sendTextMessage and what 4 when the download
	 * directory check in downloadFile fails.
	 */
	Handler handler = new RelationHandler(this);
	/**
	 * Receives what 0 with a map of vote counts from refreshVoteCounts, and what 2 with no payload
	 * when voteAsset finds this asset already voted.
	 */
	Handler voteHandler = new VoteResultHandler(this);

	View.OnClickListener favoriteClickListener = new FavoriteClickListener(this);

	/**
	 * Holds the first play source from the most recent queryPlaylist call.
	 */
	PlaySource currentItem = null;

	
	/**
	 * Adapter over an array of source codes. Each row shows the current asset's display name for
	 * that code and the matching icon.
	 */
	public final class SourceAdapter extends ArrayAdapter {

		String[] sourceCodes = null;

		public SourceAdapter(Context context, int textViewResourceId,
				String[] sourceCodes) {
			super(context, textViewResourceId, sourceCodes);
			this.sourceCodes = sourceCodes;

		}

		/**
		 * The count comes from the array given to the constructor, so the rows always match
		 * sourceCodes.
		 */
		@Override
		public final int getCount() {
			return sourceCodes.length;
		}

		@Override
		public final Object getItem(int position) {
			return sourceCodes[position];
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			// Inflates a row only when no recycled view is supplied, and otherwise rebinds the
			// existing one.
			if (null == convertView) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(
						R.layout.assetinfo_source_list_item, null);
			}
			String sourceCode = sourceCodes[position];
			TextView sourceNameTV = (TextView) convertView
					.findViewById(R.id.assetinfo_source_tv);
			ImageView sourceIconImg = (ImageView) convertView
					.findViewById(R.id.assetinfo_source_img);
			if (sourceNameTV != null) {
				if (getAsset() != null) {
					// Falls back to the fixed label when there is no asset or getSourceName yields
					// nothing usable.
					sourceNameTV.setText(StringUtil.valueOrDefault(getAsset().getSourceName(sourceCode), "来源"));
				} else {
					sourceNameTV.setText("来源");
				}
			}
			if (sourceIconImg != null) {
				try {
					// A code that is missing from the icon map uses the "default" entry. Any
					// decode failure is caught and only printed, which leaves the previous image
					// in a recycled row.
					int imageResID = SourceIcons.ICONS
							.containsKey(sourceCode) ? SourceIcons.ICONS
							.get(sourceCode) : SourceIcons.ICONS.get("default");
					sourceIconImg.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), imageResID));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return convertView;
		}
	}

	// Adapter for the related assets grid
	final class AssetRelationAdapter extends
			ArrayAdapter<AssetInfo> {

		/**
		 * Refers to the enclosing screen and is passed to the image loader as its context.
		 */
		final AssetInfoBaseActivity activity = AssetInfoBaseActivity.this;

		private List<AssetInfo> assetItems;

		public AssetRelationAdapter(Context context, int textViewResourceId,
				List<AssetInfo> objects) {
			super(context, textViewResourceId, objects);
			// Keeps the same list that was handed to the superclass, so position lookups here and
			// the superclass count read the same data.
			assetItems = objects;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			if (null == convertView) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.assetinfo_relation_item, null);
			}

			AssetInfo asset = assetItems.get(position);
			if (null != asset) {
				ImageView poster = (ImageView) convertView
						.findViewById(R.id.assetPoster);
				ImageView reflectedImage = (ImageView) convertView
						.findViewById(R.id.assetPoster_reflectedImage);
				if (null != poster) {

					// Shows the placeholder first so that a recycled row never briefly displays
					// the previous asset's poster.
					poster.setImageResource(R.drawable.index_loading_asset);
					// The tag records which image URL this possibly recycled view is now expected
					// to show.
					poster.setTag(asset.getImageUrl());

					// A non-null return is applied at once, together with its reflection. The
					// callback object carries the reflection view for the case where the image
					// arrives later.
					Drawable drawable = imageLoader.loadDrawable(activity,
							asset.getImageUrl(), getResources().getDrawable(
									R.drawable.index_loading_asset),
							new RelatedImageCallback(this,
									reflectedImage));
					if (null != drawable) {
						poster.setImageDrawable(drawable);
						if (reflectedImage != null) {
							reflectedImage.setImageBitmap(ImageUtil
									.createReflectedDrawable(drawable));
						}

					}
				}

				ImageView chaoqingxian=(ImageView)convertView.findViewById(R.id.chaoqing);
				if(null != chaoqingxian){
					// Only an hd value of exactly 2 shows the badge; every other value hides it,
					// which also resets recycled rows.
					if(asset.getHd() == 2){
						chaoqingxian.setVisibility(View.VISIBLE);
					}else{
						chaoqingxian.setVisibility(View.GONE);
					}
				}
				
				TextView assetnameTV = (TextView) convertView
						.findViewById(R.id.assetname_tv);
				if (null != assetnameTV) {
					// For type 12, the last item's name is preferred when it is non-empty;
					// otherwise, and for every other type, the asset name is shown.
					if(asset.getAssetType() == 12){//综艺显示期数
						if (asset.getLastItemAssetName() != null && asset.getLastItemAssetName().length() > 0) {
							assetnameTV.setText(asset.getLastItemAssetName());
						} else {
							assetnameTV.setText(asset.getAssetName());
						}
					}else{
						assetnameTV.setText(asset.getAssetName());
					}
				}

				TextView assetTotal = (TextView) convertView
						.findViewById(R.id.assetTotal);
				if (null != assetTotal) {
					// Cleared and hidden on every bind so that reused rows carry no stale total.
					assetTotal.setText("");
					assetTotal.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

	/**
	 * Fetches the play sources and resolves the first one into a VideoInfo. A null result raises
	 * the network-error message and an empty list raises the not-found message. A URL with "|"
	 * after its first character is split. Segments are processed in order: while no playlist
	 * exists, a segment becomes a copy of the source and goes through fetchFlvInfo. Later segments
	 * only add their URLs, and a failure on one of them is printed and skipped. For "a|b|c", the
	 * playlist built from a gets the URLs of b and c appended. A URL that starts with "|" is not
	 * split.
	 */
	final VideoInfo queryPlaylist(int mode,
			long assetid, long rootAssetId, String digitTime)
			throws AppException {
		PlaySource item = null;
		VideoInfo playlist = null;

		List<PlaySource> results = null;
		results = ContentApi
				.getPlayUrls(getApplication(), mode, assetid, rootAssetId , digitTime );
		if (results == null) {
			throw new AppException(
					getString(R.string.epg_exception_networkerror));
		}

		if (results != null && results.size() == 0) {
			throw new AppException(
					getString(R.string.epg_exception_notfound));
		}

		item = results.get(0);
		// Updated before any URL resolution, so it changes even when resolution throws.
		currentItem = item;

		try {
			String ecode = item.getUrl();
			if (ecode.indexOf("|") > 0) {
				String[] ncodes = ecode.split("\\|");
				for (int i = 0; i < ncodes.length; i++) {
					String n = ncodes[i];
					if (playlist == null) {
						PlaySource nitem = new PlaySource();
						nitem.setResourceName(item.getResourceName());
						nitem.setHd(item.getHd());
						nitem.setFileType(item.getFileType());
						nitem.setResourceCode(item.getResourceCode());
						nitem.setUrl(n);
						playlist = FlvInfoFetcher.fetchFlvInfo(
								getApplication(), nitem, false);
					} else {
						try {
							ArrayList<String> urls = FlvInfoFetcher
									.fetchFlvUrls(n, getApplication(),item.getHd());
							playlist.getUrls().addAll(urls);
						} catch (AppException ex) {
							ex.printStackTrace();
						}
					}
				}
			} else {
				playlist = FlvInfoFetcher.fetchFlvInfo(getApplication(),
						item, false);
			}
		} catch (AppException e) {
			throw e;
		}

		return playlist;
	}

	/**
	 * Posts what 2 with the text to the activity's handler, so the text is handled on that
	 * handler's thread whichever thread calls this.
	 */
	static void sendTextMessage(AssetInfoBaseActivity activity, String text) {
		Message msg = Message.obtain(activity.handler);
		msg.what = 2;
		msg.obj = text;
		msg.sendToTarget();
	}

	final void downloadFile(AssetItem item,
			final String sourceCode) {
		// The partner string resource selects which directory check applies. Either failure sends
		// what 4 and returns before any history is recorded.
		if ("tcltv".equals(getString(R.string.partner))) {
			if (!AppSettings.isDownloadDirWritable()) {
				Message msg = Message.obtain(handler);
				msg.what = 4;
				msg.sendToTarget();
				return;
			}
		} else {
			if (!AppSettings.isDownloadDirUsable()) {
				Message msg = Message.obtain(handler);
				msg.what = 4;
				msg.sendToTarget();
				return;
			}
		}
		
		int historyEpisode = 0;
		String historyEpisodeName = "";
		// The episode index and show time come from the item only when an asset is set; otherwise
		// the history entry gets 0 and an empty name.
		if (asset != null) {
			historyEpisode = item.getIdx();
			historyEpisodeName = item.getShowtime();
		}

		UserHistoryManager.getInstance()
				.addHistory(asset,getApplication(),historyEpisode,historyEpisodeName);

		// The dialog runs DownloadAssetTask as its work, then ReportDownloadEvent when it
		// finishes, with StorageUtil as its error callback.
		ActionDialog sd = new ActionDialog(activity);
		sd.setMessage("下载视频文件获取中...");
		sd.setTask(new DownloadAssetTask(this,
				item, sourceCode));
		sd.setCallback(new ReportDownloadEvent(this));
		sd.setErrorCallback(new com.allavel.newindex.activity.StorageUtil(this));
		sd.start();
	}

	/**
	 * Shows the vote animation.
	 * 
	 * @param type
	 *            Vote type, 1 for good, 2 for bad.
	 */
	public final void showVoteAnimation(int type) {
		// Only types 1 and 2 do anything. Each shows its text view, plays the shared animation and
		// posts its end runnable after 1000 ms. The new Handler binds to the caller's looper, so
		// this must be called on a thread that has one, such as the main thread.
		if (type == 1) {
			TextView voteText = (TextView) findViewById(R.id.vote_animation_goode_tv);
			if (voteText != null) {
				Animation anim = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.vote_animation);
				voteText.setVisibility(View.VISIBLE);
				voteText.startAnimation(anim);
				new Handler().postDelayed(new GoodVoteAnimationEnd(this,
						voteText), 1000);
			}
		} else if (type == 2) {
			TextView voteText = (TextView) findViewById(R.id.vote_animation_bad_tv);
			if (voteText != null) {
				Animation anim = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.vote_animation);
				voteText.setVisibility(View.VISIBLE);
				voteText.startAnimation(anim);
				new Handler().postDelayed(new BadVoteAnimationEnd(this,
						voteText), 1000);
			}
		}
	}

	/**
	 * Related-asset loading runs on a plain new thread, so its results have to come back through a
	 * handler before any view is touched.
	 */
	protected void loadAssetAsync(long assetid, int assetType) {
		new Thread(new LoadRelatedAssetsTask(this, assetid, assetType))
				.start();
	}

	/**
	 * Empty hook for subclasses.
	 */
	protected void onAssetLoaded(AssetInfo asset) {

	}

	/**
	 * Empty hook for subclasses, given the chosen asset and its position.
	 */
	protected void onAssetSelected(AssetInfo asset , int index) {

	}

	/**
	 * On the first download, while the media-directory preference is still unset, shows a dialog
	 * with the directory and its free space before continuing. Once the preference exists,
	 * downloads go straight to downloadFile.
	 */
	public final void startDownload(AssetItem item,
			String resourceCode) {
		if (!AppSettings.hasPreference(getApplication(),
				"firstsetting_mediafiledir")) {//是否设置多媒体文件存放路径
			String ksMediaFileRootDir = AppSettings.getMediaFileDirProperty();
			// Strips the download-directory resource from the end of the root. If that resource
			// were "videos", then "/sdcard/videos" would become "/sdcard/", and a trailing slash
			// is added when one is missing.
			if (ksMediaFileRootDir.endsWith(getString(R.string.kuaishou_downloadDir))) {
				ksMediaFileRootDir = ksMediaFileRootDir.substring(0,
						ksMediaFileRootDir
								.lastIndexOf(getString(R.string.kuaishou_downloadDir)));
				if (!ksMediaFileRootDir.endsWith("/")) {
					ksMediaFileRootDir += "/";
				}
			}
			Logger.debug(TAG, "ksMediaFileRootDir = "
					+ ksMediaFileRootDir);
			String messageTemplate = getString(R.string.quicksetting_download_mediafilepath_message);

			final String message = StringUtil
					.replace(messageTemplate, "{mediafiledir}",
							ksMediaFileRootDir);
			String mediaFileDirInfo;

			String availableSpace = StorageUtil
					.formatSize(StorageUtil.getAvailableBytes(ksMediaFileRootDir));
			String totalSpace = StorageUtil
					.getTotalSpaceText(ksMediaFileRootDir);

			// Both sizes must read "0B" for the warning text; otherwise the text has the form
			// available/total.
			if ("0B".equals(availableSpace) && "0B".equals(totalSpace)) {
				mediaFileDirInfo = "空间0B 可能无法下载";
			} else {
				mediaFileDirInfo = "可用" + availableSpace + "/" + "共"
						+ totalSpace;
			}

			final String finalMessage = StringUtil.replace(
					message, "{mediafiledirinfo}", mediaFileDirInfo);
			// The buttons are wired crosswise to their labels. The negative button carries the yes
			// label and continues through MediaDirConfirmListener, while the positive button
			// carries the no label and opens the storage settings.
			AlertDialog dialog = new AlertDialog.Builder(
					AssetInfoBaseActivity.this)
					.setIcon(getApplicationInfo().icon)
					.setTitle(
							R.string.quicksetting_download_mediafilepath_title)
					.setMessage(finalMessage)
					.setNegativeButton(
							R.string.quicksetting_download_mediafilepath_yes,
							new MediaDirConfirmListener(this, item,
									resourceCode))
					.setPositiveButton(
							R.string.quicksetting_download_mediafilepath_no,
							new StorageSettingsClickListener(this)).create();
			dialog.show();
		} else {
			downloadFile(item, resourceCode);
		}
	}

	/**
	 * Records the history entry first, then runs PlayAssetTask inside an ActionDialog.
	 * ReportPlayEvent handles success and PlayStorageUtil handles errors.
	 */
	public final void startPlay(AssetItem item, String sourceCode,
			int index) {
		int historyEpisode = 0;
		String historyEpisodeName = "";
		if (asset != null) {
			historyEpisode = item.getIdx();
			historyEpisodeName = item.getShowtime();
		}

		UserHistoryManager.getInstance()
				.addHistory(asset,getApplication(),historyEpisode,historyEpisodeName);

		ActionDialog sd = new ActionDialog(activity);
		sd.setTask(new PlayAssetTask(this, item, sourceCode, index));
		sd.setCallback(new ReportPlayEvent(this));
		sd.setErrorCallback(new PlayStorageUtil(this));
		sd.start();
	}

	/**
	 * Sends a vote once per asset id. When the device id is missing or blank, the current time in
	 * milliseconds stands in for it. The MAC address stays empty if reading it throws. The
	 * vote-cookie preferences, keyed by asset id, decide the outcome: an empty value sends the
	 * vote, anything else only notifies voteHandler.
	 */
	public final void voteAsset(String voteType) {
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		if (deviceid == null || deviceid.trim().length() == 0) {
			deviceid = String.valueOf(System.currentTimeMillis());
		}

		String mac = "";
		try {
			WifiManager wm = (WifiManager) this
					.getSystemService(Context.WIFI_SERVICE);
			mac = wm.getConnectionInfo().getMacAddress();
		} catch (Exception ex) {
		}

		SharedPreferences cookiePrefs = getSharedPreferences(
				ApiUrls.VOTE_COOKIE_PREFS, MODE_PRIVATE);
		String assetid = asset.getAssetId() + "";
		String cookValue = cookiePrefs.getString(assetid, "");

		Logger.debug("message", "type:" + voteType + "assetid=" + assetid
				+ "cookValue=" + cookValue);

		if ("".equals(cookValue)) {

			String assettype = String.valueOf(asset.getAssetType());

			// For asset 42 of type 11 with vote "1", the URL gains
			// "&assetid=42&assettype=11&type=1" followed by the usercode, deviceid and mac
			// parameters. The MAC value is used as both usercode and mac.
			String voteUrl = ApiUrls.VOTE_URL + "&assetid="
					+ assetid + "&assettype=" + assettype + "&type=" + voteType
					+ "&usercode=" + mac + "&deviceid=" + deviceid + "&mac="
					+ mac;
			Logger.debug("sentvoteUrl=", voteUrl);

			// The request runs on its own thread, so this method returns before the vote
			// completes.
			new VoteThread(this, voteUrl, voteType, mac,
					deviceid, mac).start();
		} else {
			Message msg = Message.obtain(voteHandler);
			msg.what = 2;
			msg.sendToTarget();
		}
	}

	/**
	 * Wires the detail controls for the current asset. It needs onCreate to have run, for
	 * imageLoader and activity, and setAsset to have been called. With no asset it does nothing.
	 */
	public void setupAssetViews() {
		if (asset != null) {
			Logger.debug(TAG, "Asset is " + asset.getAssetName());
			posterView = (ImageView) findViewById(R.id.assetImage);
			// The placeholder depends on asset type: type 15 gets its own loading image.
			if (posterView != null && asset.getAssetType() == 15) {
				posterView.setImageResource(R.drawable.index_loading_bangdan);
			} else if (posterView != null) {
				posterView.setImageResource(R.drawable.index_loading_asset);
			}
			if (posterView != null) {
				// The tag and the request use the same "?k=1" URL, so they stay identical.
				posterView.setTag(asset.getImageUrl() + "?k=1");
				Drawable drawable = imageLoader.loadDrawable(activity,
						asset.getImageUrl() + "?k=1", getResources().getDrawable(
								R.drawable.index_loading_asset),
						new PosterImageCallback(this));
				if (drawable != null) {
					posterView.setImageDrawable(drawable);
				}
			}

			Button btnDing = (Button) findViewById(R.id.btn_ding);
			if (btnDing != null) {
				btnDing.setOnClickListener(new GoodVoteClickListener(this));
			}
			Button btnCai = (Button) findViewById(R.id.btn_cai);
			if (btnCai != null) {
				btnCai.setOnClickListener(new BadVoteClickListener(this));
			}

			View favoriteBtn = findViewById(R.id.assetfavoritebtn_ll);
			if (favoriteBtn != null) {
				favoriteBtn.setOnClickListener(favoriteClickListener);
			}

			View numberBtn = findViewById(R.id.assetnumberbtn_ll);
			if (numberBtn != null) {
				// Type 10 hides the episode button; type 12 uses the alternate label. The click
				// listener is attached whether or not the button is visible.
				if (asset.getAssetType() == 10) {
					numberBtn.setVisibility(View.GONE);
				} else {
					numberBtn.setVisibility(View.VISIBLE);
					TextView numberTV = (TextView) findViewById(R.id.assetinfo_number_tv);
					if (asset.getAssetType() == 12) {
						if (numberTV != null) {
							numberTV.setText(getResources().getString(
									R.string.label_playlist_text_zongyi));
						}
					} else if (numberTV != null) {
						numberTV.setText(getResources().getString(
								R.string.label_playlist_text));
					}
				}
				numberBtn.setOnClickListener(new EpisodeListClickListener(this));
			}

			LinearLayout sourceBtn = (LinearLayout) findViewById(R.id.assetsourcebtn_ll);
			if (sourceBtn != null) {
				// Two or more comma-separated codes widen the source button to the dp_180
				// dimension.
				String[] resourcecodes = asset.getResourceCodes().split(",");
				if (resourcecodes != null && resourcecodes.length > 1) {
					sourceBtn.setMinimumWidth((int) getResources().getDimension(
							R.dimen.dp_180));
				}
				sourceBtn.setOnClickListener(new SourceListClickListener(this));
			}

			View twoCodeBtn = findViewById(R.id.assettwocode_ll);
			View downloadBtn = findViewById(R.id.assetdownloadbtn_ll);
			// The download button is always hidden here and the two-code button is always shown.
			// Listeners go on both, so changing the visibility is enough to enable either one.
			if (downloadBtn != null) {
				downloadBtn.setVisibility(View.GONE);
			}
			if (twoCodeBtn != null) {
				twoCodeBtn.setVisibility(View.VISIBLE);
			}
			if (downloadBtn != null) {
				downloadBtn.setOnClickListener(new DownloadClickListener(this));
			}
			if (twoCodeBtn != null) {
				twoCodeBtn.setOnClickListener(new TwoCodeClickListener(this));
			}
		}
	}

	public final void setAsset(AssetInfo asset) {
		this.asset = asset;
	}

	/**
	 * Returns null for a null asset or type 10. Type 12 yields its show time as text. Type 1201
	 * chooses between the finished and not-finished templates by whether finish status equals 1.
	 * Every other type maps status 0 to no_finished, status 2 to lacked and any other status to
	 * finished. Each template has "{total}" replaced by the total, so a total of 30 puts "30" into
	 * the chosen text.
	 */
	protected final String getEpisodeStatusText(AssetInfo asset) {
		if (asset == null)
			return null;

		String result = null;

		if (asset.getAssetType() == 10) {
			return null;
		}

		if (asset.getAssetType() == 12) {
			getString(R.string.last_term);
			result = String.valueOf(asset.getShowTime());
		} else if (asset.getAssetType() == 1201) {
			result = StringUtil.replace(
					(asset.getFinishStatus() == 1) ? getString(R.string.zyfinished)
							: getString(R.string.no_zyfinished), "{total}",
					String.valueOf(asset.getTotal()));
		} else {
			result = StringUtil.replace(
					(asset.getFinishStatus() == 0) ? getString(R.string.no_finished)
							: ((asset.getFinishStatus() == 2) ? getString(R.string.lacked)
									: getString(R.string.finished)), "{total}",
					String.valueOf(asset.getTotal()));
		}

		return (result == null) ? null : result;
	}

	public void onRefreshed() {

	}

	/**
	 * Attaches an adapter over a new empty list, so the grid starts empty and stays so until items
	 * are added to that adapter.
	 */
	protected void loadRelatedAssets() {
		GridView gridView = (GridView) findViewById(R.id.relationAsset_gv);
		if (null != gridView) {

			AssetRelationAdapter adapter = new AssetRelationAdapter(this,
					R.layout.assetinfo_relation_item, new ArrayList<AssetInfo>());

			gridView.setAdapter(adapter);

			gridView.setOnItemClickListener(new RelatedAssetClickListener(this));
		}
	}

	public final AssetInfo getAsset() {
		return asset;
	}

	/**
	 * Runs RefreshAssetTask on a new thread. Results must reach views through the handlers.
	 */
	protected final void refreshInBackground() {
		new Thread(new RefreshAssetTask(this)).start();
	}

	/**
	 * Starts the service and then binds it, so the service keeps running after unbinding. If an
	 * exception is thrown, serviceBound stays false and the later unbind is skipped.
	 */
	protected final void bindDownloadService() {

		try {
			startService(new Intent(this, DownloadService.class));// a started service keeps
														// running after this
														// activity stops
			boolean res = bindService(new Intent(this, DownloadService.class),
					serviceConnection, Context.BIND_AUTO_CREATE);
			if (res) {
				Logger.debug(TAG,"succeeding in binding service");
			} else {
				Logger.debug(TAG,"failed in binding service");
			}
			serviceBound = true;
		} catch (Exception ex) {
			serviceBound = false;
		}
	}

	protected final void unbindDownloadService() {
		if (serviceBound == true) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	/**
	 * A non-empty value under the asset id in the favorites preferences means the asset is
	 * favorited. In that case the cancel label and the "on" icon are shown and the asset is
	 * reported to FavoriteService. Otherwise types 11 and 13 with finish status 0 get the series
	 * label, and all others get the plain label. The source display is refreshed last whenever an
	 * asset is set.
	 */
	protected final void updateFavoriteState() {
		if (asset != null) {
			TextView favStatus = (TextView) findViewById(R.id.assetinfo_favorite_tv);
			ImageView favImg = (ImageView) findViewById(R.id.assetinfo_favorite_img);

			
			String value = AppSettings.getAppPreference(getApplication(),
					FavoriteService.prefsName,
					String.valueOf(asset.getAssetId()));

			if (favStatus != null) {
				if (value != null && !"".equals(value)) {
					if(asset.getAssetType() == 11 || asset.getAssetType() == 13){
						asset.getFinishStatus();
					}
					favStatus.setText(getString(R.string.label_favorited_cancle));
					if (favImg != null) {
						Bitmap img = BitmapFactory.decodeResource(
								getResources(), R.drawable.btn_icon_fav_on);
						favImg.setImageBitmap(img);
					}
					
					String deviceid = CommonUtil
							.getDeviceId(getApplication());
					// When cloud sharing is enabled and a username exists, the username replaces
					// the device id in the report.
					String usercode = AppSettings.getCloudShareUsername(activity);
					if (AppSettings.isCloudShareEnabled(activity) && usercode != null && usercode.length() > 0){
						deviceid = usercode;
					}
					// Reports a new AssetInfo built from the current asset rather than the asset
					// object itself.
					FavoriteService.getInstance().reportAssetAsync(getApplication(), deviceid, new AssetInfo(asset));
					
				} else {
					if((asset.getAssetType() == 11 || asset.getAssetType() == 13)&& asset.getFinishStatus() == 0){
						favStatus.setText(getString(R.string.label_favorite_btn_series_info));
					}else{
						favStatus.setText(getString(R.string.label_favorite_btn_info));
					}
					if (favImg != null) {
						Bitmap img = BitmapFactory.decodeResource(
								getResources(), R.drawable.btn_icon_fav);
						favImg.setImageBitmap(img);
					}
				}
			}
			updateSourceDisplay();
		}
	}

	/**
	 * Shows the preferred play source for the asset, taken from comma-separated code and name
	 * lists. The "more" arrow is visible only when there are at least two codes. Any exception,
	 * for example from a null code or name list, is caught and printed, which leaves the views as
	 * they were.
	 */
	public final void updateSourceDisplay() {
		TextView sourceStatus = (TextView) findViewById(R.id.assetinfo_source_tv);
		ImageView sourceImg = (ImageView) findViewById(R.id.assetinfo_source_img);
		ImageView sourceMoreImg = (ImageView) findViewById(R.id.assetinfo_source_more_img);

		try {
			String[] resourcecode = asset.getResourceCodes().split(",");
			String sourceName = asset.getResourceNames();
			String[] sourcenames = sourceName.split(",");

			if (null != resourcecode
					&& resourcecode.length != 0) {// 有来源
				if (resourcecode.length > 1) {
					if (null != sourceMoreImg) {
						sourceMoreImg.setVisibility(View.VISIBLE);
					}
				} else {
					if (null != sourceMoreImg) {
						sourceMoreImg.setVisibility(View.GONE);
					}
				}

				// The preferred code is stored per asset id. With codes "a,b", names "A,B" and
				// stored code "b", the name comes from getSourceName("b"). If "b" yields no name,
				// or nothing is stored, the preference is rewritten to "a" and "A" is shown.
				String priorityPlaySourceCode = AppSettings
						.getAppPreference(getApplication(),
								getString(R.string.setting_priority_resourcecode),
								String.valueOf(asset.getAssetId()));
				if (priorityPlaySourceCode != null
						&& priorityPlaySourceCode.trim().length() > 0) {
					Logger.debug(TAG,"defaultSourcecode="
							+ priorityPlaySourceCode);
					String value = StringUtil.valueOrDefault(
							asset.getSourceName(priorityPlaySourceCode), "");
					sourceName = value;
				} else {
					sourceName = "";
				}

				if (null != sourceName && sourceName.equals("")) {// 如果preference里没有保存来源或者已保存来源已被下架，取排在第一个的
					AppSettings.setAppPreference(
							getApplication(),
							getString(R.string.setting_priority_resourcecode),
							String.valueOf(asset.getAssetId()),
							resourcecode[0]);
					Logger.debug(TAG,"resourcecode[0]=" + resourcecode[0]);
					priorityPlaySourceCode = resourcecode[0];
					if (sourcenames.length > 0) {
						sourceName = sourcenames[0];
					}
				}

				// An empty or missing name is replaced by the generic source-button label.
				sourceName = StringUtil
						.valueOrDefault(sourceName,
								getResources().getString(
										R.string.label_assetsource_btn_info));
				if (sourceStatus != null) {
					sourceStatus.setText(sourceName);
				}

				// The icon follows the preferred code, or the first code after a reset, and uses
				// the "default" entry for unknown codes.
				if (null != sourceImg) {
					try {
						int iconId = SourceIcons.ICONS
								.containsKey(priorityPlaySourceCode) ? SourceIcons.ICONS
								.get(priorityPlaySourceCode) : SourceIcons.ICONS
								.get("default");
						sourceImg.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), iconId));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies fresh vote and source fields into the current asset when detail can be fetched.
	 * Either way it posts what 0 to voteHandler with the "goodrate", "badvoter" and "goodvoter"
	 * keys, falling back to the asset's existing values when the fetch returns null.
	 */
	protected final void refreshVoteCounts() {
		if (asset != null) {
			AssetInfo vasset = ContentApi.getAssetDetail(getApplication(), asset.getAssetType(),
					asset.getAssetId());
			if (vasset != null) {
				asset.setVote(vasset.getVote());
				asset.setBadRate(vasset.getBadRate());
				asset.setVote(vasset.getVote());
				asset.setResourceCodes(vasset.getResourceCodes());

				asset.setResourceNames(vasset.getResourceNames());
				asset.setGoodVoter(vasset.getGoodVoter());
				asset.setBadVoter(vasset.getBadVoter());

				Map<String, String> voteInfo = new HashMap<String, String>();
				voteInfo.put("goodrate", vasset.getVote() + "");
				voteInfo.put("badvoter", vasset.getBadVoter() + "");
				voteInfo.put("goodvoter", vasset.getGoodVoter() + "");

				Message msg = Message.obtain(voteHandler);
				msg.what = 0;
				msg.obj = voteInfo;
				msg.sendToTarget();

			} else {
				Map<String, String> voteInfo = new HashMap<String, String>();
				voteInfo.put("goodrate", asset.getVote() + "");
				voteInfo.put("badvoter", asset.getBadVoter() + "");
				voteInfo.put("goodvoter", asset.getGoodVoter() + "");

				Message msg = Message.obtain(voteHandler);
				msg.what = 0;
				msg.obj = voteInfo;
				msg.sendToTarget();
			}
		}
	}

	/**
	 * Fills the "{assettype}", "{assetid}", "{showtime}" and "{idx}" placeholders of the two-code
	 * URL template and opens TwoCodeDialogActivity with the result.
	 */
	public final void startTwoCodeActivity() {
		// 赋予默认值
		String twoCodeUrl = ApiUrls.TWO_CODE_URL;
		String twoCodeStr = "";
		twoCodeUrl = StringUtil.replace(twoCodeUrl,
				"{assettype}", asset.getAssetType() + "");
		twoCodeUrl = StringUtil
				.replace(twoCodeUrl, "{assetid}",
						asset.getAssetId() + "");
		twoCodeUrl = StringUtil.replace(twoCodeUrl, "{showtime}",
				asset.getShowTime());
		String lastPlaytime = AppSettings.getAppPreference(getApplication(),
				getString(R.string.lastplayassetitem),
				String.valueOf(asset.getAssetId()));
		String lastEpisode = "";
		// A stored last-play value is split on commas and its second field becomes the index;
		// "5,3" gives idx 3. The stored value must therefore contain at least two fields.
		if (lastPlaytime != null && lastPlaytime.trim().length() > 0) {
			String[] nitems = lastPlaytime.split(",");
			lastEpisode = nitems[1];
			twoCodeUrl = StringUtil.replace(twoCodeUrl, "{idx}", lastEpisode);
		} else {
			// With no last-play record, types 11, 13 and 16 use the total when finish status is 0
			// and "1" otherwise. Type 12 uses the show time, and all other types use the total.
			if (asset.getAssetType() == 11
					|| asset.getAssetType() == 13
					|| asset.getAssetType() == 16) {
				if (asset.getFinishStatus() == 0) {
					lastEpisode = asset.getTotal() + "";
					twoCodeUrl = StringUtil.replace(twoCodeUrl, "{idx}", lastEpisode);
				} else if (asset.getFinishStatus() == 2) {
					lastEpisode = "1";
					twoCodeUrl = StringUtil.replace(twoCodeUrl, "{idx}", "1");
				} else {
					lastEpisode = "1";
					twoCodeUrl = StringUtil.replace(twoCodeUrl, "{idx}", "1");
				}
			} else if (asset.getAssetType() == 12) {
				lastEpisode = asset.getShowTime() + "";
				twoCodeUrl = StringUtil.replace(twoCodeUrl, "{idx}",
						asset.getShowTime() + "");
			} else {

				lastEpisode = asset.getTotal() + "";
				twoCodeUrl = StringUtil.replace(twoCodeUrl, "{idx}", asset
						.getTotal()
						+ "");
			}
		}
		
		Intent chooser = new Intent();
		chooser.setClass(activity, TwoCodeDialogActivity.class);
		// CLEAR_TOP closes any activities above an existing instance of the dialog activity
		// instead of stacking a second one.
		chooser.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		chooser.putExtra("assetName", asset.getAssetName());
		
		twoCodeStr = twoCodeUrl;
		chooser.putExtra("twoCodeStr", twoCodeStr);
		chooser.putExtra("isdetail", true);
		startActivity(chooser);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// follow the activity lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// nothing implements
	}

}
