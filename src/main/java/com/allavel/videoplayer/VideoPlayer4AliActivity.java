/*
 * Runs a TV video player screen with remote-key, touch and bound-service control. Playback starts
 * on a background thread that asks ContentApi for the play sources of an asset, resolves the
 * chosen source into stream URLs through FlvInfoFetcher, and hands them to the VideoView; the
 * settings dialog and the source arrows can restart this with another source. UI changes travel
 * through uiHandler message codes, and some pause and resume state lives in boolean flags such as
 * autoHideEnabled, pausedByUser and shouldResume. Progress goes into shared preferences on pause
 * and destroy, and a Messenger link to a player service lets another component query play state,
 * pause, seek, change volume or close the screen.
 */
package com.allavel.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.common.AppException;
import com.allavel.common.AppSettings;
import com.allavel.common.ChannelIdStore;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.PlaySource;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.util.CommonUtil;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class VideoPlayer4AliActivity extends PlayerSuperAcctivity{
	/**
	 * Static, so every instance shares one width and height; onCreate swaps them so width is
	 * always the larger side.
	 */
	private static int screenWidth=0;
	private static int screenHeight=0;
	LinearLayout headLayout;
	LinearLayout controllerLayout;
	private RelativeLayout titleLayout;
	View volumeBrightnessView;
	private ImageView operationBackground,operationPercent;
	private AudioManager audioManager;
	private int maxVolume;
	Context activityContext = this;
	TextView durationText = null;
	TextView hasPlayedText = null;
	SeekBar seekBar = null;
	private boolean initialized = false;
	boolean hasSeries = false;
	String resourceCode = "";
	int episodeCount = 0;

	private final int playStateIdle = 0;
	private final int playStateStarted = 1;

	private final int defaultStopValue = 9;

	/**
	 * Asset type whose episode id in the stop broadcast uses the show time instead of the episode
	 * index.
	 */
	private final int zongyiAssetType = 12;

	boolean controllerVisible = true;

	private ImageButton prevButton = null;
	private ImageButton rewindButton = null;
	ImageButton playButton = null;
	private ImageButton forwardButton = null;
	private ImageButton nextButton = null;
	private ImageButton fullScreenButton = null;
	private ImageButton playerSettingButton = null;
	private ImageButton finishButton = null;

	VideoView videoView = null;
	TextView subjectText = null;
	TextView urlPathText = null;
	private GestureDetector gestureDetector = null;

	String logTag2 = "VideoPlayer4AliActivity";
	/**
	 * Segments of the current video; playIndex selects one and playedTime is the offset inside it.
	 */
	public LinkedList<StreamSegment> playList = new LinkedList<StreamSegment>();
	CharSequence[] labels = null;
	/**
	 * Stays -1 until a segment is chosen; sendPlayStopBroadcast and the saved progress multiply or
	 * store it as-is.
	 */
	int playIndex = -1;
	/**
	 * Position in milliseconds: onPause copies VideoView.getCurrentPosition into it and
	 * startPlayback converts the skip-intro seconds with a factor of 1000.
	 */
	int playedTime = 0;
	boolean fullScreen = false;
	/**
	 * Besides allowing the five-second controller hide, this flag serves as the play/pause toggle
	 * in onKeyDown: true means the next play/pause key pauses, false means it resumes, and each
	 * press flips it.
	 */
	boolean autoHideEnabled = true;
	/**
	 * Wall-clock milliseconds of the last URL request, compared with the info's valid seconds in
	 * requestPlayback.
	 */
	long lastRequestTime = 0;
    String videoName="";
    String videoImageUrl="";
	PlaySource currentSource = null;
	VideoInfo currentPlayInfo = null;
	AssetItem currentAsset2 = null;
	List<AssetItem> assetList = null;
	boolean seekPending = false;

	boolean preparing = false;
	boolean hasError = false;
	boolean isSeeking = false;
	/**
	 * When true, onPause leaves the saved progress untouched.
	 */
	boolean skipSavePosition = false;
	/**
	 * onPause clears it and onResume sets it back to true after checking it, so onResume reloads
	 * the asset only while no pause has cleared it, which in this class is only the first resume
	 * after creation.
	 */
	boolean shouldResume = true;
	/**
	 * One-shot flag: when set, the next onPause keeps the current playedTime instead of reading it
	 * from the player, then clears the flag.
	 */
	boolean keepPlayedTime = false;
	boolean pausedByUser = false;
	boolean completed = false;
	ChannelIdStore refererHelper = null;
	private Bitmap logoBitmap = null;
	private Bitmap qrCodeBitmap = null;
	
	/**
	 * serviceBound and serviceMessenger are kept by the service connection; onResume and onStop
	 * unbind only when serviceBound is true.
	 */
	boolean serviceBound = false;
	Messenger serviceMessenger = null;

	/**
	 * Codes used here: 0 is removed and re-posted around playback changes, 1 is the five-second
	 * timer that scheduleHideController sets and hideController/cancelHideController clear, 9
	 * carries a status string, 12 is posted five seconds after the settings dialog opens.
	 */
	Handler uiHandler = new UiHandler(this);
	
	/**
	 * 切换全屏的自定义按键
	 */
    private final int KEY_SETTINGS = 10064;
	
	/**
	 * 播放源们
	 */
	String[] sourceNames = null;
	/**
	 * Parallel to sourceNames: entry i is the resource code for display name i.
	 */
	String[] sourceIds = null;
	/**
	 * Index into sourceNames/sourceIds of the active source; adjustSource wraps it around both
	 * ends.
	 */
	int sourceIndex = -1;
	
    /**
     * Refreshed from the audio service on each adjustVolume call before the change is added.
     */
    private int currentVolume = -1;
    /**
     * 上次调之前的音量
     */
    private int lastVolume = -1;
	/**
	 * Message 0 is re-posted one second after every volume change, so repeated presses keep
	 * pushing it back.
	 */
	Handler hideHandler = new HideViewHandler(this);

	Dialog settingDialog = null;

	/**
	 * Directions for adjustSource; any other value reloads the current index without moving.
	 */
	private final int SOURCE_NEXT = 10;
	private final int SOURCE_PREV = -10;

	/**
	 * In each label pair index 0 is shown for the off or hardware state and index 1 for the on or
	 * software state.
	 */
	String[] fullScreenLabels = new String[]{"原始","全屏"};
	String[] skipLabels = new String[]{"关","开"};
	String[] hardSoftLabels = new String[]{"硬解","软解"};

	View.OnFocusChangeListener settingFocusListener = new RefreshOnFocusListener(this);

	/**
	 * 通知外部本次播放停止的位置
	 */
	void sendPlayStopBroadcast() {
		// Position over the whole video assumes every earlier segment lasts as long as the current
		// one: with a 600000 ms duration, playIndex 2 and playedTime 30000 it reports 1230000. A
		// zero result sends nothing, and any exception, such as a null asset, is printed and
		// ignored.
		try {
			int currentPosition = videoView.getDuration() * playIndex + playedTime;
			if (currentPosition != 0) {
				Intent intent = new Intent();
				intent.setAction("com.tv.playstop");
				intent.putExtra("srcApp", getApplicationInfo().packageName + ".PlayVideoReceiver");
				intent.putExtra("videoId", currentAsset2.getAssetId() + "|" + currentAsset2.getAssetType());
				intent.putExtra("videoName", videoName);
				intent.putExtra("videoImgUrl", videoImageUrl);
				// Type 12 items are identified by show time, all others by episode index, after
				// the item id and resource code.
				if (currentAsset2.getAssetType() == zongyiAssetType) {
					intent.putExtra("episodeId", currentAsset2.getItemId() + "|" + resourceCode + "|" + currentAsset2.getShowtime());
				} else {
					intent.putExtra("episodeId", currentAsset2.getItemId() + "|" + resourceCode + "|" + currentAsset2.getIdx());
				}
				intent.putExtra("episodeName", currentAsset2.getDisplayName(videoName));
				intent.putExtra("episodeCount", episodeCount);
				intent.putExtra("currentPosition", currentPosition);
				// Total length is estimated the same way, as the current segment duration times
				// the number of segments up to and including this one.
				intent.putExtra("duration", videoView.getDuration() * (playIndex + 1));
				sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void restartSettingDialogTimer() {
		// Removing first keeps a single pending message 12, so each call pushes the five-second
		// deadline back instead of stacking timers.
		uiHandler.removeMessages(12);
		uiHandler.sendEmptyMessageDelayed(12, 5000);
	}

	/**
	 * Flips the stored skip-intro preference and, when the settings dialog exists, updates its
	 * value text to match.
	 */
	void toggleSkipPreambles() {
		TextView skipValueTV = null;
		if (settingDialog != null) {
			skipValueTV = (TextView) settingDialog.findViewById(R.id.setting_skippreambles_value_tv);
		}
		if (!AppSettings.isSkipPreambles(activityContext)) {
			AppSettings.setSkipPreambles(activityContext, true);
			if (skipValueTV != null) {
				skipValueTV.setText(skipLabels[1]);
			}
		} else {
			AppSettings.setSkipPreambles(activityContext, false);
			if (skipValueTV != null) {
				skipValueTV.setText(skipLabels[0]);
			}
		}
	}

	/**
	 * 在硬解和软解播放器之间切换，并重新打开播放界面
	 */
	void switchDecoder() {
		// Decides by the runtime class, not a stored flag: inside VideoPlayerSWActivity it stores
		// the third-party setting as false and reopens this class, otherwise it stores true and
		// opens the software player.
		TextView decoderValueTV = null;
		if (settingDialog != null) {
			decoderValueTV = (TextView) settingDialog.findViewById(R.id.setting_sw_value_tv);
		}
		Class<?> playerClass;
		if (activityContext.getClass().getName().equals(VideoPlayerSWActivity.class.getName())) {
			AppSettings.setDefaultBoolean(getApplication(),
					getString(R.string.setting_thirdparty_videoplayer_key), false);
			if (decoderValueTV != null) {
				decoderValueTV.setText(hardSoftLabels[0]);
			}
			playerClass = VideoPlayer4AliActivity.class;
		} else {
			AppSettings.setDefaultBoolean(getApplication(),
					getString(R.string.setting_thirdparty_videoplayer_key), true);
			if (decoderValueTV != null) {
				decoderValueTV.setText(hardSoftLabels[1]);
			}
			playerClass = VideoPlayerSWActivity.class;
		}
		Intent intent = new Intent();
		intent.setClass(activityContext, playerClass);
		// With a known asset the new screen gets a fresh intent describing the same episode and
		// source, including intro and outro bounds when a source is active; without one, the
		// original launch intent is reused with only its target class changed.
		if (currentAsset2 != null) {
			intent.putExtra("assetName", videoName);
			intent.putExtra("smallphoto", videoImageUrl);
			intent.putExtra("assetId", currentAsset2.getAssetId());
			intent.putExtra("assetType", currentAsset2.getAssetType());
			intent.putExtra("itemId", currentAsset2.getItemId());
			intent.putExtra("idx", currentAsset2.getIdx());
			intent.putExtra("showtime", currentAsset2.getShowtime());
			intent.putExtra("isOnline", true);
			intent.putExtra("resourceCode", resourceCode);
			intent.putExtra("assetTotal", episodeCount);
			// Passes 2 for the break-point dialog flag; how the target screen reads it is decided
			// there.
			intent.putExtra("isShowBreakPointPlayDialog", 2);
			// Asset type 10 is the one case where auto-play of the next item is not requested.
			if (10 != currentAsset2.getAssetType()) {
				intent.putExtra("needAutoPlayNext", true);
			}
			intent.putExtra("assetItem", currentAsset2);
			if (currentSource != null) {
				intent.putExtra("videostart", currentSource.getVideoStart());
				intent.putExtra("videoend", currentSource.getVideoEnd());
			}
		} else {
			intent = getIntent();
			intent.setClass(activityContext, playerClass);
			intent.putExtra("isShowBreakPointPlayDialog", 2);
		}
		// The current screen returns RESULT_CANCELED and finishes so only the newly started player
		// stays on the stack.
		startActivity(intent);
		setResult(RESULT_CANCELED);
		finish();
	}

	// 获取播放源列表并解析选中源的播放地址
	final VideoInfo loadPlayInfo(final int pSecond, final long id, final long validx, String referer) throws AppException {
		// A null list is reported as a network error and an empty list as not found; both set
		// hasError and throw, so the caller gets no partial result.
		List<PlaySource>  sourceList = ContentApi.getPlayUrls(this.getApplication(), pSecond, id, validx, referer);

		VideoInfo acturlPlay = null;
		if (sourceList == null) {
			hasError = true;
			throw new AppException(getString(R.string.epg_exception_networkerror));
		} else if (sourceList.size() == 0) {
			hasError = true;

			throw new AppException(getString(R.string.epg_exception_notfound));
		} else {
			 
			// Only the first source returned is ever resolved here; the others just fill the name
			// and id arrays for the chooser.
			currentSource = sourceList.get(0);

			String[] sourceNames = new String[sourceList.size()];
			String[] sourceIds = new String[sourceList.size()];
			
			for(int i=0;i<sourceList.size();i++) {
				PlaySource aSource = sourceList.get(i);
				
				sourceNames[i] = aSource.getResourceName();
				sourceIds[i] = aSource.getResourceCode();
				
				// sourceIndex is taken from the referer only on the first load, while
				// this.sourceNames is still null; later loads keep the index chosen by
				// adjustSource.
				if(aSource.getResourceCode().equals(referer) && this.sourceNames == null) {
					sourceIndex = i;
				}
			}
			
			// The instance arrays are set once and then kept, so switching sources does not
			// rebuild the list even if the server returns a different order.
			if(this.sourceNames == null) {
				this.sourceNames = sourceNames;
			}
			if(this.sourceIds == null) {
				this.sourceIds = sourceIds;
			}
			// Resolves URLs only when the first source matches the requested resource code;
			// otherwise the user is sent to the source chooser and null is returned.
			if (currentSource.getResourceCode().equals(referer)) {  
				Logger.info(logTag2, "4继续");
				try {
					// A URL holding "|" after its first character is a list of parts; one starting
					// with "|" or holding none takes the single-fetch branch.
					if (currentSource.getUrl().indexOf("|")>0) {
						String rawUrls[] = currentSource.getUrl().split("\\|");
						acturlPlay = null;
						for (int i=0;i<rawUrls.length;i++) {
							String aUrlRaw = rawUrls[i];

							// The first part that yields info becomes the result; a part that
							// returns null leaves acturlPlay null, so the next part is tried as
							// the base. Later parts only append their URLs, and a failure there
							// sets hasError but the loop goes on.
							if(acturlPlay == null) {
								
								PlaySource aSource = new PlaySource();
								aSource.setFileType(currentSource.getFileType());
								aSource.setHd(currentSource.getHd());
								aSource.setResourceCode(currentSource.getResourceCode());
								aSource.setResourceName(currentSource.getResourceName());
								aSource.setUrl(aUrlRaw);
								
								acturlPlay = FlvInfoFetcher.fetchFlvInfo(getApplication(), aSource, false);
							} else {
								try {
									ArrayList<String> tmpFlvUrl = FlvInfoFetcher.fetchFlvUrls(aUrlRaw,getApplication(),currentSource.getHd());
									acturlPlay.getUrls().addAll(tmpFlvUrl);		
								} catch (AppException e) {
									hasError = true;
									e.printStackTrace();
								}
							}
						}
					}else{
						acturlPlay = FlvInfoFetcher.fetchFlvInfo(getApplication(), currentSource, false);
					}
				} catch (AppException e) { 
					hasError = true;
						throw e;
					}
	           
				// Accepts the result only with code "0" and a non-null first URL; otherwise a
				// failure dialog is queued on the UI thread, but the unusable info is still
				// returned.
				if (acturlPlay == null || !acturlPlay.getResultCode().equals("0") || acturlPlay.getUrls() == null
						|| acturlPlay.getUrls().size() == 0 || acturlPlay.getUrls().get(0) == null) {
					hasError = true;
					Logger.info(logTag2, "1来源无法播放");
					runOnUiThread(new PlayUrlFailDialogRunnable(this, sourceNames, sourceIds, referer));
				}
			}else {
				// No match for the referer: currentSource is cleared so later code treats the
				// source as unknown.
				currentSource = null;
				hasError = true;
				Logger.info(logTag2, "1来源无法播放");
				runOnUiThread(new SourceChooserDialogRunnable(this, sourceNames,
						sourceIds, referer));
				Logger.info(logTag2, "3来源无法播放");
			}
		}

		return acturlPlay;
	}
	/**
	 * Adds a fraction of the maximum to the current volume and clamps it: with maxVolume 15 and
	 * current 7, +0.1 gives (int)1.5 = 1 and volume 8, while -0.1 truncates to -1 and gives 6. The
	 * percent bar width is then the full bar width times volume over maxVolume, and any exception
	 * is printed and ignored.
	 */
	void adjustVolume(float percent) {
		int streamVolume = 0;
		int gesturesize = 0;
		try{
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (currentVolume < 0) {
				currentVolume = 0;
			}
			operationBackground.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeBrightnessView.setVisibility(View.VISIBLE);
			
	        streamVolume = (int) (maxVolume * percent) + currentVolume;
	        if (streamVolume > maxVolume) {
	        	streamVolume = maxVolume;
	        }
	        else if (streamVolume < 0) {
	        	streamVolume = 0;
	        }
	        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
	        ViewGroup.LayoutParams layoutParams = operationPercent.getLayoutParams();
	        gesturesize = findViewById(R.id.operation_full).getLayoutParams().width;
	        layoutParams.width = gesturesize * streamVolume / maxVolume;
	        operationPercent.setLayoutParams(layoutParams);
        }catch(Exception e) {
        	e.printStackTrace();
        }
		
	}
	/**
	 * 在后台线程中加载播放信息
	 */
	final void loadAsset(AssetItem assetItem,String rc,boolean keepAutohide) {
		// Each call starts its own thread, so overlapping calls run their loads side by side.
		new Thread(new InitPlaybackRunnable(this,assetItem,rc,keepAutohide)).start();
	}
	void sendStatusMessage(String status) {
		// Posting through the handler lets background loader threads show a status text, which the
		// handler shows on its own thread as message 9.
		Message m = Message.obtain(uiHandler);
		m.what = 9;
		m.obj = status;
		m.sendToTarget();
	}
	
	/**
	 * Stores the mode both in the field and in the app settings, so toggleFullScreen and later
	 * screens read the same value.
	 */
	private void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen; 
		AppSettings.setDefaultBoolean(this.getApplication(),
				getString(R.string.setting_videoplayer_fullscreen_key), this.fullScreen);
	}

	final void applyScaleMode(int scaleMode) {
		// Mode 0 stretches to the full screen; mode 1 fits the video inside it, keeping the aspect
		// ratio; any other value changes nothing.
		switch (scaleMode) {
			case 0:
				setFullScreen(true);
				Logger.info(logTag2, "setting video scale to screenWidth:" + screenWidth + " screenHeight: "
						+ screenHeight);
				videoView.setFullScreen(true);
				videoView.setVideoScale(screenWidth, screenHeight);
				break;
			case 1: {
				setFullScreen(false);

				int mWidth = videoView.getVideoWidth();
				int mHeight = videoView.getVideoHeight();
				int currentHeight = screenHeight;
				int currentWidth = screenWidth;

				// keep the video aspect ratio inside the screen
				if (mWidth > 0 && mHeight > 0) {
					if (mWidth * currentHeight >= currentWidth * mHeight) {
						currentHeight = currentWidth * mHeight / mWidth;
					} else if (mWidth * currentHeight < currentWidth * mHeight) {
						currentWidth = currentHeight * mWidth / mHeight;
					}
				}
				Logger.info(logTag2, "setting video scale to mWidth: " + currentWidth + " mHeight: " + currentHeight);
				videoView.setFullScreen(false);
				videoView.setVideoScale(currentWidth, currentHeight);
				break;
			}
			default:
				break;
		}
	}

	final void hideController() {
		// Cancelling the pending hide message first keeps a stale timer from firing after the
		// controller is hidden by hand.
		uiHandler.removeMessages(1);
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.INVISIBLE);
			if(titleLayout!=null){
				titleLayout.setVisibility(View.INVISIBLE);
			}
			controllerVisible = false;
		}
	}

	final void showController() {
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);

			// Focus goes to the play button so the remote's center key acts on playback as soon as
			// the bar appears.
			playButton.requestFocus();
			if(titleLayout!=null){
				titleLayout.setVisibility(View.VISIBLE);
			}

			controllerVisible = true;
		}

	}

	void adjustSource(int what) {
		autoHideEnabled = true;
		// Nothing happens with fewer than two sources, and autoHideEnabled is already set to true
		// by then.
		if (sourceNames == null || sourceNames.length == 0 || sourceNames.length == 1) {
			return;
		}
		Logger.info(logTag2, "changeResource--" + sourceNames.length + " " + sourceIndex);
		if (what == SOURCE_NEXT) {
			sourceIndex++;
		} else if (what == SOURCE_PREV) {
			sourceIndex--;
		}
		// Wraps at both ends: with three sources, index 2 plus NEXT becomes 0, and the initial -1
		// plus PREV becomes 2.
		if (sourceIndex < 0) {
			sourceIndex = sourceNames.length - 1;
		}
		if (sourceIndex >= sourceNames.length) {
			sourceIndex = 0;
		}
		if (settingDialog != null && settingDialog.isShowing()) {
			View sourceLeft = settingDialog.findViewById(R.id.source_lt);
			View sourceRight = settingDialog.findViewById(R.id.source_gt);
			TextView sourceValueTV = (TextView) settingDialog.findViewById(R.id.setting_source_value_tv);
			if (sourceNames.length > 1) {
				if (sourceLeft != null) {
					sourceLeft.setVisibility(View.VISIBLE);
				}
				if (sourceRight != null) {
					sourceRight.setVisibility(View.VISIBLE);
				}
			} else {
				if (sourceLeft != null) {
					sourceLeft.setVisibility(View.INVISIBLE);
				}
				if (sourceRight != null) {
					sourceRight.setVisibility(View.INVISIBLE);
				}
			}
			if (sourceValueTV != null) {
				sourceValueTV.setText(sourceNames[sourceIndex]);
			}
		}
		// The current stream is released before the new load starts, so the old source stops
		// playing while the new one is fetched.
		if (videoView != null) {
			videoView.release();
		}
		uiHandler.removeMessages(0);
		// Loads with no asset item and the new resource code, then makes sure one message 0 is
		// queued; removing it first and checking afterwards avoids two copies.
		if (sourceIndex >= 0 && sourceIndex < sourceIds.length) {
			loadAsset(null, sourceIds[sourceIndex], false);
		}
		if (!uiHandler.hasMessages(0)) {
			uiHandler.sendEmptyMessage(0);
		}
	}

	final void scheduleHideController() {
		uiHandler.removeMessages(1);
		uiHandler.sendEmptyMessageDelayed(1, 5000);
	}

	final void cancelHideController() {
		uiHandler.removeMessages(1);
	}

	final void dismissSettingDialog() {
		if(settingDialog!=null && settingDialog.isShowing()) {
			settingDialog.dismiss();
		}
	}
	
	final void toggleFullScreen() {
		TextView fullScreenValueTV = null;
		
    	if(this.settingDialog != null) {
    		fullScreenValueTV = (TextView)this.settingDialog.findViewById(R.id.setting_fullscreen_value_tv);
    	}

		// Decides from the stored setting rather than the fullScreen field; applyScaleMode already
		// stores the new mode, so the following setFullScreen call writes the same value again.
		if (!AppSettings.isFullscreenEnabled(activityContext)) {
			applyScaleMode(0);
			setFullScreen(true);
			if(fullScreenValueTV != null) fullScreenValueTV.setText(fullScreenLabels[1]);
		} else {
			applyScaleMode(1);
			setFullScreen(false);
			if(fullScreenValueTV != null) fullScreenValueTV.setText(fullScreenLabels[0]);
		}
	}

	void playPrevious() {
		// Runs the previous-episode lookup off the UI thread, like playNext.
		new Thread(new PlayPreviousEpisodeRunnable(this)).start();
	}

	void showSettingDialog() {
		// Any open dialog is dismissed first so only one settings dialog exists at a time.
		dismissSettingDialog();
		settingDialog = new SettingDialog(this, activityContext, R.style.Translucent_NoTitle);
		settingDialog.setContentView(R.layout.dialog_setting_player);
		View skipPreamblesRow = settingDialog.findViewById(R.id.setting_skippreambles_rl);
		View fullScreenRow = settingDialog.findViewById(R.id.setting_fullscreen_rl);
		View decoderRow = settingDialog.findViewById(R.id.setting_sw_rl);
		View sourceRow = settingDialog.findViewById(R.id.setting_source_rl);
		View seriesRow = settingDialog.findViewById(R.id.setting_series_rl);
		TextView skipPreamblesValueTV = (TextView) settingDialog.findViewById(R.id.setting_skippreambles_value_tv);
		TextView fullScreenValueTV = (TextView) settingDialog.findViewById(R.id.setting_fullscreen_value_tv);
		TextView sourceValueTV = (TextView) settingDialog.findViewById(R.id.setting_source_value_tv);
		TextView decoderValueTV = (TextView) settingDialog.findViewById(R.id.setting_sw_value_tv);
		TextView seriesLabelTV = (TextView) settingDialog.findViewById(R.id.setting_series_labe_tv);
		TextView seriesValueTV = (TextView) settingDialog.findViewById(R.id.setting_series_value_tv);
		// The episode-list row appears only when the asset has a series and currentAsset's type is
		// not 10; skip-intro appears only for asset type 11.
		if (hasSeries) {
			if (currentAsset != null && currentAsset.getType() != 10) {
				seriesRow.setVisibility(View.VISIBLE);
			} else {
				seriesRow.setVisibility(View.GONE);
			}
		} else {
			seriesRow.setVisibility(View.GONE);
		}
		if (currentAsset2 != null && currentAsset2.getAssetType() == 11) {
			skipPreamblesRow.setVisibility(View.VISIBLE);
		} else {
			skipPreamblesRow.setVisibility(View.GONE);
		}
		if (skipPreamblesRow != null) {
			// All rows share one focus listener; the arrow buttons below each get their own click
			// listener class.
			skipPreamblesRow.setOnFocusChangeListener(settingFocusListener);
		}
		if (fullScreenRow != null) {
			fullScreenRow.setOnFocusChangeListener(settingFocusListener);
		}
		if (decoderRow != null) {
			decoderRow.setOnFocusChangeListener(settingFocusListener);
		}
		if (sourceRow != null) {
			sourceRow.setOnFocusChangeListener(settingFocusListener);
		}
		if (seriesRow != null) {
			seriesRow.setOnFocusChangeListener(settingFocusListener);
			seriesRow.setOnClickListener(new DismissSettingsClickListener(this));
		}
		View skipPreamblesLeft = settingDialog.findViewById(R.id.skippreambles_lt);
		if (skipPreamblesLeft != null) {
			skipPreamblesLeft.setOnClickListener(new ToggleOptionClickListener(this));
		}
		View skipPreamblesRight = settingDialog.findViewById(R.id.skippreambles_gt);
		if (skipPreamblesRight != null) {
			skipPreamblesRight.setOnClickListener(new ToggleOptionAltClickListener(this));
		}
		View fullScreenLeft = settingDialog.findViewById(R.id.fullscreen_lt);
		if (fullScreenLeft != null) {
			fullScreenLeft.setOnClickListener(new PlaybackActionClickListener(this));
		}
		View fullScreenRight = settingDialog.findViewById(R.id.fullscreen_gt);
		if (fullScreenRight != null) {
			fullScreenRight.setOnClickListener(new PlaybackActionAltClickListener(this));
		}
		View sourceLeftButton = settingDialog.findViewById(R.id.source_lt);
		if (sourceLeftButton != null) {
			sourceLeftButton.setOnClickListener(new SeekBackwardClickListener(this));
		}
		View sourceRightButton = settingDialog.findViewById(R.id.source_gt);
		if (sourceRightButton != null) {
			sourceRightButton.setOnClickListener(new SeekForwardClickListener(this));
		}
		View decoderLeft = settingDialog.findViewById(R.id.sw_lt);
		if (decoderLeft != null) {
			decoderLeft.setOnClickListener(new ToggleOptionSecondClickListener(this));
		}
		View decoderRight = settingDialog.findViewById(R.id.sw_gt);
		if (decoderRight != null) {
			decoderRight.setOnClickListener(new ToggleOptionThirdClickListener(this));
		}
		// Types 12 and 1201 get the variety-show wording for the series row, every other type the
		// regular playlist wording.
		int type = currentAsset.getType();
		if (type != 12 && type != 1201) {
			if (seriesLabelTV != null) {
				seriesLabelTV.setText(getString(R.string.label_playlist_btn));
			}
			if (seriesValueTV != null) {
				seriesValueTV.setText(getResources().getString(R.string.setting_player_series));
			}
		} else {
			if (seriesLabelTV != null) {
				seriesLabelTV.setText(getString(R.string.label_playlist_btn_zongyi));
			}
			if (seriesValueTV != null) {
				seriesValueTV.setText(getResources().getString(R.string.setting_player_zongyi));
			}
		}
		if (skipPreamblesValueTV != null) {
			if (AppSettings.isSkipPreambles(activityContext)) {
				skipPreamblesValueTV.setText(skipLabels[1]);
			} else {
				skipPreamblesValueTV.setText(skipLabels[0]);
			}
		}
		if (fullScreenValueTV != null) {
			if (AppSettings.isFullscreenEnabled(activityContext)) {
				fullScreenValueTV.setText(fullScreenLabels[1]);
			} else {
				fullScreenValueTV.setText(fullScreenLabels[0]);
			}
		}
		// The source name falls back from the active source, to the name ChannelIdStore gives for
		// the intent's "referer" extra, to the raw resourceCode; if all are blank the source row
		// is hidden.
		if (sourceValueTV != null) {
			String sourceName = "";
			if (currentSource != null) {
				sourceName = currentSource.getResourceName();
			}
			if (sourceName == null || sourceName.trim().length() == 0) {
				if (refererHelper != null) {
					sourceName = ChannelIdStore.getSourceName(getIntent().getStringExtra("referer"));
				} else {
					sourceName = resourceCode;
				}
			}
			if (sourceName != null && sourceName.trim().length() != 0) {
				if (sourceRow != null) {
					sourceRow.setVisibility(View.VISIBLE);
				}
				sourceValueTV.setText(sourceName);
			} else if (sourceRow != null) {
				sourceRow.setVisibility(View.GONE);
			}
		}
		View sourceLeft = settingDialog.findViewById(R.id.source_lt);
		View sourceRight = settingDialog.findViewById(R.id.source_gt);
		// The left and right source arrows are shown only when there is more than one source to
		// cycle through.
		if (sourceNames != null && sourceNames.length > 1) {
			if (sourceLeft != null) {
				sourceLeft.setVisibility(View.VISIBLE);
			}
			if (sourceRight != null) {
				sourceRight.setVisibility(View.VISIBLE);
			}
		} else {
			if (sourceLeft != null) {
				sourceLeft.setVisibility(View.INVISIBLE);
			}
			if (sourceRight != null) {
				sourceRight.setVisibility(View.INVISIBLE);
			}
		}
		if (decoderValueTV != null) {
			if (activityContext.getClass().getName().equals(VideoPlayerSWActivity.class.getName())) {
				decoderValueTV.setText(hardSoftLabels[1]);
			} else {
				decoderValueTV.setText(hardSoftLabels[0]);
			}
		}
		settingDialog.show();
		// Message 12 is first queued here; restartSettingDialogTimer moves it back by five seconds
		// after each user action in the dialog.
		uiHandler.sendEmptyMessageDelayed(12, 5000);
	}

	void playNext() {
		// URL resolution involves network calls, so the next-episode work runs on its own thread.
		new Thread(new PlayNextRunnable(this)).start();
	}

	public final String resolveRedirectUrl(String urlString, VideoInfo videoInfo) {
		// Non-network URLs and video type 1 are returned unchanged without any request.
		if (!URLUtil.isNetworkUrl(urlString))
			return urlString;

 		String referer = videoInfo != null ? videoInfo.getReferer() : null;
 		if (videoInfo != null && videoInfo.getVideoType() == 1) {
 			return urlString;
 		}
 		
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(urlString);
		HttpContext localContext = new BasicHttpContext();

		// These values are sent as request headers.
		httpget.setHeader("Accept", "*/*");
		httpget.setHeader("Accept-Encoding", "gzip, deflate");
		httpget.setHeader("Accept-Language", "zh-cn");

		if (referer != null) {
			Logger.info(logTag2, "setting referer in getRedirectedUrl " + referer);
			httpget.setHeader("Referer", referer);
		}

		httpget.setHeader("User-Agent",
				"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");

		try {
			// Failures only set hasError; the code below still runs and falls back to the original
			// URL when the context holds no request.
			HttpResponse response = httpclient.execute(httpget,localContext);
			
			Logger.info(logTag2, "content type is " + response.getEntity().getContentType());
			Logger.info(logTag2, "status is " + response.getStatusLine().toString());
		} catch (ClientProtocolException e) {
			hasError = true;
			e.printStackTrace();
		} catch (IOException e) {
			hasError = true;
			e.printStackTrace();
		}

		try {
			// After execute, the context holds the last request and target host, including after
			// redirects, so joining the host URI with the request URI gives the final address. Any
			// exception there, such as missing attributes, returns the input URL.
			HttpUriRequest currentReq = (HttpUriRequest) localContext.getAttribute(ExecutionContext.HTTP_REQUEST);
			HttpHost currentHost = (HttpHost) localContext.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

			String realFlv = currentHost.toURI() + currentReq.getURI();

			Logger.info(logTag2, "real flv is at " + realFlv);

			return realFlv;
		} catch (Exception e) {
			return urlString;
		}
	}

	public final void startPlayback(int pos) {

		playedTime = 0;
		autoHideEnabled = true;
		seekPending = false;

		// Negative starting positions are clamped to 0.
		if (pos < 0) {
			pos = 0;
		}

		// With skip-intro on and a positive intro length, the start offset becomes that length in
		// milliseconds, for example 90 s gives playedTime 90000; the pos argument itself is passed
		// on unchanged.
		if (AppSettings.isSkipPreambles(activityContext) && currentSource != null) {
			if(currentSource.getVideoStart()>0){
				Logger.info(logTag2, "videostart = " + currentSource.getVideoStart());

				sendStatusMessage("已跳过片头");
				playedTime = currentSource.getVideoStart() * 1000;
			}
		}

		requestPlayback(pos);
	}
		@Override
		public final void playAssetItem(AssetItem assetItem) {
			if (assetItem != null) {
			
				String resourceCode = VideoPlayer4AliActivity.this.resourceCode; 
				this.autoHideEnabled = true;
				if(videoView!=null){
					videoView.release();
				}
				loadAsset(assetItem,resourceCode,false);
			}
		}
	public final void requestPlayback(int pos) {
		// Proceeds only with a non-empty playlist or with both play info and a source; otherwise
		// nothing happens.
		if ((playList != null && playList.size() != 0)||(currentPlayInfo != null && currentSource!=null)) {
			// A negative validity means the URLs never expire. Otherwise they are treated as stale
			// once validSeconds have passed since lastRequestTime. Example: validSeconds 300
			// expires the URLs 301 s after the request. When they are not stale, the real URL is
			// fetched straight away.
			if (currentPlayInfo.getValidSeconds() >= 0
					&& ((System.currentTimeMillis() - lastRequestTime) / 1000) > currentPlayInfo.getValidSeconds()) {
				Logger.info(logTag2,(playList.isEmpty() ? null : playList.getFirst().referer) + " is invalid!xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");

				Logger.info(logTag2,"this.valid = " + currentPlayInfo.getValidSeconds());

				// Stale URLs are refetched behind a progress dialog, with callbacks that receive
				// the same position for success and a separate one for errors.
				ActionDialog dialog = new ActionDialog(this);
				dialog.setMessage(getString(R.string.get_video_ing));
				dialog.setTask(new LoadEpisodeListTask(this, pos));
				dialog.setCallback(new EpisodeReadyCallback(this, pos));
				dialog.setErrorCallback(new LoadErrorCallback(this));
				dialog.start();
			} else {
				new Thread(new RealUrlLoaderRunnable(this, pos)).start();
			}
		}
	}
	/**
	 * 画面暂停时显示App二维码
	 */
	public final void showDownloadQrCode(){
		// Shows the pause panel: when assetHelper has a drawable, the ad area is widened to the
		// dp_950 dimension, centred and made visible, and the drawable becomes the ad image
		// background.
		if(assetHelper!=null ){
			placeholderDrawable = assetHelper.getDrawable();
			assetItems = assetHelper.getItems();
		}
		RelativeLayout twoCodeLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
		RelativeLayout qrlLayout = (RelativeLayout) findViewById(R.id.afpad_rly);
		ImageView adImage = (ImageView) findViewById(R.id.afp_ad);
		if(placeholderDrawable!=null){
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_950),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			twoCodeLayout.setLayoutParams(layoutParam);
			qrlLayout.setVisibility(View.VISIBLE);
			if(adImage!=null && assetItems!=null && assetItems.size()>0) {
				
			// Each iteration overwrites the three fields, so only the last item's title, photo and
			// show time remain.
			for(int i=0;i<assetItems.size();i++){
				assetTitle = assetItems.get(i).getTitle();
				assetSmallPhoto = assetItems.get(i).getSmallPhoto();
				assetShowTime = assetItems.get(i).getShowTime();
			}
			if(placeholderDrawable!=null)
				adImage.setBackgroundDrawable(placeholderDrawable);
			}
		}
		twoCodeLayout.setVisibility(View.VISIBLE);
		
		TextView twoCodeTitle = (TextView)findViewById(R.id.twocode_title);
		ImageView kanpianImg = (ImageView) findViewById(R.id.kanpian_img);
		ImageView twoCodeImg = (ImageView) findViewById(R.id.twocode_img_new);
		TextView twoCodeHint = (TextView)findViewById(R.id.twocode_hint);
		if(kanpianImg != null){
			try{
				// The logo is decoded once and the bitmap is reused on later pauses.
				if(logoBitmap==null)
					logoBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ksvodtv);
				kanpianImg.setImageBitmap(logoBitmap);	
				kanpianImg.setVisibility(View.VISIBLE);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(twoCodeTitle!=null){
			twoCodeTitle.setText(getString(R.string.label_kanpian));
		}
		try {
			// The QR bitmap is also built once; its content is the last item's show time or, when
			// that is empty, ApiUrls.defaultQrUrl, at 300x300.
			if(qrCodeBitmap==null){
				if(assetShowTime!=null && assetShowTime.length()>0){		
					qrCodeBitmap = CommonUtil.createQrBitmap(assetShowTime, 300, 300);
				}else{
					// 没有传入二维码内容时，加载默认二维码
					qrCodeBitmap = CommonUtil.createQrBitmap(ApiUrls.defaultQrUrl, 300, 300);
				}
			}
		} catch (final com.google.zxing.WriterException e) {		 
			qrCodeBitmap = null;
			e.printStackTrace();
		} catch (final OutOfMemoryError e) {		 
			qrCodeBitmap = null;
			e.printStackTrace();
		} catch (final Exception e) {	 
			qrCodeBitmap = null;
			e.printStackTrace();
		}
		// Without a QR bitmap the activity is asked to finish; the remaining lines still run and
		// set a null image.
		if(qrCodeBitmap==null){
			finish();
		}
		if(twoCodeImg!=null){
			twoCodeImg.setImageBitmap(qrCodeBitmap);
		}
		if(twoCodeHint!=null){					
			String qrString = this.getString(R.string.label_twocode_download_hint);
			twoCodeHint.setText(qrString);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.debug(logTag2, "onCreate");
		 // The display may report portrait first; swapping makes width the larger side, so
		 // 1080x1920 is stored as 1920x1080 for the scale modes.
		 Display d=getWindowManager().getDefaultDisplay();
         screenHeight = d.getHeight();
         screenWidth = d.getWidth();
        if(screenHeight>screenWidth){   // 屏幕先给高度，　我们有时候要调换一下,
        	int i = screenHeight;
            screenHeight = screenWidth;
            screenWidth = i;
             
        }
        setContentView(R.layout.videoplayer_activity_ali);
        headLayout = (LinearLayout) findViewById(R.id.videoplayer_head_ll);
        titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
        controllerLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);

        // An idle handler runs once the startup messages on this looper are done.
        Looper.myQueue().addIdleHandler(new StartupIdleHandler(this));
        subjectText = (TextView) findViewById(R.id.video_subject);
		urlPathText = (TextView) findViewById(R.id.video_url_path);
		videoView = (VideoView) findViewById(R.id.VideoView01);
		durationText = (TextView) findViewById(R.id.duration);
		hasPlayedText = (TextView) findViewById(R.id.has_played);

		prevButton = (ImageButton) findViewById(R.id.btn_prev);
		rewindButton = (ImageButton) findViewById(R.id.btn_rewind);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		// Play stays disabled until code elsewhere enables it.
		playButton.setEnabled(false);
		forwardButton = (ImageButton) findViewById(R.id.btn_forward);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		fullScreenButton = (ImageButton) findViewById(R.id.btn_fullscreen);
		playerSettingButton = (ImageButton) findViewById(R.id.btn_playersetting);
		// The settings button is hidden but still gets listeners, and finish and prev point focus
		// at it to close the focus loop of the bar.
		if(playerSettingButton!=null){
			playerSettingButton.setVisibility(View.GONE);
		}

		finishButton = (ImageButton) findViewById(R.id.btn_finish);
		if (finishButton != null) {
			finishButton.setNextFocusRightId(R.id.btn_playersetting);
		}

		if (prevButton != null) {
			prevButton.setNextFocusLeftId(R.id.btn_playersetting);
		}
		
		// The button shows the icon for the other mode, so in full screen it offers the default
		// size.
		fullScreen = AppSettings.isFullscreenEnabled(this.getApplication());
		if(fullScreen){
			fullScreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		}else{
			fullScreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		}
	
		if (fullScreen) {
			if (videoView != null) {
				applyScaleMode(0);
			}
		} else {
			if (videoView != null) {
				applyScaleMode(1);
			}
		}
		fullScreenButton.setOnClickListener(new FullScreenToggleListener(this));
		fullScreenButton.setOnFocusChangeListener(new AutoHideFocusListener(this));

		playerSettingButton.setOnClickListener(new ResetClickListener(this));
		playerSettingButton.setOnFocusChangeListener(new AutoHideFocusAltListener(this));

		finishButton.setOnClickListener(new CancelAndExitClickListener(this));
		finishButton.setOnFocusChangeListener(new AutoHideFocusSecondListener(this));
		
		prevButton.setOnClickListener(new PreviousEpisodeClickListener(this));
		prevButton.setOnFocusChangeListener(new PreviousButtonFocusListener(this));

		nextButton.setOnClickListener(new NextButtonClickListener(this));
		nextButton.setOnFocusChangeListener(new NextButtonFocusListener(this));

		playButton.setOnClickListener(new PlayButtonClickListener(this));
		playButton.setOnFocusChangeListener(new PlayButtonFocusListener(this));
		// ImageView.setAlpha(int) takes 0 to 255, so 187 leaves the buttons slightly see-through.
		prevButton.setAlpha(187);
		rewindButton.setAlpha(187);
		playButton.setAlpha(187);
		forwardButton.setAlpha(187);
		nextButton.setAlpha(187);
		rewindButton.setOnClickListener(new RewindButtonClickListener(this));
		rewindButton.setOnFocusChangeListener(new RewindButtonFocusListener(this));
		forwardButton.setOnClickListener(new ForwardButtonClickListener(this));
		forwardButton.setOnFocusChangeListener(new ForwardButtonFocusListener(this));

		seekBar = (SeekBar) findViewById(R.id.seekbar);

		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

		// Touches that this detector does not consume show the controller in onTouchEvent.
		gestureDetector = new GestureDetector(new VideoGestureListener(this));

		 videoView.setOnPreparedListener(new PlayerPreparedListener(this));
		 videoView.setOnSeekCompleteListener(new PlayerSeekCompleteListener(this));
		 videoView.setMySizeChangeLinstener(new PlayerSizeChangeListener(this));

		videoView.setOnErrorListener(new PlayerErrorListener(this));
		videoView.setOnCompletionListener(new PlayerCompletionListener(this));
			// Hides the status bar so the video can use the whole display.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		
		volumeBrightnessView = (View) findViewById(R.id.operation_volume_brightness);
		operationBackground=(ImageView)findViewById(R.id.operation_bg);
		operationPercent =(ImageView)findViewById(R.id.operation_percent);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);  
        // The maximum stream volume scales the 0.1 steps and the percent bar in adjustVolume.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

	}

	@Override
	protected void onDestroy() {
		Logger.debug(logTag2, "onDestroy");
		 

		// Saves the segment index and offset under keys built from referer and valid; for asset
		// type 10 also under "assetId_assetType" keys, for example "123_10_playedTime".
		if (playList != null && playList.size() > 0 && currentPlayInfo != null) {
			SharedPreferences.Editor editor = getSharedPreferences(this.getString(R.string.video_progress_settings), 0).edit();

			editor.putInt(currentPlayInfo.getReferer() + "_" + currentPlayInfo.getValid() + "_position", this.playIndex);
			editor.putInt(currentPlayInfo.getReferer() + "_" + currentPlayInfo.getValid() + "_playedTime", playedTime);
			if(getIntent().getIntExtra("assetType", 0)==10){
				// A finished video stores -100 instead of its offset; the per-asset index is
				// written only for multi-segment lists, and -1 when playIndex is past the end.
				if(!completed){
					editor.putInt(getIntent().getLongExtra("assetId", 0)+"_"+getIntent().getIntExtra("assetType", 0) + "_playedTime", playedTime);	
				}else{
					editor.putInt(getIntent().getLongExtra("assetId", 0)+"_"+getIntent().getIntExtra("assetType", 0) + "_playedTime", -100);	
				}
				if(playList!=null && playList.size()>1){
					editor.putInt(getIntent().getLongExtra("assetId", 0)+"_"+getIntent().getIntExtra("assetType", 0) + "_position", playIndex < playList.size()?playIndex:-1);
				}	
			}
			
			editor.commit();
		}

		// Stopping messages 0 and 1 before releasing the player keeps the handler from touching a
		// released view.
		uiHandler.removeMessages(0);
		uiHandler.removeMessages(1);
		
		if (videoView != null) {
			videoView.release();
		}

		super.onDestroy();
	 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = true;
		Logger.info(logTag2,"onKeyDown--"+keyCode);
		// Stop while playing acts as a pause: the controller stays visible without a hide timer,
		// the loading area shows "暂停中" with its spinner hidden, and the QR panel opens if present.
		if(keyCode==KeyEvent.KEYCODE_MEDIA_STOP && videoView.isPlaying() ){
			pausedByUser = true;
			videoView.pause();
			playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);

			uiHandler.removeMessages(0);
			cancelHideController();  // 取消控制条自动消失
			showController();
			LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
			if(loadingLayout != null && !videoView.isPlaying()) {
				loadingLayout.setVisibility(View.VISIBLE);
				TextView reqsourceText = (TextView)findViewById(R.id.request_resourcename);
				if(reqsourceText!=null) {
					reqsourceText.setText("暂停中");
					ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_progress);
					if(progressBar!=null){
						progressBar.setVisibility(View.GONE);
					}
				}
			}
			RelativeLayout twoCodeLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
			if(twoCodeLayout!=null){
				shouldResume = false;
				showDownloadQrCode();		 
			}
			// Flips the play/pause toggle so the next play/pause key resumes.
			this.autoHideEnabled = !this.autoHideEnabled;
			returnVal = super.onKeyDown(keyCode, event);
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

			// Only with the controller hidden do these keys get special meaning; with it visible
			// they go to super for normal focus moves, and MENU always does.
			if (keyCode != KeyEvent.KEYCODE_MENU && controllerLayout != null && controllerLayout.getVisibility()
					!= View.VISIBLE) {
				
				// Up and down change volume by a tenth of the maximum, unless the visible pause
				// panel holds focus, in which case they only show the controller.
				if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					// 二维码有焦点时只显示控制条，否则上键加音量
					RelativeLayout twoCodeLayout = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
					if(twoCodeLayout!=null && twoCodeLayout.hasFocus() && twoCodeLayout.getVisibility()==View.VISIBLE){
						showController();
						return true;
					}
					
					hideHandler.removeMessages(0);
					hideHandler.sendEmptyMessageDelayed(0, 1000);
					adjustVolume(0.1f);
					
					return true;
				}else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN) {
					// 二维码有焦点时只显示控制条，否则下键减音量
					RelativeLayout twoCodeLayout = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
					if(twoCodeLayout!=null && twoCodeLayout.hasFocus() && twoCodeLayout.getVisibility()==View.VISIBLE){
						showController();
						return true;
					}
					hideHandler.removeMessages(0);
					hideHandler.sendEmptyMessageDelayed(0, 1000);
					adjustVolume(-0.1f);
					
					return true;
				}
				showController();
				
				if (autoHideEnabled)
					scheduleHideController();

				// Left and right move focus to the seek bar and seek on the player; center and
				// enter focus the play button. Each of these, and any other key here, is consumed
				// after the controller is shown.
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						if (videoView != null) {	 
							isSeeking = true;
							playButton.clearFocus();
							seekBar.requestFocus();						
							videoView.rewind();		 
						}
						return true;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (videoView != null) {	 
							isSeeking = true;
							playButton.clearFocus();
							seekBar.requestFocus();
							videoView.fastForward();						 
						}
						return true;
					case KeyEvent.KEYCODE_DPAD_CENTER:
						playButton.requestFocus();
						return true;
					case KeyEvent.KEYCODE_ENTER:
						playButton.requestFocus();
						return true;
					default:
						return true;
				}
			}
			returnVal = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
			// autoHideEnabled false means paused, so this press resumes, restarts the hide timer
			// and progress message 0, and hides the QR panel; true means playing, so it pauses as
			// the stop key does.
			if (!autoHideEnabled) {
				pausedByUser = false;
				videoView.start();
				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
				scheduleHideController();
				if (!uiHandler.hasMessages(0))
					uiHandler.sendEmptyMessage(0);
				
				RelativeLayout twoCodeLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
				if(twoCodeLayout!=null){
					twoCodeLayout.setVisibility(View.GONE);
				}
			} else {
				pausedByUser = true;
				videoView.pause();
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);

				uiHandler.removeMessages(0);
				cancelHideController();
				showController();
				LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
				if(loadingLayout != null && !videoView.isPlaying()) {
					loadingLayout.setVisibility(View.VISIBLE);
					TextView reqsourceText = (TextView)findViewById(R.id.request_resourcename);
					if(reqsourceText!=null) {
						reqsourceText.setText("暂停中");
						ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_progress);
						if(progressBar!=null){
							progressBar.setVisibility(View.GONE);
						}
					}
				}
				
				RelativeLayout twoCodeLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
				if(twoCodeLayout!=null){
					showDownloadQrCode();
					shouldResume = false;
				}
			}
			autoHideEnabled = !autoHideEnabled;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the controller visible, back only hides it and the QR panel and returns false
			// without calling super, so this press does not reach the default back handling there.
			if(this.controllerLayout!=null && this.controllerLayout.getVisibility()==View.VISIBLE){				
				this.hideController();	
				RelativeLayout twoCodeLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
				if(twoCodeLayout!=null ){
					twoCodeLayout.setVisibility(View.GONE);
				}
				return false;
			}
			uiHandler.removeMessages(0);
			returnVal = super.onKeyDown(keyCode, event);
		} else if (keyCode == this.KEY_SETTINGS) {

        	// The custom settings key toggles the scale mode, and the event counts as handled.
        	toggleFullScreen();
            
		}
		else {
			returnVal = super.onKeyDown(keyCode, event);
		}

		return returnVal;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.info(logTag2, "handling new Intent");
		// setIntent is not called, so getIntent still returns the launch intent and the new one's
		// extras are ignored.
		autoHideEnabled = true;
	}
	@Override
	protected void onPause() {
		try{
			
			// Both flags are cleared before anything can throw, so onResume skips the reload and
			// the next play/pause key resumes.
			shouldResume = false;
			autoHideEnabled = false;
			if(!keepPlayedTime) {
				playedTime = videoView.getCurrentPosition();
			}
			keepPlayedTime = false;
			
			Logger.debug(logTag2, "onPause " + playedTime);
			videoView.pause();
			playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			// Same progress keys as onDestroy, skipped when skipSavePosition is set.
			if (playList != null && playList.size() > 0 && currentPlayInfo != null && !skipSavePosition) {
				SharedPreferences.Editor editor = getSharedPreferences(this.getString(R.string.video_progress_settings), 0).edit();
	
				editor.putInt(currentPlayInfo.getReferer() + "_" + currentPlayInfo.getValid() + "_position", this.playIndex);
				editor.putInt(currentPlayInfo.getReferer() + "_" + currentPlayInfo.getValid() + "_playedTime", playedTime);
				if(getIntent().getIntExtra("assetType", 0)==10){
					if(!completed){
						editor.putInt(getIntent().getLongExtra("assetId", 0)+"_"+getIntent().getIntExtra("assetType", 0) + "_playedTime", playedTime);	
					}else{
						editor.putInt(getIntent().getLongExtra("assetId", 0)+"_"+getIntent().getIntExtra("assetType", 0) + "_playedTime", -100);	
					}
					if(playList!=null && playList.size()>1){
						editor.putInt(getIntent().getLongExtra("assetId", 0)+"_"+getIntent().getIntExtra("assetType", 0) + "_position", playIndex < playList.size()?playIndex:-1);	
					}	
				}
				
				editor.commit();
			}
			
			// Only for the "tcltv" partner string and with no earlier error, a background thread
			// is started after pausing.
			if(this.getString(R.string.partner).equals("tcltv")){
				if(!hasError){
					new Thread(new DelayedPlaybackRunnable(this)).start();
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.debug(logTag2, "onResume");
		if (shouldResume) {
			loadAsset(null,null,true);
		}
		shouldResume = true;

		super.onResume();

		// App info is loaded on a thread only while refererHelper is still null.
		if (refererHelper == null) {
			new AppInfoLoaderThread(this).start();
		}
		
		// Unbinds any earlier binding before binding again, so each resume holds one connection.
		if(serviceBound) {
			this.unbindService(this.serviceConnection);
			serviceBound = false;
		}
		
		Intent intent = new Intent();
		intent.setAction("com.allavel.vodapp4tv.PlayerService.START");
		// A service intent must name its package; the player service belongs to this app.
		intent.setPackage(getPackageName());
		this.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	private ServiceConnection serviceConnection = new MessengerServiceConnection(this);
	
	/**
	 * Handles service commands on the UI thread: the handler is built with the activity, so it
	 * uses that thread's looper.
	 */
	final class ClientMessageHandler extends Handler {

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			// Replies with code 5 and the playing state as a Boolean; the reply is skipped while
			// no service messenger is known.
			case 6:
				try {					
					Message responseMessage = Message.obtain(null,5);
					responseMessage.obj = videoView.isPlaying();
					if(serviceMessenger != null) {
						serviceMessenger.send(responseMessage);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			case 7:
				pausedByUser = false;
				videoView.start();
				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
				scheduleHideController();
				if (!uiHandler.hasMessages(0))
					uiHandler.sendEmptyMessage(0);
				break;
			case 8:
				pausedByUser = true;
				videoView.pause();
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);

				uiHandler.removeMessages(0);
				cancelHideController();
				showController();
				LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
				if(loadingLayout != null && !videoView.isPlaying()) {
					loadingLayout.setVisibility(View.VISIBLE);
					TextView reqsourceText = (TextView)findViewById(R.id.request_resourcename);
					if(reqsourceText!=null) {
						reqsourceText.setText("暂停中");
						ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_progress);
						if(progressBar!=null){
							progressBar.setVisibility(View.GONE);
						}
					}
				}
				break;
			// Stops and finishes; the reply is sent after release, so it reports the state of the
			// released player.
			case 9:
				Log.d(logTag2,"Receive MSG_CLIENT_STOP message.");
				videoView.release();

				try {					
					Message responseMessage = Message.obtain(null,5);
					responseMessage.obj = videoView.isPlaying();
					if(serviceMessenger != null) {
						serviceMessenger.send(responseMessage);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				finish();
				break;
			case 10:
				videoView.fastForward();
				showController();
				break;
			case 11:
				Log.d(logTag2,"Receive MSG_CLIENT_GET_PLAYBACK message.");
				break;
			case 100:
                  
				hideHandler.removeMessages(0);
                hideHandler.sendEmptyMessageDelayed(0, 1000);
                
                // The value is a fraction of maximum volume. -1 acts as mute toggle: with max 15
                // and volume 6 it records lastVolume 6 and adjustVolume(-1) clamps to 0; the next
                // -1 sees 0 and uses (6-0)/15 = 0.4, restoring volume 6.
                float volValue = Float.parseFloat(msg.obj.toString());
                if(volValue == -1.0f) {// -1 表示按静音前记录的音量恢复
                	int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                	
                	Logger.warning(logTag2,
							"===========volume:" + volValue + ",current:" + volume + ",lastVolume:" + lastVolume);

					if(volume == 0) {
                		volValue = (float)(lastVolume - volume)/(float)maxVolume;
                	} else {
                		lastVolume = volume;
                	}
                }
                
                adjustVolume(volValue);
				 
				break;
			case 101:
				videoView.rewind();
				showController();
				break;
			// Echoes the request object back with code 102 before finishing.
			case 103:
				
				videoView.release();

				try {					
					Message responseMessage = Message.obtain(null,102);
					responseMessage.obj = msg.obj;
					if(serviceMessenger != null) {
						serviceMessenger.send(responseMessage);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				finish();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}
	/**
	 * Passed to the service by the connection so the service can send the codes handled above.
	 */
	final Messenger clientMessenger = new Messenger(new ClientMessageHandler());
	
	@Override
	protected void onStop() {
		super.onStop();
		// Message 4 is sent right after unbinding, through the messenger kept from the connection.
		if(serviceBound) {
			this.unbindService(this.serviceConnection);
			serviceBound = false;
			try {
				Message msg = Message.obtain(null, 4);
				if(serviceMessenger != null) {
					serviceMessenger.send(msg);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Logger.warning(logTag2,"=========unbindService============");
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches the detector does not consume show the controller and restart its hide timer
		// when auto-hide is on.
		boolean retVal = gestureDetector.onTouchEvent(ev);

		Logger.info(logTag2, "gesture result is " + retVal);
		if (!retVal) {
			showController();
			if (autoHideEnabled)
				scheduleHideController();
			retVal = super.onTouchEvent(ev);
		}

		return retVal;
	}

	/**
	 * One playable part: its title, URL and optional referer. title and url must not be null,
	 * because they are copied.
	 */
	public final class StreamSegment implements Cloneable {
		final String title;
		final String url;
		final String referer;

		public StreamSegment(String title, String url, String referer) {
			this.title = new String(title);
			this.url = new String(url);
			if (referer != null) {
				this.referer = new String(referer);
			} else {
				this.referer = null;
			}
		}

		@Override
		public final Object clone() {
			Object o = null;
			try {
				o = super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return o;
		}
	}
}
