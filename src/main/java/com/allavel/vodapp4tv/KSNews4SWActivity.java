/*
 * Plays lists of news videos on a TV-style screen, with a windowed layout (channel row, asset
 * grid, small player) and a fullscreen player with an on-screen controller. onCreate builds the UI
 * and wires listeners only if the Vitamio library check passes, then starts a channel fetch; asset
 * rows fill AssetListAdapter page by page, and a row near the end triggers the next page. Playback
 * runs through loadEpisode: while resolvingUrl is true it hands the asset's play URL to a loader
 * chain, otherwise it plays an entry from episodes. Shared fields (currentAsset, currentListIndex,
 * playing, seekPosition, fullscreen) tie the key handler, lifecycle callbacks and uiHandler
 * messages together. toggleFullscreen switches between the two layouts.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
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
import com.allavel.common.model.ShortHint;
import com.allavel.common.model.VideoAsset;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.util.DateFormatter;
import com.allavel.common.util.ImageUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.videoplayer.VitamioVideoView;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class KSNews4SWActivity extends BaseActivity {

	private final String logTag = "KSNews4SWActivity";
	private final String channelHistoryAction = "com.allavel.kanba4tv.KSNewsActivity_channel_history";
	private final String channelHistoryKey = "com.allavel.kanba4tv.KSNewsActivity_channel_history_key";
	private final String voteAction = "com.allavel.kanba4tv.KSNewsActivity_vote";
	/**
	 * Message codes posted to uiHandler; each must be distinct because the handler tells them
	 * apart by what. This class itself sends MSG_UPDATE_PROGRESS, MSG_HIDE_CONTROLLER and
	 * MSG_SHOW_TOAST.
	 */
	private final int MSG_UPDATE_PROGRESS = 0;
	private final int MSG_HIDE_CONTROLLER = 1;
	private final int MSG_BUFFERING = 2;
	private final int MSG_SCROLL = 4;
	private final int MSG_CHANGE_CHANNEL = 3;
	private final int ACTION_PREV_CHANNEL = 110;
	private final int ACTION_NEXT_CHANNEL = 111;
	private final int ACTION_OPEN_LIST = 112;
	private final int ACTION_CLOSE_LIST = 113;
	private final int MSG_SHOW_TOAST = 9;
	private final int MSG_SHOW_LOADING = 10;
	private final int MSG_HIDE_LOADING = 7;
	private final int MSG_SHOW_PAUSED = 8;
	private final int MSG_RETRY = 6;
	private final int MSG_REFRESH = 12;

	/**
	 * When true, playNext moves the grid selection to the new row even while the grid has focus.
	 */
	boolean keepFocus = false;
	boolean showingFlag = false;
	/**
	 * Position of the active child in channelLayout; playNext moves to the child after it,
	 * wrapping to 0.
	 */
	int currentChannelIndex = 0;
	int pendingIndex = 0;
	/**
	 * Grid row of the asset now playing; getView highlights this row, and playNext advances it by
	 * one.
	 */
	int currentListIndex = 0;
	Context context = this;
	TextView subjectText = null;
	TextView durationTv = null;
	TextView nameText = null;
	TextView urlText = null;
	VitamioVideoView videoView = null;
	private GestureDetector gestureDetector = null;
	TextView bufferingText = null;
	LinearLayout channelLayout = null;
	LinearLayout loadingLayout = null;

	SiteConfigManager backgroundHolder = null;
	ImageLoader imageLoader = null;
	AssetListAdapter adapter = null;
	/**
	 * Intended play state rather than the player's own state; the key handler flips it, onPause
	 * saves it into resumePlaying, and loadEpisode sets it to true.
	 */
	boolean playing = true;
	VideoAsset currentAsset = null;
	ShortHint currentTopic = null;
	/**
	 * Chooses the loadEpisode path: true hands the asset's play URL to the loader chain, false
	 * plays straight from episodes. playNext sets it back to true for each new asset.
	 */
	boolean resolvingUrl = true;
	/**
	 * Playable segments of the current asset; loadEpisode reads name, url and subtitle from the
	 * chosen entry.
	 */
	public LinkedList<Episode> episodes = new LinkedList<Episode>();
	int currentEpisodeIndex = 0;
	/**
	 * Player position saved by onPause; loadEpisode seeks to it when it is above zero, and
	 * playEpisode, playNext and resetSeekPosition clear it so the next load starts from the
	 * beginning.
	 */
	int seekPosition = 0;

	/**
	 * Screen size with the longer side as width: onCreate swaps the two values when the display
	 * reports a portrait shape.
	 */
	int screenWidth = 0;
	int screenHeight = 0;

	/** 记录非全屏状态下的视频宽高 **/
	private int normalVideoWidth = 0;
	private int normalVideoHeight = 0;

	View loadingMainLayout = null;
	View videoContainer = null;

	boolean fullscreen = false;
	/**
	 * Windowed layout params captured together with the sizes above, and restored when fullscreen
	 * is left.
	 */
	ViewGroup.LayoutParams normalContainerParams = null;
	ViewGroup.LayoutParams normalVideoParams = null;

	private LinearLayout headLayout;
	private LinearLayout controllerLayout;
	private RelativeLayout titleLayout;
	/**
	 * Copy of playing taken in onPause; onResume restarts the video only when it is true.
	 */
	boolean resumePlaying = true;
	KSGridView gridView;

	View lastFocusView = null;
	View channelNextView;
	View channelPrevView;
	View topView;
	View leftContentView;
	View rightContentView;
	TextView durationText = null;
	TextView playedText = null;
	SeekBar seekBar = null;
	/**
	 * When true, fullscreen keeps the video at the full screen size and shows the default-screen
	 * icon; when false, the video is fitted to its aspect ratio.
	 */
	boolean pendingFocus = false;
	private ImageButton prevButton = null;
	private ImageButton rewindButton = null;
	ImageButton playButton = null;
	private ImageButton forwardButton = null;
	private ImageButton nextButton = null;
	ImageButton fullscreenButton = null;
	private ImageButton settingsButton = null;
	private ImageButton finishButton = null;

	/**
	 * Set by markGridFocusPending; when fullscreen is next left, the grid gets focus instead of
	 * the video background, and the flag is then cleared.
	 */
	boolean focusGridPending = false;

	View videoBgLayout = null;
	View loadMoreLayout = null;
	/**
	 * Total number of rows the list can reach; getView asks for another page only while the
	 * adapter holds fewer rows than this and fewer than maxCount.
	 */
	protected int totalCount = 0;
	protected final int maxCount = Integer.MAX_VALUE;

	/**
	 * showBackground does nothing until this is true.
	 */
	boolean backgroundReady = false;

	Handler uiHandler = new PlaybackHandler(this);
	View volumeView;
	private ImageView volumeIcon;
	private ImageView volumeBar;
	private AudioManager audioManager;
	private int maxVolume;
	/**
	 * Starts at -1; adjustVolume overwrites it with the current stream volume on every call, so
	 * the start value is never used in a calculation.
	 */
	private int savedVolume = -1;
	/**
	 * Message 0 on this handler is sent with a one-second delay after each volume key. Removing
	 * the pending one first means it fires one second after the last press, not the first.
	 */
	private Handler volumeHandler = new HideViewHandler(this);

	int retryCount = 0;

	int pageIndex = 0;
	int pageSize = 10;

	/**
	 * Clears the saved position so the next loadEpisode skips its seek; returns the new value, 0.
	 */
	static int resetSeekPosition(KSNews4SWActivity activity) {
		activity.seekPosition = 0;
		return 0;
	}

	/**
	 * Builds a ShortHint from one JSON object. A null or empty object yields null, and so does any
	 * getter that throws, because the catch block drops the exception and rp is still null. A
	 * missing id or category id becomes 0, and a missing string key becomes null.
	 */
	public static ShortHint parseSpecial(JSONObject j) {
		ShortHint rp = null;

		try {
			long categoryid = 0;
			long id = 0;
			String createtime = null;
			String lastModifyTime = null;
			String title = null;
			String specialContext = null;
			String imgurl = null;
			String verimgurl = null;
			String subhead = null;

			if (j != null && j.length() != 0) {
				// getLong throws when the value cannot be read as a number, for example
				// "categoryid":"abc", and that makes the whole result null.
				categoryid = j.has("categoryid") ? StringUtil.orDefault(Long.valueOf(j.getLong("categoryid")), (long)0) : 0;
				id = j.has("id") ? StringUtil.orDefault(Long.valueOf(j.getLong("id")), (long)0) : 0;
				// When the key is present, the current date's string is given to orDefault as the
				// fallback value for the creation time.
				createtime = j.has("createtime") ? StringUtil.orDefault(j.getString("createtime"), new Date().toString()) : null;
				lastModifyTime = j.has("lastmodifytime") ? StringUtil.orDefault(j.getString("lastmodifytime"), new Date().toString()) : null;
				title = j.has("title") ? StringUtil.orDefault(j.getString("title"), null) : null;
				specialContext = j.has("specialcontext") ? StringUtil.orDefault(j.getString("specialcontext"), null) : null;
				imgurl = j.has("imgurl") ? StringUtil.orDefault(j.getString("imgurl"), null) : null;
				verimgurl = j.has("verimgurl") ? StringUtil.orDefault(j.getString("verimgurl"), null) : null;
				subhead = j.has("subhead") ? StringUtil.orDefault(j.getString("subhead"), null) : null;
				
				rp = new ShortHint(
						id,
						categoryid,
						createtime,
						imgurl,
						lastModifyTime,
						specialContext,
						title,
						verimgurl,
						subhead
					);
			}
		} catch (Exception e) {
		}
		return rp;
	}

	/**
	 * Changes the music stream by a fraction of its maximum, relative to the current level. With
	 * maxVolume 15 and current level 7, +0.1 gives (int)1.5 = 1, so the new level is 8; -0.1 gives
	 * (int)-1.5 = -1, so it is 6. The result is clamped to 0..maxVolume. The bar width scales the
	 * full bar's width by step/maxVolume: 300 * 8 / 15 = 160. Exceptions are printed and dropped,
	 * leaving the volume unchanged.
	 */
	private void adjustVolume(float percent) {
		// 调节音量
		try {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0) {
				savedVolume = 0;
			}
			volumeIcon.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeView.setVisibility(View.VISIBLE);
			int step = (int) (maxVolume * percent) + savedVolume;

			if (step > maxVolume) {
				step = maxVolume;
			} else if (step < 0) {
				step = 0;
			}

			// 变更音量
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, step, 0);

			// 变更进度条
			ViewGroup.LayoutParams lp = volumeBar.getLayoutParams();
			lp.width = findViewById(R.id.operation_full).getLayoutParams().width * step / maxVolume;
			volumeBar.setLayoutParams(lp);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 加载背景图 **/
	static void showBackground(KSNews4SWActivity activity, String imageUrl) {
		if (activity.backgroundReady) {
			ImageView background = (ImageView) activity.findViewById(R.id.bg_img);
			if (background != null) {
				background.setImageDrawable(activity.getResources().getDrawable(R.drawable.appmarket_bg));
				if (imageUrl != null && imageUrl.trim().length() != 0) {
					background.setAlpha(20);
					Drawable cachedImage = activity.imageLoader.loadDrawable(activity.context,
							imageUrl,
							activity.getResources().getDrawable(R.drawable.appmarket_bg),
							new PosterImageCallback(activity, background));
					if (cachedImage != null) {
						background.setImageDrawable(cachedImage);
					}
				}
			}
		}
	}

	/**
	 * Starts a SpecialListLoader for one topic; isFirst tells it whether this is the first page,
	 * and getView passes false when it asks for more rows.
	 */
	static void loadSpecialList(KSNews4SWActivity activity, String topicId, boolean isFirst) {
		new SpecialListLoader(activity, isFirst, topicId).start();
	}

	/**
	 * Builds a VideoAsset from one JSON object. Missing string keys stay "", except lastmodify,
	 * which stays null, and missing numbers stay 0. A null or empty object, or any getter that
	 * throws, yields null; the exception's stack trace is printed.
	 */
	public static VideoAsset parseAsset(JSONObject j) {
		VideoAsset va = null;

		try {
			String assetname = "";
			String createtime = "";
			String oplusphoto = "";
			String playurl = "";
			String assetdesc = "";
			String assetcode = "";
			String singer = "";
			String lastmodify = null;
			String resourcescode = "";
			long lastmodifystamp = 0;
			long id = 0;
			long resourceid = 0;
			int count = 0;
			int type = 0;
			int goodvote = 0;
			int badvote = 0;

			int toptype = 0;
			int topsort = 0;

			if (j != null && j.length() != 0) {
				assetname = j.has("assetname") ? StringUtil.orDefault(j
						.getString("assetname"), null) : assetname;
				createtime = j.has("createtime") ? StringUtil.orDefault(j
						.getString("createtime"), null) : createtime;
				id = j.has("id") ? StringUtil.orDefault(Long.valueOf(j.getLong("id")),
						(long) 0) : 0;
				oplusphoto = j.has("oplusphoto") ? StringUtil.orDefault(j
						.getString("oplusphoto"), null) : oplusphoto;
				playurl = j.has("playurl") ? StringUtil.orDefault(j
						.getString("playurl"), null) : playurl;
				assetcode = j.has("assetcode") ? StringUtil.orDefault(j
						.getString("assetcode"), null) : assetcode;
				resourcescode = j.has("resourcescode") ? StringUtil.orDefault(j
						.getString("resourcescode"), null) : resourcescode;
				singer = j.has("singer") ? StringUtil.orDefault(j
						.getString("singer"), null) : singer;
				assetdesc = j.has("assetdesc") ? StringUtil.orDefault(j
						.getString("assetdesc"), null) : assetdesc;
				lastmodify = j.has("lastmodify") ? StringUtil.orDefault(j
						.getString("lastmodify"), null) : lastmodify;
				lastmodifystamp = j.has("lastmodifystamp") ? StringUtil.orDefault(Long.valueOf(j.getLong("lastmodifystamp")), (long)0) : lastmodifystamp;
				// When the key is present, 10 is the fallback value given to orDefault for the
				// type.
				type = j.has("type") ? StringUtil.orDefault(Integer.valueOf(j.getInt("type")), 10) : type;
				count = j.has("count") ? StringUtil.orDefault(Integer.valueOf(j.getInt("count")), 0) : count;
				topsort = j.has("topsort") ? StringUtil.orDefault(Integer.valueOf(j.getInt("topsort")), 0) : topsort;
				toptype = j.has("toptype") ? StringUtil.orDefault(Integer.valueOf(j.getInt("toptype")), 0) : topsort;
				resourceid = j.has("resourceid") ? StringUtil.orDefault(Long.valueOf(j.getLong("resourceid")), 0) : resourceid;
				// Vote counts are read as long and narrowed to int.
				goodvote = j.has("goodvote") ? (int) StringUtil.orDefault(Long.valueOf(j.getLong("goodvote")), 0) : goodvote;
				badvote = j.has("badvote") ? (int) StringUtil.orDefault(Long.valueOf(j.getLong("badvote")), 0) : badvote;

				va = new VideoAsset(id,
						assetcode,
						assetdesc,
						assetname,
						count,
						createtime,
						lastmodify,
						lastmodifystamp,
						oplusphoto,
						playurl,
						resourceid,
						resourcescode,
						singer,
						toptype,
						type,
						goodvote,
						badvote
				);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return va;
	}

	/**
	 * One playable segment of an asset. name and url must not be null, because new String(null)
	 * throws NullPointerException; subtitle may be null.
	 */
	public final class Episode implements Cloneable {
		final String name;
		final String url;
		final String subtitle;

		public Episode(String vname, String vurl, String vsubtitle) {
			this.name = new String(vname);
			this.url = new String(vurl);
			if (vsubtitle != null) {
				this.subtitle = new String(vsubtitle);
			} else {
				this.subtitle = null;
			}
		}

		/**
		 * Shallow copy, which shares the immutable strings. The catch branch cannot run, because
		 * the class implements Cloneable.
		 */
		@Override
		public final Object clone() {
			Episode episode = null;
			try {
				episode = (Episode) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

			return episode;
		}
	}

	/** 调整视频大小：铺满屏幕或按视频比例居中 **/
	static void applyVideoScale(KSNews4SWActivity activity, boolean fillScreen) {
		if (fillScreen) {
			Logger.debug(activity.logTag, "setting video scale to screenWidth:" + activity.screenWidth
					+ " screenHeight: " + activity.screenHeight);
			activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			if (activity.topView != null) { activity.topView.setVisibility(View.GONE); }
			if (activity.leftContentView != null) { activity.leftContentView.setVisibility(View.GONE); }
			if (activity.rightContentView != null) { activity.rightContentView.setVisibility(View.GONE); }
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
			if (activity.topView != null) { activity.topView.setVisibility(View.GONE); }
			if (activity.leftContentView != null) { activity.leftContentView.setVisibility(View.GONE); }
			if (activity.rightContentView != null) { activity.rightContentView.setVisibility(View.GONE); }
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					activity.screenWidth, activity.screenHeight);
			activity.videoContainer.setLayoutParams(params);
			if (activity.videoContainer != null) {
				activity.videoContainer.setVisibility(View.VISIBLE);
			}
			int videoWidth = activity.videoView.getVideoWidth();
			int videoHeight = activity.videoView.getVideoHeight();
			int mWidth = activity.screenWidth;
			int mHeight = activity.screenHeight;
			if (videoWidth > 0 && videoHeight > 0) {
				if ((videoWidth * mHeight >= mWidth * videoHeight)) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if ((videoWidth * mHeight < mWidth * videoHeight)) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, mHeight);
			Logger.debug(activity.logTag, "setting video scale to mWidth: " + mWidth + " mHeight: " + mHeight);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			activity.videoView.setLayoutParams(lp);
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
	 * Flips between windowed and fullscreen layouts. A video size of 0, which means not yet known,
	 * is replaced by the screen size, so the aspect fit then keeps the full screen. Leaving
	 * fullscreen restores the saved params and visible panels, refreshes the grid highlight,
	 * restarts playback and the progress loop, and moves focus. Entering hides the panels, shows
	 * the controller, fills the container and fits the video. The video fills the whole screen
	 * when pendingFocus is set.
	 */
	final void toggleFullscreen() {
		int videoWidth = videoView.getVideoWidth();
		int videoHeight = videoView.getVideoHeight();
		Logger.debug(logTag, "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);
		if (videoWidth == 0) {
			videoWidth = this.screenWidth;
		}
		if (videoHeight == 0) {
			videoHeight = this.screenHeight;
		}
		if (this.normalVideoHeight <= 0) {
			this.normalVideoWidth = videoWidth;
			this.normalVideoHeight = videoHeight;
			this.normalContainerParams = this.videoContainer.getLayoutParams();
			this.normalVideoParams = videoView.getLayoutParams();
		}
		fullscreen = !fullscreen;
		if (fullscreen == false) {
			View view = findViewById(R.id.VideoView01_inforl);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
			hideController();
			VideoAsset asset = currentAsset;
			// Brings the vote count and the small play icon up to date before the windowed panel
			// is shown again.
			refreshVoteAndPlayIcon();
			findViewById(R.id.bg_rl).setVisibility(View.GONE);
			findViewById(R.id.bg_img).setVisibility(View.VISIBLE);
			if (durationTv != null) { durationTv.setVisibility(View.VISIBLE); }
			if (topView != null) { topView.setVisibility(View.VISIBLE); }
			if (leftContentView != null) { leftContentView.setVisibility(View.VISIBLE); }
			if (rightContentView != null) { rightContentView.setVisibility(View.VISIBLE); }
			if (videoContainer != null) { videoContainer.setVisibility(View.VISIBLE); }
			if (videoView != null) { videoView.setVisibility(View.VISIBLE); }
			videoContainer.setLayoutParams(
					normalContainerParams == null ? 
							videoContainer.getLayoutParams() : normalContainerParams);
			videoView.setLayoutParams(
					normalVideoParams == null ? 
							videoView.getLayoutParams() : normalVideoParams);
			if (videoBgLayout != null) {
				videoBgLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ksnewslist_selector));
			}

			// Redraws rows so getView moves the highlight to currentListIndex, which may have
			// changed while in fullscreen.
			ArrayAdapter<?> adapter = (ArrayAdapter<?>) gridView.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			gridView.setSelection(currentListIndex);
			playing = true;
			videoView.start();
			playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			// Queues a progress update only if none is pending, so two update loops never run side
			// by side.
			if (!uiHandler.hasMessages(MSG_UPDATE_PROGRESS)) {
				uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
			}
			if (focusGridPending) {
				gridView.requestFocus(currentListIndex);
			} else {
				if (videoBgLayout != null) {
					videoBgLayout.requestFocus();
				}
			}
			focusGridPending = false;
		} else {
			findViewById(R.id.bg_img).setVisibility(View.GONE);
			View view = findViewById(R.id.VideoView01_inforl);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			showController();
			if (durationTv != null) { durationTv.setVisibility(View.GONE); }

			// The auto-hide is set only while playing, so a paused video keeps its controller on
			// screen.
			if (videoView.isPlaying()) {
				scheduleControllerHide();
			}
			findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			if (topView != null) { topView.setVisibility(View.GONE); }
			if (leftContentView != null) { leftContentView.setVisibility(View.GONE); }
			if (rightContentView != null) {	rightContentView.setVisibility(View.GONE); }

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			this.videoContainer.setLayoutParams(params);
			if (this.videoContainer != null) {
				this.videoContainer.setVisibility(View.VISIBLE);
			}
			int mWidth = screenWidth;
			int mHeight = screenHeight;
			if (pendingFocus) {
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			} else {
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
				if (videoWidth > 0 && videoHeight > 0) {
					if ((videoWidth * mHeight >= mWidth * videoHeight)) {
						mHeight = mWidth * videoHeight / videoWidth;
					} else if ((videoWidth * mHeight < mWidth * videoHeight)) {
						mWidth = mHeight * videoWidth / videoHeight;
					}
				}
			}
			Logger.debug(logTag, "mWidth=" + mWidth + "mHeight=" + mHeight);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, mHeight);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			videoView.setLayoutParams(lp);
			if (videoView != null) {
				videoView.setVisibility(View.VISIBLE);
			}
			if (videoBgLayout != null) {
				videoBgLayout.setBackgroundDrawable(null);
				videoBgLayout.clearFocus();
			}
			videoView.clearFocus();
		}
	}

	/** 频道多于5个时显示左右切换箭头 **/
	static void updateChannelArrows(KSNews4SWActivity activity, int channelCount) {
		if (channelCount > 5) {
			if (activity.channelNextView != null) {
				activity.channelNextView.setVisibility(View.VISIBLE);
			}
			if (activity.channelPrevView != null) {
				activity.channelPrevView.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.channelNextView != null) {
				activity.channelNextView.setVisibility(View.GONE);
			}
			if (activity.channelPrevView != null) {
				activity.channelPrevView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Starts a SpecialListFetcher for the channel list; onCreate calls this once, after the
	 * adapter is set on the grid.
	 */
	final void loadChannels() {
		SpecialListFetcher specialListFetcher = new SpecialListFetcher(this);
		specialListFetcher.start();
	}

	/** 刷新点赞数和小窗播放按钮 **/
	final void refreshVoteAndPlayIcon() {
		if (currentAsset != null) {
			TextView voteText = (TextView) findViewById(R.id.zan_total_tv);
			if (voteText != null) {
				int votes = currentAsset.getGoodVote();
				voteText.setVisibility(View.VISIBLE);
				if (votes > 0) {
					voteText.setText("" + votes);
				} else {
					voteText.setText("赞");
				}
			}
			ImageView smallPlayButton = (ImageView) findViewById(R.id.small_btn_play);
			if (smallPlayButton != null) {
				if (playing) {
					smallPlayButton.setImageDrawable(getResources().getDrawable(
							R.drawable.videoplayer_controller_pause_bg_bak));
				} else {
					smallPlayButton.setImageDrawable(getResources().getDrawable(
							R.drawable.videoplayer_controller_play_bg_bak));
				}
			}
		}
	}

	/**
	 * Plays one segment of the current asset from its start; seekPosition is cleared so no earlier
	 * position is applied.
	 */
	public final void playEpisode(final int which) {
		currentEpisodeIndex = which;
		seekPosition = 0;
		loadEpisode(currentEpisodeIndex);
	}

	/**
	 * Sends the text through uiHandler with MSG_SHOW_TOAST, so loader code off the UI thread can
	 * call it.
	 */
	public final void showMessage(String msg) {
		Message m = uiHandler.obtainMessage();
		m.what = this.MSG_SHOW_TOAST;
		m.obj = msg;
		m.sendToTarget();
	}

	/**
	 * Advances to the next grid row. If that row exists it becomes currentAsset and plays from its
	 * first segment. Otherwise the next channel view is clicked, wrapping to 0: with 10 rows,
	 * index 9 becomes 10, which is not < 10, so with 4 channels and channel 3 active, channel 0 is
	 * clicked. A message is shown if no channel view exists.
	 */
	public final void playNext() {
		resolvingUrl = true;
		// Stops the progress loop while the next URL is being resolved.
		uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
		seekPosition = 0;

		currentListIndex++;
		int lastIndex = gridView.getAdapter().getCount();
		if (currentListIndex < lastIndex && currentListIndex > 0) {
			currentAsset = (VideoAsset) gridView.getAdapter().getItem(currentListIndex);
			showMessage("即将播放下一个视频");
			if (fullscreen) {
				showController();
				scheduleControllerHide();
			}
			loadEpisode(0);
			VideoAsset asset = currentAsset;
			refreshVoteAndPlayIcon();
		} else {
			if (channelLayout != null) {
				int newChannel = currentChannelIndex + 1;
				if (newChannel >= channelLayout.getChildCount() || newChannel < 0) {
					newChannel = 0;
				}
				View child = channelLayout.getChildAt(newChannel);
				if (child != null) {
					showMessage("即将播放下一个列表");
					child.performClick();
				} else {
					showMessage("播放至最后");
				}
			}
		}

		ArrayAdapter<?> adapter = (ArrayAdapter<?>) gridView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// The selection is moved only when the grid lacks focus, or keepFocus forces it, so the
		// user's own navigation is not overridden.
		if (!gridView.isFocused() || keepFocus) {
			gridView.setSelection(currentListIndex);
		}
	}

	/**
	 * Shows the loading overlay, then starts playback along one of two paths. With resolvingUrl
	 * set, the asset's play URL goes to a PlayListLoader, RealUrlCallback and ErrorCallback queued
	 * on an ActionDialog. Otherwise an entry of episodes is played directly. A null currentAsset
	 * throws inside the try and is only printed. A blank play URL shows a message and stops.
	 */
	public final void loadEpisode(final int whichEpisode) {
		playing = true;
		LinearLayout view = (LinearLayout)findViewById(R.id.loading_progress_middle);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress);
			if (pb != null) pb.setVisibility(View.VISIBLE);
			if (bufferingText != null) {
				videoView.getBufferPercentage();
				bufferingText.setText("缓冲...");
			}
		}
		try {
			final String referer = currentAsset.getPlayUrl();
		    
			if (referer == null || referer.trim().length() == 0) {
				showMessage("无法获取播放地址");
				return;
			}
			Logger.debug(logTag, "referer = " + referer);
			if (resolvingUrl) {
				ActionDialog ad = new ActionDialog(context);
				ad.add(new PlayListLoader(this, referer, whichEpisode));
				ad.add(new RealUrlCallback(this, whichEpisode));
				ad.add(new ErrorCallback(this));
				ad.start();			
			} else {
				int whichVideo = 0;
                
				if(episodes == null || episodes.size() == 0) {
					return;
				}
                    
				// An index out of range falls back to the first segment: with 3 segments, 5 or -1
				// plays index 0.
				if (whichEpisode > 0 && whichEpisode < episodes.size()) {
					whichVideo = whichEpisode;
				}
				String title = "";
				// The "name/total" prefix is added only when there is more than one segment.
				if (episodes.size() > 1) {
					title = episodes.get(whichVideo).name + "/共" + episodes.size() + "节";
				}
				final String subtitle = currentAsset.getTitle();
				// When the asset has no title, up to 40 characters of its description are shown,
				// followed by "...".
				if (subtitle == null || subtitle.trim().length() == 0) {
					if (currentAsset != null) {
						String assetDesc = currentAsset.getDescription();
						if(assetDesc != null && assetDesc.length()>40){
							assetDesc = assetDesc.substring(0, 40); // content的长度过长，就截断一部分显示
						}
						title += " " + assetDesc + "...";
					}
				} else {
					title += " " + (currentAsset == null ? "" : subtitle);
				}
				subjectText.setText(Html.fromHtml(title));
				if (episodes.get(whichVideo).subtitle != null) {
					urlText.setText(Html.fromHtml(episodes.get(whichVideo).subtitle));
				}
                
				String url = episodes.get(whichVideo).url;
				Logger.debug(logTag, "loading real url -- " + url);
				videoView.setVideoURI(Uri.parse(url));
				currentEpisodeIndex = whichEpisode;
                
				// A saved position above zero resumes there. playing was set true at the top of
				// this method, so playback starts unless an exception ends the method first.
				if (seekPosition > 0) {
					videoView.seekTo(seekPosition);
				} else {
					seekPosition = 0;
				}
				if (playing) {
					videoView.start();
				}
			}
              
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Modal notice that the current list cannot be played; its only button uses
	 * ReturnClickListener.
	 */
	final void showUnplayableDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setMessage("当前列表无法正常播放，"
				+ " 请切换其他列表！").setNegativeButton(
						"返回", new ReturnClickListener(this))
						.setTitle("快手提示").show();
	}

	/**
	 * Grid adapter for VideoAsset rows. It keeps its own reference to the list and reads rows from
	 * it, and it also requests the next page when the last row is drawn.
	 */
	public final class AssetListAdapter extends ArrayAdapter {
		private List<VideoAsset> assets = null;
		// row count at which the next page was last requested
		int requestedCount = -1;
		
		public AssetListAdapter(Context context, int textViewResourceId, List<VideoAsset> assets) {
			super(context, textViewResourceId, assets);
			this.assets = assets;
		}
	
		/**
		 * requestedCount goes back to -1 so that, once new rows arrive, the next page can be
		 * requested again.
		 */
		@Override
		public final void clear() {
			super.clear();
			this.assets.clear();
			this.requestedCount = -1;
		}
	
		@Override
		public final Object getItem(int position)  {
			return this.assets.get(position);
		}
	
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
	    
			if(view == null){
				view = getLayoutInflater().inflate(R.layout.ksnews_list_item, null);
			}
	    
			ImageView imageView = ((ImageView)view.findViewById(R.id.assetPoster));
			TextView contentTextView = ((TextView)view.findViewById(R.id.content_tv));
			TextView timeTextView = ((TextView)view.findViewById(R.id.time_tv));
			TextView time02TextView = ((TextView)view.findViewById(R.id.time02_tv));
			VideoAsset assetBean = assets.get(position);
			
			String description = assetBean.getDescription();
			String subtitle = assetBean.getTitle();
			String createTime = null;

			if (imageView != null) {
				try {
					imageView.setImageBitmap(
							ImageUtil.decodeRawResource(context, 
									R.drawable.index_loading_bangdan));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				try {
                    
					String url = assetBean.getImageUrl();
					// The tag records which poster URL this row shows.
					imageView.setTag(url);

					Drawable cachedImage = imageLoader.loadDrawable(context, 
							url, 
							getResources().getDrawable(R.drawable.index_loading_bangdan), 
							new ItemImageCallback(this));
                  		    
					if (cachedImage != null) {
						imageView.setImageDrawable(cachedImage);	
					}
				} catch (Exception e) {
					Logger.error(logTag, "getview loadBitmap microBlog error--");
					e.printStackTrace();
				}
			}

			// A non-blank title is shown in place of the description.
			if (subtitle != null && subtitle.trim().length() != 0) {
				description = subtitle;
			}
			if(contentTextView != null) {
				contentTextView.setText(Html.fromHtml(description == null ? "" : description));
			}
	    
			// This time view is hidden but still filled; the second time view is the visible one.
			if(timeTextView != null) {
				timeTextView.setVisibility(View.GONE);
				createTime = assetBean.getCreateTime();
				if(createTime == null || createTime.trim().length() == 0) {
					timeTextView.setText("--");
				} else {
					timeTextView.setText(DateFormatter.format(createTime, "yyyy-MM-dd HH:mm"));
				}
			}
	    
			if(time02TextView != null) {
				time02TextView.setVisibility(View.VISIBLE);
				createTime = assetBean.getCreateTime();
				if(createTime == null || createTime.trim().length() == 0) {
					time02TextView.setText("--");
				} else {
					time02TextView.setText(DateFormatter.format(createTime, "yyyy-MM-dd HH:mm"));
				}
			}
	    
			// The now-playing row gets its own background; every other row is reset, because
			// recycled views keep the old background.
			if(currentListIndex == position) {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ksnewslist_now_selector));
			} else {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ksnewslist_selector));
			}
	    
			// 滚动到最后一项时加载更多
			if (position == getCount() - 1 && getCount() < totalCount && getCount() < maxCount
					&& getCount() != requestedCount) {
				if (currentTopic != null && assetBean != null) {
					String topicId = "" + currentTopic.getId();
					String assetId = "" + assetBean.getId();
					requestedCount = getCount();
					loadSpecialList(KSNews4SWActivity.this, topicId, false);
				}
			}
	    
			return view;
		}
	}

	/** 隐藏视频布局的控制条 **/
	final void hideController() {
		uiHandler.removeMessages(MSG_HIDE_CONTROLLER);
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.INVISIBLE);
		}
		if (titleLayout != null) {
			titleLayout.setVisibility(View.GONE);
		}
	}
	/** 显示控制条 **/
	final void showController() {
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);
			
			if (playing) {
				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			} else {
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			}
			playButton.requestFocus();
		}
		if (titleLayout != null) {
			titleLayout.setVisibility(View.VISIBLE);
		}
	}
	/** 定时隐藏控制条 **/
	final void scheduleControllerHide() {
		uiHandler.removeMessages(MSG_HIDE_CONTROLLER);
		uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000);
	}

	/**
	 * Makes the next exit from fullscreen focus the grid; always returns true.
	 */
	static boolean markGridFocusPending(KSNews4SWActivity activity) {
		activity.focusGridPending = true;
		return true;
	}

	/**
	 * Sets the retry counter back to zero and returns that value.
	 */
	static int resetRetryCount(KSNews4SWActivity activity) {
		activity.retryCount = 0;
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ksnews4sw_activity);
		
		try{
			// Analytics failures are printed and ignored, so they never stop the screen from
			// opening.
			MobclickAgent.onEvent(this, "channel_btn_click", "zhuanti");
		}catch (Exception e) {
			e.printStackTrace();
		}
		// The whole UI is set up only when the Vitamio libs check passes. Otherwise the fields
		// stay null, and later callbacks such as onPause check for that.
		if (LibsChecker.checkVitamioLibs(this)) {
			this.gridView = (KSGridView) this.findViewById(R.id.listview);
			KSGridView _ksgv = (KSGridView)this.gridView;
			_ksgv.setNextFocuseLeftUp(false);
			_ksgv.setNextFocuseRightDown(false);
			this.channelNextView = this.findViewById(R.id.channel_gt);
			this.channelPrevView = this.findViewById(R.id.channel_lt);
			this.topView = this.findViewById(R.id.top_rl);
			this.rightContentView = this.findViewById(R.id.contentright_rl);
			this.leftContentView = this.findViewById(R.id.contentleft_rl);
			this.videoView = (VitamioVideoView) this.findViewById(R.id.VideoView01);
			this.loadingLayout = (LinearLayout) this
					.findViewById(R.id.loading_progress_middle);
			this.bufferingText = (TextView) this
					.findViewById(R.id.request_resourcename);
			this.headLayout = (LinearLayout) this
					.findViewById(R.id.videoplayer_head_ll);
			this.titleLayout = (RelativeLayout) this
					.findViewById(R.id.title_rl);
			this.controllerLayout = (LinearLayout) this
					.findViewById(R.id.videoplayer_controller_ll);
			this.loadingMainLayout = this
					.findViewById(R.id.loading_progress_main_rl);
			this.videoContainer = this.findViewById(R.id.VideoView01_rl);
			this.channelLayout = (LinearLayout) this.findViewById(R.id.channel_ll);
			this.subjectText = (TextView) this.findViewById(R.id.video_subject);
			this.urlText = (TextView) this.findViewById(R.id.video_url_path);
			this.durationTv = (TextView) this.findViewById(R.id.videoduration_tv);
			this.nameText = (TextView) this.findViewById(R.id.videoname_tv);

			this.seekBar = (SeekBar) this.findViewById(R.id.seekbar);
			this.durationText = (TextView) this.findViewById(R.id.duration);
			this.playedText = (TextView) this.findViewById(R.id.has_played);
			this.prevButton = (ImageButton) this.findViewById(R.id.btn_prev);
			this.rewindButton = (ImageButton) this.findViewById(R.id.btn_rewind);
			
			this.playButton = (ImageButton) this.findViewById(R.id.btn_play);
			// The play button starts disabled.
			this.playButton.setEnabled(false);
			this.forwardButton = (ImageButton) this.findViewById(R.id.btn_forward);
			this.nextButton = (ImageButton) this.findViewById(R.id.btn_next);
			this.fullscreenButton = (ImageButton) this
					.findViewById(R.id.btn_fullscreen);
			this.finishButton = (ImageButton) this.findViewById(R.id.btn_finish);
			this.settingsButton = (ImageButton) this
					.findViewById(R.id.btn_playersetting);
			this.videoBgLayout = this.findViewById(R.id.videoview_bg_rl);
			this.loadMoreLayout = this.findViewById(R.id.listview_loadingmore_rl);
			
			this.volumeView = findViewById(R.id.operation_volume_brightness);
			this.volumeIcon 	= (ImageView) findViewById(R.id.operation_bg);
			this.volumeBar = (ImageView) findViewById(R.id.operation_percent); 
			
			// 获取系统最大音量
			audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        
			Display display = getWindowManager().getDefaultDisplay();
			screenHeight = display.getHeight();
			screenWidth = display.getWidth();

			/** 竖屏屏宽<屏高 **/
			if (screenHeight > screenWidth) {
				int temp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = temp;
			}

			// The adapter starts empty; loaded pages are added to it later.
			adapter = new AssetListAdapter(context, R.layout.ksnews_list_item,
					new ArrayList<VideoAsset>());

			this.gridView.setAdapter(adapter);
			this.imageLoader = ImageLoader.getInstance();

			this.loadChannels();

			View fullScreenView = this.findViewById(R.id.small_btn_fullscreen);
			if (fullScreenView != null) {
				fullScreenView.setOnClickListener(new SmallFullscreenClickListener(this));
			}

			ImageButton playButton = (ImageButton) this
					.findViewById(R.id.small_btn_play);
			if (playButton != null) {
				playButton.setOnClickListener(new NewsPlayButtonClickListener(this, playButton));
			}

			View voteView = this.findViewById(R.id.zan_rl);
			if (voteView != null) {
				voteView.setOnClickListener(new ActivityRef(this));
			}

			// The fullscreen button's first icon follows pendingFocus, just as it does in
			// toggleFullscreen.
			if (pendingFocus) {
				fullscreenButton
						.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			} else {
				fullscreenButton
						.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
			}
			this.fullscreenButton
					.setOnClickListener(new FullscreenToggleListener(this));
			this.fullscreenButton
					.setOnFocusChangeListener(new PlayFocusListener(this));
			this.finishButton.setOnClickListener(new SmallFullscreenClickListener(this));
			this.finishButton.setOnFocusChangeListener(new PlayFocusListener(this));
			this.prevButton.setOnClickListener(new PreviousClickListener(this));
			this.prevButton.setOnFocusChangeListener(new RewindFocusListener(this));
			this.nextButton.setOnClickListener(new NextClickListener(this));
			this.nextButton.setOnFocusChangeListener(new PlayFocusListener(this));		
			this.playButton.setOnClickListener(new NewsPlayPauseClickListener(this));
			this.playButton.setOnFocusChangeListener(new PlayFocusListener(this));
			
			// Controller buttons are drawn at 187 of 255 opacity.
			this.prevButton.setAlpha(187);
			this.rewindButton.setAlpha(187);
			this.playButton.setAlpha(187);
			this.forwardButton.setAlpha(187);
			this.nextButton.setAlpha(187);

			this.rewindButton.setOnClickListener(new NewsRewindClickListener(this));
			this.rewindButton.setOnFocusChangeListener(new RewindFocusListener(this));		
			this.forwardButton.setOnClickListener(new NewsForwardClickListener(this));
			this.forwardButton.setOnFocusChangeListener(new RewindFocusListener(this));
			this.seekBar.setOnSeekBarChangeListener(new NewsSeekBarListener(this));
			this.channelNextView.setOnClickListener(new ChannelNextClickListener(this));
			this.channelPrevView.setOnClickListener(new ChannelPrevClickListener(this));
			this.gridView.setOnItemClickListener(new NewsItemClickListener(this));
			this.gridView.setOnFocusChangeListener(new EmptyFocusListener(this));
			this.gridView.setOnItemSelectedListener(new NewsItemSelectedListener(this));

			if (this.videoBgLayout != null) {
				this.videoBgLayout.setOnClickListener(new VideoClickListener(this));
			}

			// Player events (focus, click, touch, completion, prepared, seek, error) are handed to
			// separate listener objects that hold this activity.
			this.videoView.setOnFocusChangeListener(new NewsFocusChangeListener(this));
			this.videoView.setOnClickListener(new VideoClickListener(this));
			this.videoView.setOnTouchListener(new VideoTouchListener(this));
			this.videoView.setOnCompletionListener(new MediaCompletionListener(this));
			this.videoView.setOnPreparedListener(new MediaPreparedListener(this));
			this.videoView.setOnSeekCompleteListener(new MediaSeekCompleteListener(this));
			this.videoView.setOnErrorListener(new MediaErrorListener(this));

			// The gesture detector is created only inside the libs check, so onTouchEvent checks
			// it for null.
			this.gestureDetector = new GestureDetector(new GestureListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		if (this.episodes != null) {
			this.episodes.size();
		}
		if (this.uiHandler != null) {
			this.uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
			this.uiHandler.removeMessages(MSG_HIDE_CONTROLLER);
		}
		super.onDestroy();
	}

	/** 遥控器按键处理 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		Logger.debug(logTag, "onKeyDown");

		if (!fullscreen) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (this.gridView.isFocused() && this.lastFocusView != null) {
					this.lastFocusView.requestFocus();
					if (!this.lastFocusView.isFocused()) {
						this.finish();
					}
					return handled;
				}
				this.finish();
			}
			handled = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While playing, BACK always leaves fullscreen, whether or not the controller is
			// shown.
			if (this.videoView.isPlaying()) {
				/** 视频在播放的情况 **/
				if (this.controllerLayout != null
						&& this.controllerLayout.getVisibility() == View.VISIBLE) {
					toggleFullscreen();
				} else {
					toggleFullscreen();
				}
			} else {
				/** 视频停止播放的情况 **/
				if (this.controllerLayout != null
						&& this.controllerLayout.getVisibility() == View.VISIBLE) {
					hideController();
					this.videoView.start();
					this.playing = true;
					if (this.videoBgLayout != null) {
						this.videoBgLayout.setBackgroundDrawable(null);
						this.videoBgLayout.clearFocus();
					}
					this.playButton.requestFocus();
					this.playButton
							.setImageResource(R.drawable.videoplayer_controller_pause_bg);
					if (!this.uiHandler.hasMessages(MSG_UPDATE_PROGRESS)) {
						this.uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
					}
				} else {
					toggleFullscreen();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Reached only in fullscreen, since the windowed case is handled above, so MENU always
			// leaves fullscreen here.
			if (fullscreen) {
				toggleFullscreen();
			}
		} else {
			if (controllerLayout != null
					&& controllerLayout.getVisibility() == View.VISIBLE) {
				handled = super.onKeyDown(keyCode, event);
			} else { 
				// In fullscreen with no controller, the OK key is consumed with no effect.
				if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					// 确定键不做处理，仅消费该按键
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { // 调用添加声音
					if (controllerLayout == null
							|| controllerLayout.getVisibility() != View.VISIBLE) {
						volumeHandler.removeMessages(0);
						volumeHandler.sendEmptyMessageDelayed(0, 1000);
						adjustVolume(0.1f);
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { // 调用减少声音
					if (controllerLayout == null
							|| controllerLayout.getVisibility() != View.VISIBLE) {
						volumeHandler.removeMessages(0);
						volumeHandler.sendEmptyMessageDelayed(0, 1000);
						adjustVolume(-0.1f);
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { // >
					showController();
					if (playing) {
						scheduleControllerHide();				
					}
					if (videoView != null) {
						// Focus moves to the seek bar so repeated presses keep working on the
						// controller shown by the same press.
						playButton.clearFocus();
						seekBar.requestFocus();						
						videoView.forward();						
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { // <
					showController();
					if (playing) {
						scheduleControllerHide();				
					}
					if (videoView != null) {
						playButton.clearFocus();	
						seekBar.requestFocus();
						videoView.rewind();
					}
				} else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE 
						|| keyCode == KeyEvent.KEYCODE_MEDIA_STOP) { // 播放/暂停
					if(playing){
						videoView.pause();
						showController();
						playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);//播放			
						uiHandler.removeMessages(MSG_UPDATE_PROGRESS);				
						uiHandler.removeMessages(MSG_HIDE_CONTROLLER);
						LinearLayout view = (LinearLayout)findViewById(R.id.loading_progress_middle);
						// The "paused" overlay appears only once the player confirms it has
						// stopped, and its spinner is hidden.
						if (view != null && !videoView.isPlaying()) {
							view.setVisibility(View.VISIBLE);
							TextView tv = (TextView) findViewById(R.id.request_resourcename); 
							if (tv != null) {
								tv.setText("暂停中");
								ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress);
								if (pb != null) pb.setVisibility(View.GONE);	
							}
						}
					} else {
						videoView.start();
						playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);//暂停
						scheduleControllerHide();
						if (!uiHandler.hasMessages(MSG_UPDATE_PROGRESS)) {
							uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
						}
					}
					// The flag is flipped after the branch, so each branch reads the state from
					// before the key press.
					playing = !playing;
				} else {
					handled = super.onKeyDown(keyCode, event);
				}
			}
		}
		return handled;
	}

	@Override
	protected void onPause() {
		Logger.debug(logTag, "onPause");

		super.onPause();

		this.resumePlaying = this.playing;
		if (this.videoView == null) {
			this.playing = false;
			return;
		}
		this.videoView.pause();
		this.playing = false;
		this.seekPosition = (int) this.videoView.getCurrentPosition();
	}

	@Override
	protected void onResume() {
		Logger.debug(logTag, "onResume");

		this.applyBackground();
				
		super.onResume();

		if (this.resumePlaying && this.videoView != null) {
			// The progress message is sent only when none is queued.
			if ( !this.uiHandler.hasMessages(MSG_UPDATE_PROGRESS)) {
				this.uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
			}
			this.videoView.start();
			this.playing = true;
		}
	}

	/** 触摸事件交给手势处理 **/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = this.gestureDetector != null && this.gestureDetector.onTouchEvent(event);
		Logger.debug(logTag, "gesture result is " + result);
		// Falls back to the default handling when the detector is absent or does not consume the
		// event.
		if (!result) {
			result = super.onTouchEvent(event);
		}
		return result;
	}
}
