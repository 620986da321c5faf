/*
 * Runs a TV video screen that plays assets from a paged grid grouped into channels, using a
 * Vitamio video view that switches between a windowed layout and fullscreen. onCreate binds the
 * views and listeners and starts ChannelListLoader. The adapter starts SpecialListLoader2 for each
 * further page as its last row is drawn. Playback goes through playEpisode: while firstLoad is
 * true it passes the asset's play URL to an ActionDialog task, and otherwise it plays an entry of
 * episodes from seekPosition. currentAsset, currentAssetIndex, playing, fullScreen and
 * seekPosition are shared by these methods, the lifecycle callbacks and the listener and loader
 * classes built with this activity, and timed work goes through uiHandler and gestureHandler.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.Logger;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.ChannelItem;
import com.allavel.common.model.VideoAsset;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.util.DateFormatter;
import com.allavel.common.util.ImageUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.videoplayer.VitamioVideoView;

import io.vov.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen state is kept in package-private fields so that the static helpers below, and the
 * listener and loader classes built with this activity, can read and change it directly.
 */
public class WorldCup4SWActivity extends BaseActivity {

	private final String TAG = "WorldCup4SWActivity";
	private final String channelHistoryAction = "com.allavel.kanba4tv.KSNewsActivity_channel_history";
	private final String channelHistoryKey = "com.allavel.kanba4tv.KSNewsActivity_channel_history_key";
	private final String voteAction = "com.allavel.kanba4tv.KSNewsActivity_vote";
	private final int MODE_NONE = 0;
	private final int MSG_HIDE_CONTROLS = 1;

	private final int MODE_TWO = 2;
	private final int MODE_FOUR = 4;
	private final int MODE_THREE = 3;
	// 请求
	private final int REQ_ASSET_LOAD = 110;
	private final int REQ_EPISODE_LOAD = 111;
	private final int REQ_SETTINGS = 112;
	private final int REQ_DETAIL = 113;

	// 消息
	private final int MSG_TOAST = 9;
	private final int MSG_SEEK = 10;
	private final int MSG_PLAY = 7;
	private final int MSG_PAUSE = 8;
	private final int MSG_BUFFER = 6;
	private final int MSG_ERROR = 12;
	
	/**
	 * Receives message 0 one second after the latest volume key press; each press first removes
	 * the pending message, so the delay restarts with every key.
	 */
	private Handler gestureHandler = new HideViewHandler2(this);
	private GestureDetector gestureDetector;
	/**
	 * Holds -1 until adjustVolume first reads the music stream volume, which is then clamped to be
	 * at least 0.
	 */
	private int currentVolume = -1;

	
	/**
	 * When true, playNext moves the grid selection to the new asset even while the grid has focus.
	 */
	boolean skipFocus = false;
	boolean pendingFlag = false;

	/**
	 * Index of the selected child in channelLayout; playNext clicks the child after it, wrapping
	 * to 0 past the last one.
	 */
	int currentChannelIndex = 0;
	int reservedIndex = 0;
	/**
	 * Position in the grid adapter of the asset now playing; getView draws that row with the "now"
	 * background, so any change needs notifyDataSetChanged to show.
	 */
	int currentAssetIndex = 0;

	Context context = this;

	////// 播放区域 //////

	View topLayout;
	View rightPanel;
	View leftPanel;
	// 标题
	TextView subjectView = null;
	TextView durationView = null;
	// 名称
	TextView nameView = null;
	// URL
	TextView urlView = null;

	VitamioVideoView videoView = null;

	// 音量和亮度

	private ImageView volumeIcon;
	private ImageView volumeBar;
	View volumeOverlay;
	private AudioManager audioManager;
	private int maxVolume;

	TextView requestNameView = null;
	LinearLayout channelLayout = null;
	// 在线加载区域
	LinearLayout loadingLayout = null;


	SiteConfigManager bgHelper = null;
	ImageLoader imageLoader = null;
	AssetAdapter assetAdapter = null;

	/**
	 * Intended play state rather than the player's own; onPause forces it to false after copying
	 * it into resumeAfterPause.
	 */
	boolean playing = true;

	VideoAsset currentAsset = null;

	ChannelItem assetSource = null;
	/**
	 * While true, playEpisode resolves the real stream through a dialog task instead of reading
	 * episodes; playNext sets it back to true for every new asset.
	 */
	boolean firstLoad = true;
	
	int currentEpisode = 0;
	/**
	 * Player position saved by onPause; playEpisode seeks to it only when it is greater than 0,
	 * and selectEpisode and playNext reset it to 0.
	 */
	int seekPosition = 0;
	/**
	 * Screen size is normalised in onCreate so that screenWidth is the longer side; both
	 * fullscreen layouts are sized from these two values.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	// 原始视频宽高
	private int originalVideoWidth = 0;
	private int originalVideoHeight = 0;
	private LinearLayout controlsLayout;

	// 加载状态
	View loadingMainLayout;

	View videoContainer;

	boolean fullScreen = false;
	/**
	 * Layout params the container and video view had before the first fullscreen switch, put back
	 * when leaving fullscreen.
	 */
	ViewGroup.LayoutParams originalContainerParams = null;
	ViewGroup.LayoutParams originalVideoParams = null;
	/**
	 * Set by onPause from playing, so onResume restarts the video only if it was playing when the
	 * activity was paused.
	 */
	boolean resumeAfterPause = true;

	TextView durationText = null;
	TextView playedText = null;
	SeekBar seekBar = null;



	private ImageButton prevButton = null;
	private ImageButton rewindButton = null;
	ImageButton playButton = null;
	private ImageButton forwardButton = null;
	private ImageButton nextButton = null;
	ImageButton fullscreenButton = null;
	private ImageButton settingsButton = null;
	private ImageButton finishButton = null;

	View defaultFocusView;
	KSGridView assetGrid;

	private LinearLayout headerLayout;

	/**
	 * Chooses how fullscreen sizes the video: true stretches it to the whole screen, false keeps
	 * the video's aspect ratio; it also chooses the fullscreen button icon.
	 */
	boolean defaultScreenMode;

	/**
	 * Set through requestGridFocusAfterToggle; on leaving fullscreen it sends focus to the grid
	 * instead of the video background, then it is cleared.
	 */
	boolean focusAfterToggle = false;

	View nextChannelView;
	View prevChannelView;

	View videoBgLayout = null;

	View loadMoreLayout = null;

	// 加载到的素材总数
	protected int totalCount = 0;

	// 标识无限获取
	protected final int UNLIMITED = Integer.MAX_VALUE;

	/**
	 * Receives message 0, which is sent only when none is pending, along with MSG_HIDE_CONTROLS
	 * five seconds after scheduleHideControls and MSG_TOAST from showToast.
	 */
	Handler uiHandler = new PlaybackHandler2(this);

	/**
	 * Clears the saved position and returns 0, so a caller can reset the field and use the result
	 * in one expression.
	 */
	static int resetSeekPosition(WorldCup4SWActivity activity) {
		activity.seekPosition = 0;
		return 0;
	}

	/**
	 * Builds a VideoAsset from one JSON row, reading each key only if it is present. Missing
	 * strings stay "" (lastmodify stays null) and missing numbers stay 0. A null or empty object,
	 * or any exception while reading, makes the result null, so callers must check for null before
	 * adding the asset.
	 */
	public static VideoAsset parseAsset(JSONObject jsonObject) {
		VideoAsset video = null;
		try {
			if (jsonObject != null && jsonObject.length() != 0) {

				String assetName = "";
				String createTime = "";
				String oplusPhoto = "";
				String playUrl = "";
				String assetDesc = "";
				String assetCode = "";
				String resourcesCode = "";
				String singer = "";
				String lastModify = null;
				long lastModifyStamp = 0;

				long id = 0;
				int type = 0;
				int count = 0;
				int realSort = 0;
				int topSort = 0;
				int badVote = 0;
				int goodVote = 0;
				long resourcesId = 0;

				if (jsonObject.has("assetname")) {
					assetName = StringUtil.stringOrDefault(jsonObject
							.getString("assetname"), null);
				}

				if (jsonObject.has("createtime")) {
					createTime = StringUtil.stringOrDefault(jsonObject
							.getString("createtime"), null);
				}

				if (jsonObject.has("id")) {
					id = StringUtil.valueOrDefault(jsonObject.getLong("id"), 0L);
				}

				if (jsonObject.has("oplusphoto")) {
					oplusPhoto = StringUtil.stringOrDefault(jsonObject
							.getString("oplusphoto"), null);
				}

				if (jsonObject.has("playurl")) {
					playUrl = StringUtil.stringOrDefault(jsonObject.getString("playurl"),
							null);
				}

				if (jsonObject.has("assetcode")) {
					assetCode = StringUtil.stringOrDefault(jsonObject.getString("assetcode"),
							null);
				}

				if (jsonObject.has("resourcescode")) {
					resourcesCode = StringUtil.stringOrDefault(jsonObject
							.getString("resourcescode"), null);
				}

				if (jsonObject.has("singer")) {
					singer = StringUtil
							.stringOrDefault(jsonObject.getString("singer"), null);
				}

				if (jsonObject.has("assetdesc")) {
					assetDesc = StringUtil.stringOrDefault(jsonObject.getString("assetdesc"),
							null);
				}

				if (jsonObject.has("lastmodify")) {
					lastModify = StringUtil.stringOrDefault(jsonObject
							.getString("lastmodify"), null);
				}

				if (jsonObject.has("lastmodifystamp")) {
					lastModifyStamp = StringUtil.valueOrDefault(jsonObject
							.getLong("lastmodifystamp"), 0L);
				}

				if (jsonObject.has("type")) {
					type = StringUtil.intOrDefault(jsonObject.getInt("type"), 10);
				}

				if (jsonObject.has("count")) {
					count = StringUtil.intOrDefault(jsonObject.getInt("count"), 0);
				}

				if (jsonObject.has("topsort")) {
					topSort = StringUtil.intOrDefault(jsonObject.getInt("topsort"), 0);
				}

				// Sort order prefers toptype and falls back to topsort, so for {"topsort":3}
				// realSort becomes 3, while {"topsort":3,"toptype":1} gives 1.
				if (jsonObject.has("toptype")) {
					realSort = StringUtil.intOrDefault(jsonObject.getInt("toptype"), 0);
				} else {
					realSort = topSort;
				}

				if (jsonObject.has("resourceid")) {
					resourcesId = StringUtil.valueOrDefault(jsonObject.getLong("resourceid"),
							0);
				}

				// Both vote counts are read as long and narrowed to int for the VideoAsset
				// constructor.
				if (jsonObject.has("goodvote")) {
					goodVote = (int) StringUtil.valueOrDefault(jsonObject.getLong("goodvote"), 0);
				}

				if (jsonObject.has("badvote")) {
					badVote = (int) StringUtil.valueOrDefault(jsonObject.getLong("badvote"), 0);
				}

				video = new VideoAsset(id, assetCode, assetDesc, assetName,
						count, createTime, lastModify, lastModifyStamp,
						oplusPhoto, playUrl, resourcesId, resourcesCode,
						singer, realSort, type, goodVote, badVote);
			}

		} catch (Exception localException) {
			localException.printStackTrace();
			// A single bad field, such as a non-numeric id that makes getLong throw, discards the
			// whole asset rather than returning a partial one.
			video = null;
		}

		return video;
	}

	/**
	 * Grid adapter over the list passed to its constructor; getItem and getView read that same
	 * list, and requestedCount stops the paging load in getView from starting twice for the same
	 * row count.
	 */
	public final class AssetAdapter extends ArrayAdapter {
		final WorldCup4SWActivity activity = WorldCup4SWActivity.this;
		private List<VideoAsset> assets = null;
		// row count at which the next page was last requested
		int requestedCount = -1;

		public AssetAdapter(Context context, int textViewResourceId,
				List<VideoAsset> arg3) {
			super(context, textViewResourceId, arg3);
			this.assets = arg3;
		}

		@Override
		public final void clear() {
			super.clear();
			this.assets.clear();
			// Returning requestedCount to -1 lets the last row of a freshly loaded first page
			// start a page load again.
			this.requestedCount = -1;
		}

		@Override
		public final Object getItem(int position) {
			return this.assets.get(position);
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			// Rows are recycled, so every field below is set again on each call and a reused row
			// shows none of its previous content.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.ksnews_list_item, null);
			}

			ImageView thumbImgView = (ImageView) convertView
					.findViewById(R.id.assetPoster);
			TextView content = (TextView) convertView
					.findViewById(R.id.content_tv);
			TextView time = (TextView) convertView.findViewById(R.id.time_tv);
			TextView time02 = (TextView) convertView
					.findViewById(R.id.time02_tv);
			VideoAsset entry = this.assets.get(position);

			// 设置封面
			if (thumbImgView != null) {
				// The placeholder goes in first so that a recycled row does not show the previous
				// asset's poster while the new one loads; the view's tag records the URL this row
				// now wants.
				try {
					// 预先设置占位封面
					thumbImgView.setImageBitmap(ImageUtil.decodeRawResource(
							context, R.drawable.asset_loading_horizontal));

					String logoUrl = entry.getImageUrl();
					thumbImgView.setTag(logoUrl);
					Drawable bitmap = imageLoader.loadDrawable(
							context, logoUrl, getResources().getDrawable(
									R.drawable.asset_loading_horizontal),
							new ImageTagCallback(this));
					// A non-null drawable from the loader is shown at once; otherwise the
					// placeholder stays and the ImageTagCallback given to the loader is left to
					// deliver the image.
					if (bitmap != null) {
						thumbImgView.setImageDrawable(bitmap);
					}
				} catch (Exception exception) {
					Logger.error(TAG, "getview loadBitmap microBlog error--");
					exception.printStackTrace();
				}
			}
			// 内容
			String contentText = entry.getTitle();
			if (content != null) {
				if (contentText == null
						|| contentText.trim().length() == 0) {
					contentText = entry.getDescription();
				}
				content.setText(Html.fromHtml(contentText == null ? "" : contentText));
			}

			if (time != null) {
				// This time view is filled but kept hidden; the visible time is time02 below. A
				// blank create time shows "--" in both views.
				time.setVisibility(View.GONE);
				String timeText = entry.getCreateTime();

				if (timeText == null || timeText.trim().length() == 0) {
					time.setText("--");
				} else {
					time.setText(DateFormatter.format(timeText, "yyyy-MM-dd HH:mm"));
				}

			}

			// 显示时间02
			if (time02 != null) {
				time02.setVisibility(View.VISIBLE);

				String timeText02 = entry.getCreateTime();
				if (timeText02 == null || timeText02.trim().length() == 0) {
					time02.setText("--");
				} else {
					time02.setText(DateFormatter.format(timeText02,
							"yyyy-MM-dd HH:mm"));
				}
			}

			// The highlight depends on currentAssetIndex and not on focus, which is why playNext
			// and toggleFullscreen call notifyDataSetChanged after changing the index.
			if (currentAssetIndex == position) {
				convertView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ksnewslist_now_selector));
			} else {
				convertView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ksnewslist_selector));
			}

			// Reaching the last row while fewer items are loaded than totalCount starts a
			// background load of the next page of this subject. getView can run repeatedly for
			// that row, so only one load is started for each row count.
			if (position == this.getCount() - 1 && (this.getCount() < totalCount)
					&& this.getCount() < UNLIMITED && assetSource != null
					&& entry != null && this.getCount() != requestedCount) {
				requestedCount = this.getCount();
				// The page is requested for the subject of assetSource, the channel whose assets
				// fill the grid.
				String subjectId = assetSource.getContentId() + "";
				String lastId = entry.getId() + "";
				SpecialListLoader2 loader = new SpecialListLoader2(
						WorldCup4SWActivity.this, false, subjectId);
				loader.start();
			}
			return convertView;

		}

	}

	/**
	 * One playable segment of the current asset. name and url must be non-null, since new
	 * String(null) throws a NullPointerException; description may be null and is then kept as
	 * null.
	 */
	public final class Episode implements Cloneable {
		final String name;
		final String url;
		final String description;

		public Episode(String name, String url, String description) {
			this.name = new String(name);
			this.url = new String(url);

			if (description != null) {
				this.description = new String(description);
			} else {
				this.description = null;
			}
		}

		@Override
		public final Object clone() {
			Episode item = null;

			try {
				item = (Episode) super.clone();
			} catch (CloneNotSupportedException exception) {
				exception.printStackTrace();
			}

			return item;
		}
	}

	/**
	 * Segments of currentAsset that playEpisode indexes when firstLoad is false, reading name, url
	 * and description from the entry at the requested position.
	 */
	public LinkedList<Episode> episodes = new LinkedList<Episode>();

	/**
	 * Changes the music volume by a fraction f of the maximum and clamps the result to
	 * 0..maxVolume. With maxVolume 15, f 0.1 adds (int)1.5 = 1, so a volume of 14 becomes 15 and a
	 * volume of 15 stays at 15; f -0.1 gives (int)-1.5 = -1. Any exception is printed and the
	 * volume is left as it was.
	 */
	private void adjustVolume(float f) {
		try {
			this.currentVolume = this.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (this.currentVolume < 0) {
				this.currentVolume = 0;
			}

			this.volumeIcon
					.setImageResource(R.drawable.videoplayer_volumn_bg);
			this.volumeOverlay.setVisibility(View.VISIBLE);

			int j = (int) (f * this.maxVolume);
			int i = j + this.currentVolume;

			if (i > this.maxVolume) {
				i = this.maxVolume;
			} else if (i < 0) {
				i = 0;
			}

			this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
			ViewGroup.LayoutParams localLayoutParams = this.volumeBar
					.getLayoutParams();
			// The bar's width is the same fraction of the full bar: with level 5, a full width of
			// 300 and max 15, it gets 5*300/15 = 100. Multiplying before dividing keeps small
			// levels from rounding to 0.
			localLayoutParams.width = (i
					* findViewById(R.id.operation_full)
							.getLayoutParams().width / this.maxVolume);
			this.volumeBar.setLayoutParams(localLayoutParams);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	// 加载背景图
	static void loadBackground(WorldCup4SWActivity activity, String url) {
		// Shows the default background first, then asks the image loader for the detail version of
		// the URL, adding type=detail with "&" when the URL already has a query ("a.jpg?x=1"
		// becomes "a.jpg?x=1&type=detail") and with "?" otherwise. A blank or null URL keeps the
		// default image.
		ImageView bgView = (ImageView) activity.findViewById(R.id.bg_img);
		if (bgView != null) {
			bgView.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.appmarket_bg));
			if (url != null && url.trim().length() != 0) {
				String detailUrl = url.contains("?") ? url + "&type=detail"
						: url + "?type=detail";
				// ImageView.setAlpha(int) takes 0 to 255, so 20 leaves the background almost
				// transparent behind the content.
				bgView.setAlpha(20);
				Drawable drawable = activity.imageLoader.loadDrawable(
						activity.context, detailUrl, activity.getResources()
								.getDrawable(R.drawable.appmarket_bg),
						new ImageLoadCallback(activity, bgView));
				if (drawable != null) {
					bgView.setImageDrawable(drawable);
				}
			}
		}
	}

	static void loadMoreAssets(WorldCup4SWActivity activity, String subjectId,
			boolean reload) {
		// Unlike the adapter's paging call, which always passes false, the caller chooses the
		// reload flag here.
		new SpecialListLoader2(activity, reload, subjectId).start();
	}

	// 全屏时设置视频大小，stretch 为 true 时铺满屏幕，否则按视频比例缩放
	static void applyVideoScale(WorldCup4SWActivity activity, boolean stretch) {
		// Both branches hide the top, left and right panels and make the background layer visible;
		// stretch sizes the video view to the whole screen, while the other branch fits the video
		// inside it.
		if (stretch) {
			Logger.debug(activity.TAG, "setting video scale to screenWidth:"
					+ activity.screenWidth + " screenHeight: "
					+ activity.screenHeight);
			activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			if (activity.topLayout != null) {
				activity.topLayout.setVisibility(View.GONE);
			}
			if (activity.leftPanel != null) {
				activity.leftPanel.setVisibility(View.GONE);
			}
			if (activity.rightPanel != null) {
				activity.rightPanel.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					activity.screenWidth, activity.screenHeight);
			activity.videoContainer.setLayoutParams(params);
			activity.videoView.setLayoutParams(params);
			if (activity.videoContainer != null) {
				activity.videoContainer.setVisibility(View.VISIBLE);
			}
			if (activity.videoView != null) {
				activity.videoView.setVisibility(View.VISIBLE);
			}
			if (activity.videoBgLayout != null) {
				activity.videoBgLayout.setBackgroundDrawable(null);
				activity.videoBgLayout.clearFocus();
			}
			activity.videoView.clearFocus();
		} else {
			activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			if (activity.topLayout != null) {
				activity.topLayout.setVisibility(View.GONE);
			}
			if (activity.leftPanel != null) {
				activity.leftPanel.setVisibility(View.GONE);
			}
			if (activity.rightPanel != null) {
				activity.rightPanel.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					activity.screenWidth, activity.screenHeight);
			activity.videoContainer.setLayoutParams(params);
			if (activity.videoContainer != null) {
				activity.videoContainer.setVisibility(View.VISIBLE);
			}
			// Cross-multiplying compares aspect ratios without division. A 1280x720 video on
			// 1920x1080 gives 1382400 against 1382400, so the height becomes 1920*720/1280 = 1080;
			// a 640x480 video gives 691200 against 921600, so the width becomes 1080*640/480 =
			// 1440 and the video is centred. If either video size is 0, the full screen size is
			// kept.
			int width = activity.videoView.getVideoWidth();
			int height = activity.videoView.getVideoHeight();
			int newWidth = activity.screenWidth;
			int newHeight = activity.screenHeight;
			if (width > 0 && height > 0) {
				if (width * newHeight >= newWidth * height) {
					newHeight = newWidth * height / width;
				} else if (width * newHeight < newWidth * height) {
					newWidth = newHeight * width / height;
				}
			}
			RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
					newWidth, newHeight);
			Logger.debug(activity.TAG, "setting video scale to mWidth: "
					+ newWidth + " mHeight: " + newHeight);
			videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			activity.videoView.setLayoutParams(videoParams);
			if (activity.videoView != null) {
				activity.videoView.setVisibility(View.VISIBLE);
			}
			if (activity.videoBgLayout != null) {
				activity.videoBgLayout.setBackgroundDrawable(null);
				activity.videoBgLayout.clearFocus();
			}
			activity.videoView.clearFocus();
		}
	}

	/**
	 * Flips fullScreen and lays out for the new state. Leaving restores the saved layout params,
	 * shows the panels, refreshes the grid and resumes playback; entering hides the panels, shows
	 * the controls and sizes the video to the screen.
	 */
	final void toggleFullscreen() {
		int width = videoView.getVideoWidth();
		int height = videoView.getVideoHeight();

		Logger.debug(TAG, "videoWidth=" + width + "videoHeight=" + height);
		// A video size that is not yet known counts as the screen size, so the first capture below
		// always stores positive values.
		if (width == 0) {
			width = screenWidth;
		}

		if (height == 0) {
			height = screenHeight;
		}

		// Because the stored height is positive after the first call, the layout params are
		// captured only once, on the first toggle, and every later exit returns to that original
		// layout.
		if (originalVideoHeight <= 0) {
			originalVideoWidth = width;
			originalVideoHeight = height;
			originalContainerParams = videoContainer.getLayoutParams();
			originalVideoParams = videoView.getLayoutParams();
		}


		// The flag is flipped before the test, so the first branch handles leaving fullscreen and
		// the second handles entering it.
		fullScreen = !fullScreen;
		if (!fullScreen) {
			View videoInforLayout = findViewById(R.id.VideoView01_inforl);
			if (videoInforLayout != null) {
				videoInforLayout.setVisibility(View.VISIBLE);
			}
			hideControls();
			VideoAsset nowAsset = currentAsset;
			refreshControls();
			findViewById(R.id.bg_rl).setVisibility(View.GONE);
			findViewById(R.id.bg_img).setVisibility(View.VISIBLE);
			if (durationView != null) {
				durationView.setVisibility(View.VISIBLE);
			}

			if (topLayout != null) {
				topLayout.setVisibility(View.VISIBLE);
			}
			if (leftPanel != null) {
				leftPanel.setVisibility(View.VISIBLE);
			}
			if (rightPanel != null) {
				rightPanel.setVisibility(View.VISIBLE);
			}
			if (videoContainer != null) {
				videoContainer.setVisibility(View.VISIBLE);
			}
			if (videoView != null) {
				videoView.setVisibility(View.VISIBLE);
			}

			// If nothing was captured, the current params are kept, so the call changes nothing.
			videoContainer.setLayoutParams(this.originalContainerParams == null ? videoContainer
					.getLayoutParams() : this.originalContainerParams);
			videoView.setLayoutParams(this.originalVideoParams == null ? videoView
					.getLayoutParams() : this.originalVideoParams);
			if (videoBgLayout != null) {
				videoBgLayout.setBackgroundDrawable(this.getResources()
						.getDrawable(R.drawable.ksnewslist_selector));
			}

			// Redrawing the grid moves the "now" highlight to currentAssetIndex before the
			// selection is set.
			ArrayAdapter adapter = (ArrayAdapter) assetGrid.getAdapter();

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			assetGrid.setSelection(currentAssetIndex);

			// Leaving fullscreen always resumes playback, even if the video was paused, and sends
			// message 0 only if none is already pending.
			playing = true;

			videoView.start();
			playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			if (!uiHandler.hasMessages(0)) {
				uiHandler.sendEmptyMessage(0);
			}
			if (focusAfterToggle) {
				assetGrid.requestFocus(currentAssetIndex);
			} else if (this.videoBgLayout != null) {
				this.videoBgLayout.requestFocus();
			}
			focusAfterToggle = false;
		} else {
			findViewById(R.id.bg_img).setVisibility(View.GONE);
			View videoInforLayout = findViewById(R.id.VideoView01_inforl);
			if (videoInforLayout != null) {
				videoInforLayout.setVisibility(View.GONE);
			}

			// Controls appear on entering fullscreen, but the automatic hide is scheduled only
			// while the video is playing, so a paused video keeps its controls on screen.
			showControls();

			if (durationView != null) {
				durationView.setVisibility(View.GONE);
			}

			if (videoView.isPlaying()) {
				scheduleHideControls();
			}

			findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);

			if (this.topLayout != null) {
				this.topLayout.setVisibility(View.GONE);
			}

			if (this.leftPanel != null) {
				this.leftPanel.setVisibility(View.GONE);
			}

			if (this.rightPanel != null) {
				this.rightPanel.setVisibility(View.GONE);
			}

			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			videoContainer.setLayoutParams(containerParams);
			if (videoContainer != null) {
				videoContainer.setVisibility(View.VISIBLE);
			}

			int newHeight = 0;
			int newWidth = 0;
			newWidth = screenWidth;
			newHeight = screenHeight;

			// Without defaultScreenMode the video is fitted with the same cross-multiplied
			// comparison as applyVideoScale; with it, the video view fills the whole screen. Only
			// the button icon differs otherwise.
			if (!defaultScreenMode) {
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
				if (width > 0 && height > 0) {
					// 按比例缩放到全屏
					if (width * newHeight >= newWidth * height) {
						newHeight = (newWidth * height) / width;
					} else if (width * newHeight < newWidth * height) {
						newWidth = (newHeight * width) / height;
					}
				}
			} else {
				fullscreenButton
						.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			}

			Logger.debug(TAG, "mWidth=" + newWidth + "mHeight=" + newHeight);
			RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
					newWidth, newHeight);
			videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(videoParams);
			if (videoView != null) {
				videoView.setVisibility(View.VISIBLE);
			}
			if (videoBgLayout != null) {
				videoBgLayout.setBackgroundDrawable(null);
				videoBgLayout.clearFocus();
			}

			this.videoView.clearFocus();

		}
	}

	final void loadAssets() {
		(new ChannelListLoader(this)).start();
	}

	// 频道数超过 5 个时显示左右切换箭头
	static void updateChannelArrows(WorldCup4SWActivity activity, int channelCount) {
		// The arrows appear only for more than five channels: 6 channels show both, 5 or fewer
		// hide both.
		if (channelCount > 5) {
			if (activity.nextChannelView != null) {
				activity.nextChannelView.setVisibility(View.VISIBLE);
			}
			if (activity.prevChannelView != null) {
				activity.prevChannelView.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.nextChannelView != null) {
				activity.nextChannelView.setVisibility(View.GONE);
			}
			if (activity.prevChannelView != null) {
				activity.prevChannelView.setVisibility(View.GONE);
			}
		}
	}

	final void refreshControls() {
		// Does nothing without a current asset. A vote count above 0 is shown as a number, and 0
		// or less shows the "赞" label instead.
		if (currentAsset != null) {
			
			// 赞
			{
				TextView zanView = (TextView) findViewById(R.id.zan_total_tv);
				if (zanView != null) {
					int vote = currentAsset.getGoodVote();
					zanView.setVisibility(View.VISIBLE);
					if (vote > 0) {
						zanView.setText(vote+"");
					} else {
						zanView.setText("赞");
					}
				}
			}
			
			
			ImageView playPause = (ImageView) findViewById(R.id.small_btn_play);
			if (playPause != null) {
				// The small play button shows the pause icon while playing is true, so it reflects
				// the intended state and not the player's.
				if (playing) {
					playPause
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.videoplayer_controller_pause_bg_bak));
				} else {
					playPause
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.videoplayer_controller_play_bg_bak));
				}
			}
	
		}
	}

	// 隐藏控制区域
	final void hideControls() {
		// Removing the pending hide message keeps an earlier timer from firing after the controls
		// were already hidden by hand. The controls become INVISIBLE and keep their space, while
		// the header is GONE.
		uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		if (controlsLayout != null) {
			controlsLayout.setVisibility(View.INVISIBLE);
		}
		
		if (headerLayout != null) {
			headerLayout.setVisibility(View.GONE);
		}
	}

	final void showControls() {

		if (controlsLayout != null) {
			// The play icon follows playing, and focus moves to the play button so D-pad keys then
			// act on the controls. No hide is scheduled here; callers add scheduleHideControls
			// when they want one.
			controlsLayout.setVisibility(View.VISIBLE);
			if (playing) {
				playButton
						.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			} else {
				playButton
						.setImageResource(R.drawable.videoplayer_controller_play_bg);
			}

			playButton.requestFocus();

		}
		
		if (headerLayout != null) {
			headerLayout.setVisibility(View.VISIBLE);
		}
	
	}

	final void scheduleHideControls() {
		// Removing before sending leaves at most one pending hide, so each call restarts the
		// five-second wait: calls at 0 s and 3 s hide the controls at about 8 s.
		uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
	}

	static boolean requestGridFocusAfterToggle(WorldCup4SWActivity activity) {
		// Returns true so a listener can use the call directly as its handled result.
		activity.focusAfterToggle = true;
		return true;
	}

	// 播放指定剧集
	public final void selectEpisode(int index) {

		// The saved position is cleared so that the chosen episode starts from its beginning.
		this.currentEpisode = index;
		this.seekPosition = 0;
		this.playEpisode(currentEpisode);

	}

	// 显示提示
	public final void showToast(String msg) {
		// The text is posted through uiHandler as MSG_TOAST, which lets code running off the
		// handler's thread, such as loaders, ask for a toast.
		Message uiMsg = uiHandler.obtainMessage();
		uiMsg.what = MSG_TOAST;
		uiMsg.obj = msg;
		uiMsg.sendToTarget();
	}

	public final void playNext() {
		// 重新请求播放List
		firstLoad = true;

		// Removing message 0 stops the pending one from acting while the asset changes.
		uiHandler.removeMessages(0);
		seekPosition = 0;
		currentAssetIndex++;

		int count = assetGrid.getAdapter().getCount();

		// Past the end of the grid, playback moves to the next channel by clicking its view,
		// wrapping to the first: with 3 channels and index 2 it clicks child 0. If no child exists
		// there, only the "played to the end" toast is shown.
		if (currentAssetIndex >= count || currentAssetIndex <= 0) {
			if (channelLayout != null) {
				int index = currentChannelIndex + 1;
				if (index >= channelLayout.getChildCount() || index < 0) {
					index = 0;
				}

				View mView = channelLayout.getChildAt(index);

				if (mView != null) {
					showToast("即将播放下一个列表");
					mView.performClick();
				} else {
					showToast("播放至最后");
				}
			}

		} else {
			// Inside the grid, the next asset becomes current and plays from episode 0; in
			// fullscreen the controls are shown briefly so the change is visible.
			currentAsset = (VideoAsset) assetGrid.getAdapter()
					.getItem(currentAssetIndex);
			showToast("即将播放下一个视频");
			if (fullScreen) {
				showControls();
				scheduleHideControls();
			}
			playEpisode(0);

			// 刷新控制区
			refreshControls();
		}

		ArrayAdapter adapter = (ArrayAdapter) assetGrid.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// The selection follows the new asset only when the grid is not focused, or when skipFocus
		// forces it, so a user browsing the grid keeps their place.
		if (!assetGrid.isFocused() || skipFocus) {
			assetGrid.setSelection(currentAssetIndex);
		}
	}

	// 播放剧集
	public final void playEpisode(int index) {
		// playing is set first, so the resolve callback and the start call below treat this as a
		// play request.
		playing = true;
		// 显示缓冲进度
		{
			// Shows the loading overlay with the buffering text until the player reports it is
			// ready.
			LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
			if (mLinearLayout != null) {
				mLinearLayout.setVisibility(View.VISIBLE);
				ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.VISIBLE);
				}

				if (requestNameView != null) {
					int percent = videoView.getBufferPercentage();
					requestNameView.setText("缓冲...");
				}
			}

		}
		int position = index;

		try {
			// A null currentAsset raises an exception here, which the catch at the end swallows,
			// so nothing plays.
			String playUrl = currentAsset.getPlayUrl();
			// 从接口获取到的播放地址
			if (playUrl == null || playUrl.trim().length() == 0) {
				showToast("无法获取播放地址");
			} else {

				Logger.debug(TAG, "referer = " + playUrl);
				// On first load, an ActionDialog runs UrlResolveTask on the play URL and position,
				// with RealUrlCallback3 on success and ErrorCallback on failure; nothing is played
				// directly on this path.
				if (firstLoad) {
					ActionDialog action = new ActionDialog(context);
					action.setTask(new UrlResolveTask(WorldCup4SWActivity.this,
							playUrl, position));
					action.setCallback(new RealUrlCallback3(this,
							position));
					action.setErrorCallback(new ErrorCallback(this));
					action.start();
				} else {
					String videoName = "";
					// A count suffix is added only when there is more than one episode: the second
					// of 3 episodes gives "name/共3节".
					if (episodes.size() > 1) {
						videoName = episodes.get(position).name + "/共"
								+ episodes.size() + "节";
					}

					String description = currentAsset.getTitle();
					// 短描述
					if (description != null && description.trim().length() != 0) {
						videoName = videoName + (" " + currentAsset == null ? ""
								: description);
					} else {
						if (currentAsset != null) {
							String nowDesc = currentAsset.getDescription();

							// Without a title, the description is cut to its first 40 characters
							// and "..." is added.
							if (nowDesc != null && nowDesc.length() > 40) {
								nowDesc = nowDesc.substring(0, 40);
							}

							videoName = videoName + " " + nowDesc + "...";
						}
					}

					subjectView.setText(Html.fromHtml(videoName));
					if (episodes.get(position).description != null) {
						urlView.setText(Html
								.fromHtml(episodes.get(position).description));
					}

					if (episodes != null && episodes.size() != 0) {

						// Any index outside 1..size-1 plays the first episode; index 0 already
						// maps to it.
						if (index <= 0 || index >= episodes.size()) {
							index = 0;
						}

						String realUrl = episodes.get(index).url;
						Logger.debug(TAG, "loading real url -- " + realUrl);

						videoView.setVideoURI(Uri.parse(realUrl));
						this.currentEpisode = position;

						// A saved position, such as one stored by onPause, is restored after the
						// new URI is set; otherwise playback starts from the beginning.
						if (seekPosition > 0) {
							videoView.seekTo(seekPosition);
						} else {
							seekPosition = 0;
						}

						if (playing) {
							videoView.start();
						}
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle arg5) {
		super.onCreate(arg5);
		setContentView(R.layout.worldcup4sw_activity);

		// If the Vitamio libraries are not ready, setup stops here, and no view fields or
		// listeners are set.
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}

		this.assetGrid = (KSGridView) findViewById(R.id.listview);
		this.assetGrid.setNextFocuseLeftUp(false);
		this.assetGrid.setNextFocuseRightDown(false);
		// nextChannel
		this.nextChannelView = findViewById(R.id.channel_gt);
		// prevChannel
		this.prevChannelView = findViewById(R.id.channel_lt);
		this.topLayout = findViewById(R.id.top_rl);
		this.rightPanel = findViewById(R.id.contentright_rl);
		this.leftPanel = findViewById(R.id.contentleft_rl);
		this.videoView = (VitamioVideoView) findViewById(R.id.VideoView01);
		this.loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
		this.requestNameView = (TextView) findViewById(R.id.request_resourcename);
		this.headerLayout = (LinearLayout) findViewById(R.id.videoplayer_head_ll);
		
		// videoControls
		this.controlsLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);
		this.loadingMainLayout = findViewById(R.id.loading_progress_main_rl);
		this.videoContainer = findViewById(R.id.VideoView01_rl);
		this.channelLayout = (LinearLayout) findViewById(R.id.channel_ll);
		// 标题
		this.subjectView = (TextView) findViewById(R.id.video_subject);
		this.urlView = (TextView) findViewById(R.id.video_url_path);
		this.durationView = (TextView) findViewById(R.id.videoduration_tv);
		// 名称
		this.nameView = (TextView) findViewById(R.id.videoname_tv);
		// 拖动
		this.seekBar = (SeekBar) findViewById(R.id.seekbar);
		this.durationText = (TextView) findViewById(R.id.duration);
		this.playedText = (TextView) findViewById(R.id.has_played);
		this.prevButton = (ImageButton) findViewById(R.id.btn_prev);
		this.rewindButton = (ImageButton) findViewById(R.id.btn_rewind);
		this.playButton = (ImageButton) findViewById(R.id.btn_play);
		this.playButton.setEnabled(false);
		this.forwardButton = (ImageButton) findViewById(R.id.btn_forward);
		this.nextButton = (ImageButton) findViewById(R.id.btn_next);
		this.fullscreenButton = (ImageButton) findViewById(R.id.btn_fullscreen);
		this.finishButton = (ImageButton) findViewById(R.id.btn_finish);
		this.settingsButton = (ImageButton) findViewById(R.id.btn_playersetting);
		this.videoBgLayout = findViewById(R.id.videoview_bg_rl);
		this.loadMoreLayout = findViewById(R.id.listview_loadingmore_rl);
		// 音量控制

		this.volumeOverlay = findViewById(R.id.operation_volume_brightness);
		this.volumeIcon = (ImageView) findViewById(R.id.operation_bg);
		this.volumeBar = (ImageView) findViewById(R.id.operation_percent);
		this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		this.maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// The sizes are swapped when the display reports portrait, so 720x1280 becomes 1280x720
		// and later fullscreen maths always treats width as the longer side.
		Display display = getWindowManager().getDefaultDisplay();
		this.screenHeight = display.getHeight();
		this.screenWidth = display.getWidth();
		if (this.screenHeight > this.screenWidth) {
			int temp = this.screenWidth;
			this.screenWidth = this.screenHeight;
			this.screenHeight = temp;
		}

		// The grid starts with an empty list, which the loaders fill later.
		this.assetAdapter = new AssetAdapter(this.context,
				R.layout.ksnews_list_item, new ArrayList<VideoAsset>());
		assetGrid.setAdapter(this.assetAdapter);

		imageLoader = ImageLoader.getInstance();
		// 加载标题列表
		loadAssets();
		{
			View mView = findViewById(R.id.small_btn_fullscreen);
			if (mView != null) {
				mView.setOnClickListener(new WorldCupActionClickListener(this));
			}
		}

		{
			ImageButton mView = (ImageButton) findViewById(R.id.small_btn_play);
			if (mView != null) {
				mView.setOnClickListener(new PlayPauseClickListener(this, mView));
			}
		}

		{
			View mView = findViewById(R.id.zan_rl);
			if (mView != null) {
				mView.setOnClickListener(new VoteClickListener(this));
			}
		}
		
		
		// The icon shows which fullscreen mode a press will use.
		if (defaultScreenMode) {
			this.fullscreenButton
					.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		} else {
			this.fullscreenButton
					.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		}

		this.fullscreenButton
				.setOnClickListener(new FullscreenToggleListener3(this));
		this.fullscreenButton
				.setOnFocusChangeListener(new ControllerFocusListener(this));

		this.finishButton.setOnClickListener(new RefreshClickListener2(this));
		this.finishButton.setOnFocusChangeListener(new PanelFocusListener(this));

		this.prevButton.setOnClickListener(new PreviousClickListener3(this));
		this.prevButton
				.setOnFocusChangeListener(new ShowControllerFocusListener(this));

		this.nextButton.setOnClickListener(new WorldCupPrevClickListener(this));
		this.nextButton.setOnFocusChangeListener(new WorldCupFocusListener(this));

		this.playButton
				.setOnClickListener(new WorldCupPlayPauseClickListener(this));
		this.playButton
				.setOnFocusChangeListener(new WorldCupPlayerFocusListener(this));

		// 透明度
		this.prevButton.setAlpha(187);
		this.rewindButton.setAlpha(187);
		this.playButton.setAlpha(187);
		this.forwardButton.setAlpha(187);
		this.nextButton.setAlpha(187);

		this.rewindButton.setOnClickListener(new WorldCupRewindClickListener(this));
		this.rewindButton
				.setOnFocusChangeListener(new WorldCupFocusRefreshListener(this));
		this.forwardButton
				.setOnClickListener(new WorldCupForwardClickListener(this));
		this.forwardButton
				.setOnFocusChangeListener(new ControlsFocusListener(this));

		// 用户拖动进度条
		this.seekBar.setOnSeekBarChangeListener(new SeekBarListener2(this));

		// 转到下一个频道
		this.nextChannelView.setOnClickListener(new NextClickListener2(this));
		// 转到前一个频道
		this.prevChannelView.setOnClickListener(new PrevClickListener(this));

		this.assetGrid.setOnItemClickListener(new ItemClickListener2(this));
		this.assetGrid.setOnFocusChangeListener(new EmptyFocusListener(this));
		this.assetGrid
				.setOnItemSelectedListener(new ItemSelectedListener2(this));

		if (this.videoBgLayout != null) {
			this.videoBgLayout.setOnClickListener(new ToggleClickListener(this));
		}

		this.videoView.setOnFocusChangeListener(new PlayerFocusListener(this));
		this.videoView.setOnClickListener(new PlayerClickListener(this));
		this.videoView.setOnTouchListener(new PlayerTouchListener(this));
		this.videoView.setOnCompletionListener(new CompletionListener(this));
		this.videoView.setOnPreparedListener(new PreparedListener2(this));		
		this.videoView.setOnSeekCompleteListener(new SeekCompleteListener(this));
		this.videoView.setOnErrorListener(new ErrorListener(this));

		// onTouchEvent passes every touch through this detector first.
		this.gestureDetector = new GestureDetector(new GestureListener(this));

	}

	@Override
	protected void onDestroy() {
		if (episodes != null) {
			episodes.size();
		}
		// Clearing message 0 and the pending hide stops uiHandler from acting on this activity
		// after it is destroyed.
		if (uiHandler != null) {
			uiHandler.removeMessages(0);
			this.uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		}
		super.onDestroy();
	}

	/**
	 * In fullscreen, keys drive playback. BACK and MENU leave fullscreen, except that BACK on a
	 * paused video with visible controls resumes playback instead. Other keys go to default
	 * handling while the controls show; with the controls hidden, UP and DOWN change the volume,
	 * LEFT and RIGHT show the controls and seek, and media keys toggle play. In the windowed
	 * layout, BACK either moves focus off the grid or finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		Logger.debug(TAG, "onKeyDown");
		if (fullScreen) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				// While playing, BACK leaves fullscreen whether or not the controls are visible.
				if (videoView.isPlaying()) {
					if (controlsLayout != null
							&& controlsLayout.getVisibility() == View.VISIBLE) {
						toggleFullscreen();
					} else {
						toggleFullscreen();
					}
				} else {

					// On a paused video, a first BACK with the controls visible resumes playback
					// and hides them; a BACK with them hidden leaves fullscreen.
					if (controlsLayout != null
							&& controlsLayout.getVisibility() == View.VISIBLE) {
						hideControls();
						videoView.start();
						playing = true;

						if (videoBgLayout != null) {
							videoBgLayout.setBackgroundDrawable(null);
							videoBgLayout.clearFocus();
						}

						playButton.requestFocus();
						playButton
								.setImageResource(R.drawable.videoplayer_controller_pause_bg);
						// 重新计时
						if (!uiHandler.hasMessages(0)) {
							uiHandler.sendEmptyMessage(0);
						}
					} else {
						toggleFullscreen();
					}
				}
			}
			// 恢复默认屏
			else if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (fullScreen) {
					toggleFullscreen();
				}
			}
			// 控制区显示时交给默认处理
			else if ((controlsLayout != null && controlsLayout.getVisibility() == View.VISIBLE)) {
				res = super.onKeyDown(keyCode, event);
			}
			else if (keyCode == KeyEvent.KEYCODE_ENTER
					|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

			} 
			// 音量变大
			else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (controlsLayout == null
						|| controlsLayout.getVisibility() != View.VISIBLE) {
					// Each volume key restarts the one-second gestureHandler timer before the
					// volume changes by a tenth of the maximum.
					gestureHandler.removeMessages(0);
					gestureHandler.sendEmptyMessageDelayed(0, 1000L);

					adjustVolume(0.1f);
				}

			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (controlsLayout == null
						|| controlsLayout.getVisibility() != View.VISIBLE) {
					gestureHandler.removeMessages(0);
					gestureHandler.sendEmptyMessageDelayed(0, 1000L);

					adjustVolume(-0.1f);
				}

			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

				// Seeking shows the controls and moves focus to the seek bar; the auto-hide is
				// restarted only while playing.
				showControls();
				if (playing) {
					this.scheduleHideControls();
				}
				if (this.videoView != null) {
					this.playButton.clearFocus();
					this.seekBar.requestFocus();
					this.videoView.forward();
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				showControls();
				if (playing) {
					this.scheduleHideControls();
				}

				if (this.videoView != null) {
					this.playButton.clearFocus();
					this.seekBar.requestFocus();
					this.videoView.rewind();
				}

			} else if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
					|| (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
					|| (keyCode == KeyEvent.KEYCODE_MEDIA_STOP)) {
				// 暂停和播放
				if (!playing) {
					// Both branches here act on the old value of playing, which is flipped once
					// after them.
					videoView.start();
					playButton
							.setImageResource(R.drawable.videoplayer_controller_pause_bg);
					scheduleHideControls();
					if (!uiHandler.hasMessages(0)) {
						uiHandler.sendEmptyMessage(0);
					}

				} else {
					videoView.pause();
					showControls();

					playButton
							.setImageResource(R.drawable.videoplayer_controller_play_bg);
					// 移除计时
					uiHandler.removeMessages(0);
					uiHandler.removeMessages(MSG_HIDE_CONTROLS);

					// 暂停添加缓冲动画
					LinearLayout viewCache = (LinearLayout) findViewById(R.id.loading_progress_middle);
					// A paused video shows the overlay with the "暂停中" text and hides the spinner,
					// so the same overlay serves as the paused notice.
					if (viewCache != null && !videoView.isPlaying()) {
						viewCache.setVisibility(View.VISIBLE);

						TextView requestNameView01 = (TextView) findViewById(R.id.request_resourcename);
						String addInfo = null;
						if (requestNameView01 != null) {

							addInfo = "暂停中";
							requestNameView01.setText(addInfo);
							// 隐藏进度
							ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
							if (mProgressBar != null) {
								mProgressBar.setVisibility(View.GONE);
							}
						}

					}
				}
				// 播放状态刷新
				playing = !playing;

			} else {
				res = super.onKeyDown(keyCode, event);
			}
		}

		// 非全屏下的控制
		else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// With the grid focused and a default view set, BACK only moves focus and the key
				// is consumed; otherwise the activity finishes and the key still goes to default
				// handling.
				if (assetGrid.isFocused() && defaultFocusView != null) {

					defaultFocusView.requestFocus();
					return res;
				}
				finish();
			}
			// 默认处理
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	protected void onPause() {
		Logger.debug(TAG, "onPause");
		super.onPause();
		// Records whether playback should restart on resume before playing is forced to false.
		if (playing) {
			this.resumeAfterPause = true;
		} else {
			this.resumeAfterPause = false;
		}

		this.videoView.pause();
		this.playing = false;
		// The position is saved after pausing so that a later playEpisode can seek back to it.
		this.seekPosition = (int) videoView.getCurrentPosition();
	}

	@Override
	protected void onResume() {
		Logger.debug(TAG, "onResume");
		super.onResume();

		// A video paused by the user stays paused after resume, because resumeAfterPause was false
		// when onPause ran.
		if (this.resumeAfterPause) {
			// Message 0 is sent only when none is pending, so one refresh loop runs.
			if (!uiHandler.hasMessages(0)) {
				uiHandler.sendEmptyMessage(0);
			}
			this.videoView.start();
			this.playing = true;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The default touch handling runs only when the gesture detector does not consume the
		// event.
		boolean result = this.gestureDetector.onTouchEvent(event);
		Logger.debug(TAG, "gesture result is " + result);
		if (!result) {
			result = super.onTouchEvent(event);
		}
		return result;
	}

}
