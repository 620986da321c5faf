/*
 * A full-screen video player activity driven by the TV remote and by touch. startPlay and
 * requestPlayback start worker threads that resolve an episode's play sources through ContentApi
 * and FlvInfoFetcher (loadEpisode), keep the source list in sourceNames and sourceUrls, and pass
 * results to the UI thread through runOnUiThread and handler3 messages. Key events and the
 * controller buttons play, pause, seek, change volume, switch sources and open a settings dialog
 * whose rows change stored preferences, and switching decoder restarts playback in another player
 * activity with the current item in the intent. Playback progress is written to shared preferences
 * in onPause and onDestroy under keys built from the resolved video's referer and valid values.
 */
package com.allavel.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import com.allavel.vodapp4tv.R;

import com.allavel.common.AppException;
import com.allavel.common.AppSettings;
import com.allavel.common.ChannelIdStore;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.util.CommonUtil;
import com.allavel.vodapp4tv.ApiUrls;

import io.vov.vitamio.LibsChecker;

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
import org.apache.http.protocol.HttpContext;

/**
 * Listener, handler and runnable classes are built with this activity in their constructors, and
 * the package-private fields and static helpers that take the activity give them access to its
 * playback state.
 */
public class VideoPlayerSWActivity_tcl extends PlayerSuperAcctivity {
	
	
    /**
     * Static, so every instance shares it; onCreate assigns both values so that screenWidth is the
     * larger side, and applyScale sizes the video view from them.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    
    
    /**
     * Shown and hidden together with controllerLayout by showController and hideController.
     */
    private RelativeLayout titleLayout;
    /**
     * Volume overlay made visible by onVolumeSlide; onKeyDown queues message 0 on controlHandler
     * one second after each volume key.
     */
    View volumeBrightnessView;
    private ImageView operationBgView;
    /**
     * Its width is set to the volume fraction of the operation_full view's width, so it works as a
     * level bar.
     */
    private ImageView operationPercentView;
    private AudioManager audioManager;
    /**最大声音**/
    private int maxVolume;
    
    LinearLayout headLayout;
    LinearLayout controllerLayout;
	Context context = this;
	
	TextView durationView = null;
	TextView hasPlayedView = null;
	SeekBar seekBar = null;
	
	private boolean pendingFlag = false;
	
	/**
	 * When false, showSettings hides the series row whatever the asset type.
	 */
	boolean hasSeries = false;
	/**
	 * Passed as the referer when playAssetItem starts a new item, so the new item plays from the
	 * same source; also used as the source name fallback in showSettings.
	 */
	String resourceCode = "";
	/**
	 * Sent as episodeCount in the stop broadcast and passed on as assetTotal when the decoder is
	 * switched.
	 */
	int assetTotal = 0;
	
	/**
	 * Message code used on controlHandler by the volume keys, not a key code.
	 */
	private final int KEY_UP_UNUSED = 0;
	/**
	 * Argument to applyScale that selects the aspect-preserving size; 0 selects the stretched
	 * size.
	 */
	private final int SCALE_ORIGINAL = 1;
	private final int KEY_MENU_CODE = 9;
	/**
	 * Message code that showSettings posts on handler3 five seconds after showing the dialog;
	 * restartSettingsTimeout removes and reposts the same code.
	 */
	private final int KEY_MEDIA_CODE = 12;
	/**
	 * Tracks controller visibility; it changes only when controllerLayout exists.
	 */
	boolean controlsVisible = true;
	
	private ImageButton prevButton = null;
	private ImageButton rewindButton = null;
	ImageButton playButton = null;
	private ImageButton forwardButton = null;
	private ImageButton nextButton  = null;
    private ImageButton fullscreenButton = null;
    private ImageButton settingsButton = null;
    private ImageButton finishButton = null;
    /**
     * Decoded once on first use in showTwoCodePanel and reused, as is qrCodeBitmap.
     */
    private Bitmap logoBitmap = null;
    private Bitmap qrCodeBitmap = null;
	
	VitamioVideoView videoView = null;
	
	TextView subjectView = null;
	TextView urlPathView = null;
	
	private GestureDetector gestureDetector = null;
	String logTag4 = VideoPlayerSWActivity_tcl.class.getSimpleName();
	
	/**
	 * List of segments for the current episode; a non-empty list is the condition for writing
	 * progress in onPause and onDestroy.
	 */
	public LinkedList<PlaySource> playList = new LinkedList<PlaySource>();
	CharSequence[] speedLabels = null;
	/**
	 * Index of the current segment within the episode; the stop broadcast multiplies the duration
	 * by it, and it is saved under the "_position" keys.
	 */
	int currentIndex2 = -1;
	/**
	 * Position read from videoView.getCurrentPosition in onPause, unless the user paused; reset to
	 * 0 by playEpisode and saved under the "_playedTime" keys.
	 */
	int playedTime = 0;
	/**
	 * Mirrors the stored fullscreen preference, read in onCreate and written through
	 * setFullscreenFlag.
	 */
	boolean fullscreen = false;
	/**
	 * True while playback is meant to run; the play/pause key flips it after acting on its old
	 * value, and onPause sets it false.
	 */
	boolean playing = true;
	/**
	 * Start of the window for the url expiry check in requestPlayback, which compares elapsed
	 * seconds since this value with validSeconds.
	 */
	long lastCheckTime = 0;
	String assetName = "";
	String assetImage = "";
	/**
	 * First source returned by loadEpisode, or null when that source does not match the requested
	 * referer.
	 */
	com.allavel.common.model.PlaySource currentSource = null;
	/**
	 * Resolved video whose referer and valid values form the progress keys, and whose validSeconds
	 * drives the expiry check.
	 */
	VideoInfo currentAsset4 = null;
	AssetItem currentItem = null;
	List<AssetItem> itemList = null;
	boolean loadingFlag = false;
	boolean completedFlag = false;
	/**
	 * Set on each load or redirect failure; onPause starts DelayedSetupRunnable only while it is
	 * false.
	 */
	boolean errorFlag = false;
	/**
	 * Set when D-pad left or right starts seeking from a hidden controller; cleared by
	 * clearSeekingFlag.
	 */
	boolean seekingFlag = false;
	/**
	 * When true, onPause skips writing progress; onDestroy writes it regardless.
	 */
	boolean exitingFlag = false;
	/**
	 * True at creation, so the first onResume calls startPlay; onPause clears it, so the onResume
	 * that follows a pause skips startPlay and sets it true again.
	 */
	private boolean resumeFlag = true;
	/**
	 * When set, onPause keeps the existing playedTime instead of reading the current position,
	 * then clears the flag.
	 */
	boolean pausedByUserFlag = false;
	boolean pausedFlag = false;
	/**
	 * Once set, type 10 progress is saved as -100 in place of the played time.
	 */
	boolean finishedFlag = false;
	
	/**
	 * While null, each onResume starts ServiceInitThread; when non-null, showSettings looks up the
	 * source name through ChannelIdStore.
	 */
	ChannelIdStore referrerHelper = null;
	/**
	 * Codes used on it in this file: 0 is posted when playback resumes and removed on pause, stop,
	 * source switch, Back and destroy; 1 is the delayed controller hide; 9 carries a string from
	 * sendPlayMessage; 12 is the settings dialog delay.
	 */
	Handler handler3 = new PlaybackHandler3(this);
	
	/**
	 * Custom key code that onKeyDown handles by toggling fullscreen and marking the key as
	 * handled.
	 */
	private final int KEY_SETTINGS_CODE =  10064;
	/**
	 * Parallel arrays filled by the first loadEpisode that returns sources and kept on later
	 * loads; currentSourceIndex indexes both.
	 */
	String[] sourceNames = null;
	String[] sourceUrls = null;
	/**
	 * Index into sourceNames and sourceUrls, -1 until loadEpisode finds the requested referer on
	 * the first load.
	 */
	int currentSourceIndex = -1;
	/**
	 * Volume read at the start of each onVolumeSlide call and used as the base for the change,
	 * clamped at 0.
	 */
	private int savedVolume = -1;
	/**
	 * Receives message 0 one second after each volume key press; earlier pending copies are
	 * removed first, so one is queued at a time.
	 */
	Handler controlHandler = new HideViewHandler3(this); 
	
	/**
	 * Rebuilt by every showSettings call; the toggle helpers update its value labels only when it
	 * is non-null.
	 */
	Dialog settingsDialog = null;
	/**
	 * Step values that match the 10 and -10 switchSource compares against to move forward or back.
	 */
	private final int SEEK_STEP = 10;
	private final int SEEK_STEP_BACK = -10;
	
	/**
	 * Index 1 is shown when fullscreen is on and index 0 when it is off; switchLabels follows the
	 * same rule for skip preambles.
	 */
	private String[] screenModeLabels = new String[] { "原始", "全屏" };
	String[] switchLabels = new String[] { "关", "开" };
	String[] decoderLabels = new String[] { "硬解", "软解" };
	/**
	 * Shared by all the settings rows in showSettings.
	 */
	View.OnFocusChangeListener focusListener = new SettingFocusListener(this);
	
	/**
	 * Clears seekingFlag and returns false, so a caller can hand the result straight back as its
	 * own return value.
	 */
	static boolean clearSeekingFlag(VideoPlayerSWActivity_tcl activity) {
		activity.seekingFlag = false;
		return false;
	}
	
	static void sendPlayStopBroadcast(VideoPlayerSWActivity_tcl activity) {
		try {
			// position across all segments of the current episode
			int position = (int) activity.videoView.getDuration() * activity.currentIndex2 + activity.playedTime;
			// A zero position sends no broadcast; any exception, such as a null currentItem, is
			// printed and dropped.
			if (position != 0) {
				Intent intent = new Intent();
				intent.setAction("com.tv.playstop");
				intent.putExtra("srcApp", activity.getApplicationInfo().packageName + ".PlayVideoReceiver");
				intent.putExtra("videoId", activity.currentItem.getAssetId() + "|" + activity.currentItem.getAssetType());
				intent.putExtra("videoName", activity.assetName);
				intent.putExtra("videoImgUrl", activity.assetImage);
				// Asset type 12 identifies the episode by its showtime, other types by their idx.
				if (activity.currentItem.getAssetType() == 12) {
					intent.putExtra("episodeId", activity.currentItem.getItemId() + "|" + activity.resourceCode + "|" + activity.currentItem.getShowtime());
				}
				else {
					intent.putExtra("episodeId", activity.currentItem.getItemId() + "|" + activity.resourceCode + "|" + activity.currentItem.getIdx());
				}
				intent.putExtra("episodeName", activity.currentItem.getDisplayName(activity.assetName));
				intent.putExtra("episodeCount", activity.assetTotal);
				intent.putExtra("currentPosition", position);
				intent.putExtra("duration", activity.videoView.getDuration() * (activity.currentIndex2 + 1));
				activity.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks the pause as user-initiated for onPause and returns true, so a caller can return it as
	 * handled.
	 */
	static boolean setPausedByUser(VideoPlayerSWActivity_tcl activity) {
		activity.pausedByUserFlag = true;
		return true;
	}
	
	/**
	 * Removing the pending message first keeps a single message 12 queued, pushed back to five
	 * seconds from now.
	 */
	static void restartSettingsTimeout(VideoPlayerSWActivity_tcl activity) {
		activity.handler3.removeMessages(12);
		activity.handler3.sendEmptyMessageDelayed(12, 5000L);
	}
	
	/**
	 * Flips the stored skip-preambles setting and shows the matching switch label when the dialog
	 * exists; the change is stored even with no dialog.
	 */
	static void toggleSkipPreambles(VideoPlayerSWActivity_tcl activity) {
		TextView skipPreamblesValue = null;
		if (activity.settingsDialog != null)
			skipPreamblesValue = (TextView) activity.settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);
		
		if (!AppSettings.isSkipPreambles(activity.context)) {
			AppSettings.setSkipPreambles(activity.context, true);
			if (skipPreamblesValue != null)
				skipPreamblesValue.setText(activity.switchLabels[1]);
		}
		else {
			AppSettings.setSkipPreambles(activity.context, false);
			if (skipPreamblesValue != null)
				skipPreamblesValue.setText(activity.switchLabels[0]);
		}
	}
	
	/**
	 * Comparing the context's runtime class name with this class picks the target: in this class
	 * the third-party player key is stored false and VideoPlayerV4Activity starts, otherwise it is
	 * stored true and VideoPlayerSWActivity starts. The current item, its source bounds and the
	 * asset fields go into the new intent, then this activity sets result 0 and finishes.
	 */
	static void switchDecoder(VideoPlayerSWActivity_tcl activity) {
		TextView swValue = null;
		if (activity.settingsDialog != null)
			swValue = (TextView) activity.settingsDialog.findViewById(R.id.setting_sw_value_tv);
		
		Class<?> targetClass;
		if (activity.context.getClass().getName().equals(VideoPlayerSWActivity_tcl.class.getName())) {
			AppSettings.setDefaultBoolean(activity.getApplication(),
					activity.getString(R.string.setting_thirdparty_videoplayer_key), false);
			if (swValue != null)
				swValue.setText(activity.decoderLabels[0]);
			targetClass = VideoPlayerV4Activity.class;
		}
		else {
			AppSettings.setDefaultBoolean(activity.getApplication(),
					activity.getString(R.string.setting_thirdparty_videoplayer_key), true);
			if (swValue != null)
				swValue.setText(activity.decoderLabels[1]);
			targetClass = VideoPlayerSWActivity.class;
		}
		
		Intent intent = new Intent();
		intent.setClass(activity.context, targetClass);
		if (activity.currentItem != null) {
			intent.putExtra("assetName", activity.assetName);
			intent.putExtra("smallphoto", activity.assetImage);
			intent.putExtra("assetId", activity.currentItem.getAssetId());
			intent.putExtra("assetType", activity.currentItem.getAssetType());
			intent.putExtra("itemId", activity.currentItem.getItemId());
			intent.putExtra("idx", activity.currentItem.getIdx());
			intent.putExtra("showtime", activity.currentItem.getShowtime());
			intent.putExtra("isOnline", true);
			intent.putExtra("resourceCode", activity.resourceCode);
			intent.putExtra("assetTotal", activity.assetTotal);
			intent.putExtra("isShowBreakPointPlayDialog", 2);
			// Type 10 assets are launched without the needAutoPlayNext extra.
			if (10 != activity.currentItem.getAssetType())
				intent.putExtra("needAutoPlayNext", true);
			intent.putExtra("assetItem", activity.currentItem);
			if (activity.currentSource != null) {
				intent.putExtra("videostart", activity.currentSource.getVideoStart());
				intent.putExtra("videoend", activity.currentSource.getVideoEnd());
			}
		}
		else {
			// With no current item, the launch intent is reused with its class changed, so the new
			// activity receives the same extras plus the break-point dialog flag.
			intent = activity.getIntent();
			intent.setClass(activity.context, targetClass);
			intent.putExtra("isShowBreakPointPlayDialog", 2);
		}
		activity.startActivity(intent);
		activity.setResult(0);
		activity.finish();
	}
	
    /**
     * Runs on the caller's thread and may block on the network. It throws AppException for a null
     * result (network error) or an empty one (not found), sets errorFlag before any failure, and
     * offers a dialog on the UI thread when the first source is not the requested referer or its
     * urls are unusable. A null or unusable VideoInfo is still returned in those dialog cases.
     */
    VideoInfo loadEpisode(int assetType, long assetID, long episodeID, String referer) throws AppException {
    	VideoInfo retVal = null;
    	
		List<com.allavel.common.model.PlaySource> results = ContentApi.getPlayUrls(getApplication(), assetType, assetID, episodeID, referer);
		// Null and empty results are told apart so the user sees a network error or a not-found
		// message.
		if (results == null) {
			errorFlag = true;
			throw new AppException(getString(R.string.epg_exception_networkerror));
		}
		else if (results.size() == 0) {
			errorFlag = true;
			throw new AppException(getString(R.string.epg_exception_notfound));
		}
		else {
			// The first returned source is the candidate; the later ones only feed the name and
			// url arrays.
			currentSource = results.get(0);
			String[] names = new String[results.size()];
			String[] urls = new String[results.size()];
			for (int i = 0; i < results.size(); ++i) {
				com.allavel.common.model.PlaySource src = results.get(i);
				names[i] = src.getResourceName();
				urls[i] = src.getResourceCode();
				
				// The matching index is recorded only while sourceNames is still null, that is on
				// the first load, so later loads keep the index chosen by switchSource.
				if (src.getResourceCode().equals(referer)) {
					if (sourceNames == null)
						currentSourceIndex = i;
				}
			}
			if (sourceNames == null)
				sourceNames = names;
			if (sourceUrls == null)
				sourceUrls = urls;
			
			// not available source
			if (!currentSource.getResourceCode().equals(referer)) {
				// Only the first source is checked against the referer. Example: referer "b" with
				// sources [a, b] records currentSourceIndex 1 on the first load, yet currentSource
				// becomes null and the source dialog is shown.
				currentSource = null;
				errorFlag = true;
				Logger.log(logTag4, "1来源无法播放");
				runOnUiThread(new SourceFailDialogRunnable(this, names, urls, referer));
				Logger.log(logTag4, "3来源无法播放");
			}
			else {
				Logger.log(logTag4, "4继续");
				try {
					// A url holding "|" after its first character is split into parts; a leading
					// "|" gives index 0 and takes the single-url branch.
					if (currentSource.getUrl().indexOf("|") > 0) {
						String[] strs = currentSource.getUrl().split("\\|");
						for (int i = 0; i < strs.length; i++) {
							String s = strs[i];
							// The first part yields the VideoInfo, built from a copy of the
							// source's fields with this part's url; later parts only append their
							// urls to it.
							if (retVal == null) {
								com.allavel.common.model.PlaySource videoSource = new com.allavel.common.model.PlaySource();
								videoSource.setFileType(currentSource.getFileType());
								videoSource.setHd(currentSource.getHd());
								videoSource.setResourceCode(currentSource.getResourceCode());
								videoSource.setResourceName(currentSource.getResourceName());
								videoSource.setUrl(s);
								retVal = FlvInfoFetcher.fetchFlvInfo(getApplication(), videoSource, false);
							}
							else {

								// A failing later part sets errorFlag but keeps the urls already
								// gathered, so playback can go on with fewer segments.
								try {
									ArrayList<String> list = FlvInfoFetcher.fetchFlvUrls(s, getApplication(), currentSource.getHd());
									retVal.getUrls().addAll(list);
								} catch (AppException e) {
									errorFlag = true;
									e.printStackTrace();
								}
							
							}
						}
					}
					else {
						retVal = FlvInfoFetcher.fetchFlvInfo(getApplication(), currentSource, false );
					}
					
				} catch (AppException e) {
					errorFlag = true;
					throw e;
				}
				// Accepted only when the result code is "0" and the url list has a non-null first
				// entry; anything else offers the play-failure dialog.
				if (retVal == null || !retVal.getResultCode().equals("0") || retVal.getUrls() == null || retVal.getUrls().size() == 0 || retVal.getUrls().get(0) == null ) {
					errorFlag = true;
					Logger.log(logTag4, "1来源无法播放");
					runOnUiThread(new PlayFailDialogRunnable(this, names, urls, referer));
				}
			}
		}
		return retVal;
    }   	
	
    
    /**
     * 滑动改变声音大小
     * 
     * @param percent
     */
    void onVolumeSlide(float percent) {
    	// Adds percent of the maximum volume to the current volume and clamps to 0..maxVolume.
    	// Example: max 15, current 7, percent 0.1 gives (int)1.5 = 1 and a target of 8; percent
    	// -0.1 gives (int)-1.5 = -1 and a target of 6. Any exception, including a zero maxVolume,
    	// is printed and dropped.
    	try {
    		int index = 0;
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (savedVolume < 0)
                savedVolume = 0;
            
            // 显示
            operationBgView.setImageResource(R.drawable.videoplayer_volumn_bg);
            volumeBrightnessView.setVisibility(View.VISIBLE);
        
            // A negative target leaves index at its initial 0, so the volume floors at silence.
            int target = (int) (maxVolume * percent) + savedVolume;
            if (target > maxVolume)
                index = maxVolume;
            else if (target >= 0)
                index = target;
        
            // 变更声音
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        
            // 变更进度条
            ViewGroup.LayoutParams lp = operationPercentView.getLayoutParams();
            // Scales the bar to the full bar's width. Example: index 8, full width 150, maxVolume
            // 15 gives 80.
            lp.width = index * findViewById(R.id.operation_full).getLayoutParams().width / maxVolume;
            operationPercentView.setLayoutParams(lp);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
    /**
     * Changes only the layout size of the video view; with no video view it does nothing.
     */
    private void setVideoSize(int w, int h) {
    	if (videoView != null) {
	    	ViewGroup.LayoutParams params = videoView.getLayoutParams();
	    	
	    	params.height = h;
			params.width = w;
	    	videoView.setLayoutParams(params);
    	}
    }
    	
    
	/**
	 * param assetItem - if null then resume current asset, used by onResume()
	 * param resourceCode - if null then extract referer from parsed assetItem
	 * param resume - if true then resume playback of current asset
	 */
    void startPlay(AssetItem assetItem, String resourceCode, boolean resume) {
    	// Each call starts a new thread running PlayerSetupRunnable and returns at once; see the
    	// javadoc above for how null arguments are read.
    	Thread thread = new Thread(new PlayerSetupRunnable(this, assetItem, resourceCode, resume));
    	thread.start();
    }
    
    /**
     * Posts message 9 carrying the string to handler3, which runs it on the handler's thread.
     */
    static void sendPlayMessage(VideoPlayerSWActivity_tcl activity, String obj) {
    	Message message = Message.obtain(activity.handler3);
    	message.what = 9;
    	message.obj = obj;
    	message.sendToTarget();
    }
    
	/**
	 * Keeps the field and the stored preference in step.
	 */
	private void setFullscreenFlag(boolean flag) {
		fullscreen = flag; 
		AppSettings.setDefaultBoolean(getApplication(), 
				getString(R.string.setting_videoplayer_fullscreen_key), 
				fullscreen);
	}
    
    /**
     * Method 0 stretches the view to the whole screen and method 1 fits the video inside it at its
     * own aspect ratio; any other value changes nothing. Both record the choice through
     * setFullscreenFlag.
     */
    void applyScale(int method) {
    	switch (method) {
    	// full screen
    	case 0:
    		setFullscreenFlag(true); 

    		Logger.log(logTag4, "setting video scale to screenWidth:" + VideoPlayerSWActivity_tcl.screenWidth + " screenHeight: " + VideoPlayerSWActivity_tcl.screenHeight);
    		setVideoSize(VideoPlayerSWActivity_tcl.screenWidth, VideoPlayerSWActivity_tcl.screenHeight);
    		break;
    	// original
    	case 1:

    		setFullscreenFlag(false); 

    		// While the video size is still 0, the aspect branch is skipped and the view gets the
    		// full screen size.
    		int mWidth = videoView.getVideoWidth();
    		int mHeight = videoView.getVideoHeight();
    			
        	int sWidth = VideoPlayerSWActivity_tcl.screenWidth;
        	int sHeight = VideoPlayerSWActivity_tcl.screenHeight;
        	
        	// fit the video into the screen, keeping its aspect ratio
        	if ( mWidth > 0 && mHeight > 0 ) {
	        	 // Cross-multiplying compares the aspect ratios without division. Example: screen
	        	 // 1920x1080 and video 1280x536 gives 1382400 >= 1029120, so the height becomes
	        	 // 1920*536/1280 = 804; video 640x480 gives 691200 < 921600, so the width becomes
	        	 // 1080*640/480 = 1440.
	        	 if ( mWidth * sHeight  >= sWidth * mHeight ) {
	    			sHeight = sWidth * mHeight/mWidth;
	            } else if ( mWidth* sHeight  < sWidth* mHeight ) {
	        		sWidth = sHeight * mWidth /mHeight;
	            }
        	}
        	
        	Logger.log(logTag4, "setting video scale to mWidth: " + sWidth + " mHeight: " + sHeight);
        	setVideoSize(sWidth, sHeight);
    		break;
    	default:
    		break;
    	}
    }
    	
    /**
     * Removes any pending delayed hide before hiding, so a later message 1 cannot act on a
     * controller shown again in between.
     */
    void hideController() {
    	
    	handler3.removeMessages(1);
    	
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.INVISIBLE);
			
			if (titleLayout != null)
				titleLayout.setVisibility(View.INVISIBLE);
			controlsVisible = false;
		}
    }

    /**
     * Moves focus to the play button; it schedules no hide, so callers that want one call
     * scheduleHideController.
     */
    void showController() {
    	
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);
			playButton.requestFocus();
			
			if (titleLayout != null)
				titleLayout.setVisibility(View.VISIBLE);
			controlsVisible = true;
		}
    }
    
    /**
     * Step 10 moves to the next source, -10 to the previous one, and any other value reloads the
     * current one. playing is set true before the early return for zero or one source.
     */
    static void switchSource(VideoPlayerSWActivity_tcl activity, int step) {
    	activity.playing = true;
    	// With fewer than two sources there is nothing to switch to.
    	if (activity.sourceNames == null || activity.sourceNames.length == 0 || activity.sourceNames.length == 1)
    		return;
    	
    	// Example of the wrap below: three sources at index 2 with step 10 give 3, which wraps to
    	// 0; index -1 with step -10 gives -2, which wraps to 2.
    	if (step == 10)
    		activity.currentSourceIndex++;
    	else if (step == -10)
    		activity.currentSourceIndex--;
    	
    	// wrap around the source list
    	if (activity.currentSourceIndex < 0)
    		activity.currentSourceIndex = activity.sourceNames.length - 1;
    	if (activity.currentSourceIndex >= activity.sourceNames.length)
    		activity.currentSourceIndex = 0;
    	
    	if (activity.settingsDialog != null && activity.settingsDialog.isShowing()) {
    		View sourceLT = activity.settingsDialog.findViewById(R.id.source_lt);
    		View sourceGT = activity.settingsDialog.findViewById(R.id.source_gt);
    		TextView sourceValue = (TextView) activity.settingsDialog.findViewById(R.id.setting_source_value_tv);
    		if (activity.sourceNames.length > 1) {
    			if (sourceLT != null)
    				sourceLT.setVisibility(View.VISIBLE);
    			if (sourceGT != null)
    				sourceGT.setVisibility(View.VISIBLE);
    		}
    		else {
    			if (sourceLT != null)
    				sourceLT.setVisibility(View.INVISIBLE);
    			if (sourceGT != null)
    				sourceGT.setVisibility(View.INVISIBLE);
    		}
    		if (sourceValue != null)
    			sourceValue.setText(activity.sourceNames[activity.currentSourceIndex]);
    	}
    	
    	// Playback stops and message 0 is removed before the new source loads, then message 0 is
    	// posted again if absent; startPlay runs with a null item so the current asset is played
    	// from the new source url.
    	if (activity.videoView != null)
    		activity.videoView.stopPlayback();
    	activity.handler3.removeMessages(0);
    	if (activity.currentSourceIndex >= 0 && activity.currentSourceIndex < activity.sourceUrls.length)
    		activity.startPlay(null, activity.sourceUrls[activity.currentSourceIndex], false);
    	if (!activity.handler3.hasMessages(0))
    		activity.handler3.sendEmptyMessage(0);
    }
    
    /**
     * Replaces any pending hide with one five seconds from now, so each interaction restarts the
     * countdown.
     */
    void scheduleHideController() {
    	
    	handler3.removeMessages(1);
    	// schedule to hide the controller after 5 seconds
    	handler3.sendEmptyMessageDelayed(1, 5000);
    	
    }
    
    void cancelHideController() {
    	handler3.removeMessages(1);
    }
	
	/**
	 * Safe to call with no dialog or a dialog already dismissed.
	 */
	void dismissSettings() {
		if (settingsDialog != null && settingsDialog.isShowing())
			settingsDialog.dismiss();
	}
	
    /**
     * Rebuilds the dialog on each call, setting row visibility from the asset types and the number
     * of sources, value labels from stored settings and the current source, and one listener pair
     * for each row's arrows.
     */
    void showSettings() {
    	dismissSettings();
    	
    	
		settingsDialog = new SettingDialog3(this, context, R.style.Translucent_NoTitle);
        settingsDialog.setContentView(R.layout.dialog_setting_player);
        View skipPreamblesRL = settingsDialog.findViewById(R.id.setting_skippreambles_rl);
        View fullscreenRL = settingsDialog.findViewById(R.id.setting_fullscreen_rl);
        View swRL = settingsDialog.findViewById(R.id.setting_sw_rl);
        View sourceRL = settingsDialog.findViewById(R.id.setting_source_rl);
        View seriesRL = settingsDialog.findViewById(R.id.setting_series_rl);
        
		TextView skipPreamblesValue = (TextView) settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);   	
    	TextView fullscreenValue = (TextView) settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
    	TextView sourceValue = (TextView) settingsDialog.findViewById(R.id.setting_source_value_tv);
    	TextView swValue = (TextView) settingsDialog.findViewById(R.id.setting_sw_value_tv);
    	TextView labelTextView = (TextView) settingsDialog.findViewById(R.id.setting_series_labe_tv);
    	TextView valueTextView = (TextView) settingsDialog.findViewById(R.id.setting_series_value_tv);
    	
    	// The series row shows only when hasSeries is set and the current asset is not type 10.
    	if (hasSeries) {
    		if (currentAsset != null && currentAsset.getAssetType() != 10) {
    			seriesRL.setVisibility(View.VISIBLE);
    		} 
			else {
				seriesRL.setVisibility(View.GONE);
			}
    	}
    	else {
    		seriesRL.setVisibility(View.GONE);
    	}

    	
    	// The skip-preambles row shows only for items of type 11.
    	if (currentItem != null && currentItem.getAssetType() == 11) {
    		skipPreamblesRL.setVisibility(View.VISIBLE);
    	}
    	else {

    		skipPreamblesRL.setVisibility(View.GONE);
    	}
    	
        if (skipPreamblesRL != null)
        	skipPreamblesRL.setOnFocusChangeListener(focusListener);
        if (fullscreenRL != null)
        	fullscreenRL.setOnFocusChangeListener(focusListener);
        if (swRL != null)
        	swRL.setOnFocusChangeListener(focusListener);
        if (sourceRL != null)
        	sourceRL.setOnFocusChangeListener(focusListener);

    	if (seriesRL != null) {
    		seriesRL.setOnFocusChangeListener(focusListener);
    		seriesRL.setOnClickListener(new DismissDialogClickListener(this));

    	}

        View skipPreamblesLT = settingsDialog.findViewById(R.id.skippreambles_lt);
        if (skipPreamblesLT != null)
        	skipPreamblesLT.setOnClickListener(new SettingRowClickListener(this));
        
        View skipPreamblesGT = settingsDialog.findViewById(R.id.skippreambles_gt);
        if (skipPreamblesGT != null)
        	skipPreamblesGT.setOnClickListener(new SettingRowAltClickListener(this));

        View fullscreenLT = settingsDialog.findViewById(R.id.fullscreen_lt);
        if (fullscreenLT != null)
        	fullscreenLT.setOnClickListener(new ControlClickListener3(this));
        	
        View fullscreenGT = settingsDialog.findViewById(R.id.fullscreen_gt);
        if (fullscreenGT != null)
        	fullscreenGT.setOnClickListener(new ControlAltClickListener(this));

        View sourceLT = settingsDialog.findViewById(R.id.source_lt);
        if (sourceLT != null)
        	sourceLT.setOnClickListener(new RewindClickListener4(this));
        	
        View sourceGT = settingsDialog.findViewById(R.id.source_gt);
        if (sourceGT != null)
        	sourceGT.setOnClickListener(new ForwardClickListener3(this));

        View swLT = settingsDialog.findViewById(R.id.sw_lt);
        if (swLT != null)
        	swLT.setOnClickListener(new SourceClickListener(this));
        	
        View swGT = settingsDialog.findViewById(R.id.sw_gt);
        if (swGT != null)
        	swGT.setOnClickListener(new SourceAltClickListener(this));

        // Types 12 and 1201 get the variety-show labels; every other type gets the series labels.
        int type = currentAsset.getAssetType(); 
        if ( type == 12 || type == 1201 ) {
			if (labelTextView != null)
				labelTextView.setText(getString(R.string.label_playlist_btn_zongyi));
			if (valueTextView != null)
				valueTextView.setText(getResources().getString(R.string.setting_player_zongyi));
        }
        else {
			if (labelTextView != null)
				labelTextView.setText(getString(R.string.label_playlist_btn));
			if (valueTextView != null)
				valueTextView.setText(getResources().getString(R.string.setting_player_series));
        }

        if (skipPreamblesValue != null) {
	    	if (AppSettings.isSkipPreambles(context)) {
	    		skipPreamblesValue.setText(switchLabels[1]);
	    	}
	    	else {
	    		skipPreamblesValue.setText(switchLabels[0]);
	    	}
        }
    	
    	if (fullscreenValue != null) {
	    	if (AppSettings.isFullscreenEnabled(context)) {
	    		fullscreenValue.setText(screenModeLabels[1]);
	    	}
	    	else {
	    		fullscreenValue.setText(screenModeLabels[0]);
	    	}
    	}
    	
    	// The source name falls back from the current source's name to a lookup of the "referer"
    	// extra (when referrerHelper exists) or to resourceCode; the row is hidden when all of
    	// these are blank.
    	if (sourceValue != null) {
    		String sourceString = "";
    		if (currentSource != null)
    			sourceString = currentSource.getResourceName();
    		
    		if (sourceString == null || sourceString.trim().length() == 0) {
    	    	if (referrerHelper != null) {
    	    		sourceString = ChannelIdStore.getSourceName(getIntent().getStringExtra("referer"));
    	    	}
    	    	else
    	    		sourceString = resourceCode;
    		}
    		if (sourceString == null || sourceString.trim().length() == 0) {
    			if (sourceRL != null)
    				sourceRL.setVisibility(View.GONE);
    		}
    		else {
    			if (sourceRL != null)
    				sourceRL.setVisibility(View.VISIBLE);
            	sourceValue.setText(sourceString);
    		}
    	}
    	
        View sourceLRefresh = settingsDialog.findViewById(R.id.source_lt);
        View sourceRRefresh = settingsDialog.findViewById(R.id.source_gt);
    	// The source arrows show only when there is more than one source to switch to.
    	if (sourceNames != null && sourceNames.length > 1) {
			if ( sourceLRefresh != null)
				 sourceLRefresh.setVisibility(View.VISIBLE);
			if ( sourceRRefresh != null)
				sourceRRefresh.setVisibility(View.VISIBLE);
		}
		else {
			if ( sourceLRefresh != null)
				sourceLRefresh.setVisibility(View.INVISIBLE);
			if ( sourceRRefresh != null)
				sourceRRefresh.setVisibility(View.INVISIBLE);
		}	

    	// Index 1 shows while this activity class is running, index 0 otherwise.
    	if (swValue != null) {
    		if (context.getClass().getName().equals(VideoPlayerSWActivity_tcl.class.getName()))
    			swValue.setText(decoderLabels[1]);
    		else
    			swValue.setText(decoderLabels[0]);
    	}

    	
        
		settingsDialog.show();
		
		// Message 12 is posted five seconds after the dialog shows; restartSettingsTimeout pushes
		// the same message back.
		handler3.sendEmptyMessageDelayed(KEY_MEDIA_CODE, 5000);		

    }
    
    /**
     * Reads the stored preference rather than the fullscreen field to decide the direction, then
     * applies the other scale and shows its label when the dialog exists.
     */
    void toggleFullscreen() {
    	TextView fullscreenValue = null;
    	
		if (settingsDialog != null)
	        fullscreenValue = (TextView) settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
    			
    	if (!AppSettings.isFullscreenEnabled(context)) {

    		applyScale(0);
    		setFullscreenFlag(true); 
    		
    		if (fullscreenValue != null) 
    			fullscreenValue.setText(screenModeLabels[1]);
    	}
    	else {

    		applyScale(SCALE_ORIGINAL);
    		setFullscreenFlag(false);

    		if (fullscreenValue != null) 
    			fullscreenValue.setText(screenModeLabels[0]);
    	}
    	
    }
    
    /**
     * Marks the video as finished so the saved type 10 progress becomes -100; returns true for
     * callers that return it as handled.
     */
    static boolean setFinished(VideoPlayerSWActivity_tcl activity) {
    	activity.finishedFlag = true;
    	return true;
    }
    
    /**
     * Starts BackgroundTaskRunnable on a new thread; nothing waits for it.
     */
    static void startBackgroundTask(VideoPlayerSWActivity_tcl activity) {
    	new Thread(new BackgroundTaskRunnable(activity)).start();
    }
    
    /**
     * Starts NextEpisodeTask2 on a new thread; nothing waits for it.
     */
    static void startSecondBackgroundTask(VideoPlayerSWActivity_tcl activity) {
    	new Thread(new NextEpisodeTask2(activity)).start();
    }
		
    /**
	 * Follows redirects and returns the final url.
	 * @param url
	 * @return
	 */
	public final String getRedirectedUrl(String url, VideoInfo paramVideoInfo) {
		
		// Non-network urls, and videos of type 1, are returned unchanged without any request.
		if (URLUtil.isNetworkUrl(url)) {
			String referer = paramVideoInfo != null ? paramVideoInfo.getReferer() : null; 

			if ( (paramVideoInfo != null) && (paramVideoInfo.getVideoType() == 1) )
				return url;

			// Blocks on the network, so it must run off the UI thread; the headers imitate a
			// desktop browser and add the video's referer when there is one.
			DefaultHttpClient httpClient = new DefaultHttpClient();  

			HttpGet httpget = new HttpGet(url); 
			HttpContext httpContext = new BasicHttpContext();
			
	    	String acceptString = "*/*";
	    	String encodingString = "gzip, deflate";
	    	String langString = "zh-cn";
	    	String userAgentString = "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8";		
	    	
	    	httpget.setHeader("Accept", acceptString);
			httpget.setHeader("Accept-Encoding", encodingString);
			httpget.setHeader("Accept-Language", langString);
			
			if (referer != null) {
				Logger.log(logTag4, "setting referer in getRedirectedUrl " + referer);
				httpget.setHeader("Referer", referer);
			}

			httpget.setHeader("User-Agent", userAgentString);
			
			try {
				// Failures set errorFlag but do not return early; the context lookup below then
				// fails and the original url is kept.
				HttpResponse response = httpClient.execute(httpget, httpContext);
				Logger.log(logTag4, "content type is " + response.getEntity().getContentType());
				Logger.log(logTag4, "status is " + response.getStatusLine().toString());
			} catch (ClientProtocolException e) {
				errorFlag = true;
				e.printStackTrace();
			} catch (IOException e) {
				errorFlag = true;
				e.printStackTrace();
			}
			
			HttpUriRequest req;
			try {
				// After redirects, the HttpContext holds the last request and its target host,
				// which together give the final location.
				req = (HttpUriRequest) httpContext.getAttribute("http.request");
				HttpHost target = (HttpHost) httpContext.getAttribute("http.target_host");
				
				// The host's URI supplies the scheme, host and port and the request URI supplies
				// the path; any failure here leaves url unchanged.
				String realUrl = target.toURI() + req.getURI();
				Logger.log(logTag4, "real flv is at " + realUrl);
				url = realUrl;
			} catch (Exception e) {
			}
		}
		return url;
	}
	
    /**
     * Restarts the given segment from its beginning: playedTime goes to 0 and loadingFlag is
     * cleared before requestPlayback.
     */
    public final void playEpisode(int episode) {

    	playedTime = 0;
    	playing = true;

    	loadingFlag = false;
    	requestPlayback(episode);
    }
    
    /**
     * A null item is ignored; otherwise playback stops and the item starts from the current
     * resourceCode, without resuming.
     */
    @Override
    public final void playAssetItem(AssetItem assetItem) {
		if (assetItem != null) {

			String referer = resourceCode;

			playing = true;

	    	if (videoView != null)
	    		videoView.stopPlayback();

        	startPlay(assetItem, referer, false);
		}
    }
    
    /**
     * Re-resolves the urls for the given segment, through a progress dialog once the resolved urls
     * have expired or on a background thread otherwise.
     */
    public final void requestPlayback(int currentIndex)  {
    	// Returns when there is neither a playlist nor a resolved video and source to play from.
    	if ((this.playList == null || this.playList.size() == 0) && (currentAsset4 == null || currentSource == null)  ) {
    		return;
    	}
    			
    	// A non-negative validSeconds means the resolved urls expire. Once more seconds than that
    	// have passed since lastCheckTime, they are resolved again behind a progress dialog. For
    	// example, with validSeconds 600 and 601 s elapsed, they are reloaded. If the window has
    	// not run out, the urls are resolved on a background thread.
    	if (currentAsset4.getValidSeconds() >= 0
    			&& (System.currentTimeMillis() - lastCheckTime) / 1000 > currentAsset4.getValidSeconds()) {
			// play expired video again
			Logger.log(logTag4, currentAsset4.getReferer() + " is invalid!" + "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
			Logger.log(logTag4, "this.valid = " + currentAsset4.getValidSeconds());

            // The dialog runs RealUrlLoadTask while showing the loading text, then calls
            // RealUrlApplyCallback on success or LoadErrorHandler on failure.
            ActionDialog actionDialog = new ActionDialog(context);
            
            actionDialog.setMessage(this.getString(R.string.get_video_ing));
            actionDialog.setTask(new RealUrlLoadTask(this, currentIndex));
            actionDialog.setCallback(new RealUrlApplyCallback(this, currentIndex));
            actionDialog.setErrorCallback(new LoadErrorHandler(this));
            
            actionDialog.start();
    	}
    	else {
    		// Urls with no expiry (negative validSeconds), or still in their window, are resolved
    		// on a background thread.
    		new Thread(new ResolveUrlRunnable(this, currentIndex)).start();
		}
    }
    
    
    /**
     * Fills the QR panel with the logo, title, a QR code for the download url and a hint; any
     * missing view is skipped.
     */
    public final void showTwoCodePanel(){
        TextView title = (TextView)this.findViewById(R.id.twocode_title);
        ImageView logoview = (ImageView)this.findViewById(R.id.kanpian_img);
        ImageView qrCodeView = (ImageView) this.findViewById(R.id.twocode_img_new);
        TextView hint = (TextView) this.findViewById(R.id.twocode_hint);
        if (logoview !=null) {
            try {
                
                // Decoded once and kept in logoBitmap for later pauses.
                if(logoBitmap==null){
                    logoBitmap = BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.ksvodtv);
                }
                logoview.setImageBitmap(logoBitmap);
                logoview.setVisibility(View.VISIBLE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if(title!=null){
            title.setText(getString(R.string.label_kanpian));
        }
        
        try {
            // Built once at 300x300 and cached; any failure, including running out of memory,
            // leaves it null.
            if(qrCodeBitmap==null){
                qrCodeBitmap = CommonUtil.createQrBitmap(ApiUrls.DOWNLOAD_URL, 300, 300);
            }
        } catch (com.google.zxing.WriterException e) {
            qrCodeBitmap = null;
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            qrCodeBitmap = null;
            e.printStackTrace();
        }catch(Exception e) {
            qrCodeBitmap = null;
            e.printStackTrace();
        }
        // Without a QR bitmap the activity is asked to finish, and the lines below still run with
        // the null bitmap.
        if(qrCodeBitmap==null){
            this.finish();
        }
        if (qrCodeView != null) {
            qrCodeView.setImageBitmap(qrCodeBitmap);
        }
        if(hint!=null){
            hint.setText(getString(R.string.label_twocode_download_hint));
        }
    }
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the display size, sets the layout, checks the Vitamio libraries, then looks up the
        // views and wires every listener; volume setup is last.
        super.onCreate(savedInstanceState);
        Logger.d(logTag4, "onCreate");
        
        Display display = this.getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        VideoPlayerSWActivity_tcl.screenWidth = display.getWidth();
        
        // Swaps the values so screenWidth holds the longer side, giving landscape sizes even when
        // the display reports portrait.
        if (screenHeight > VideoPlayerSWActivity_tcl.screenWidth) {
        	int temp = VideoPlayerSWActivity_tcl.screenWidth;
        	VideoPlayerSWActivity_tcl.screenWidth = screenHeight;
        	screenHeight = temp;
        }
        

        
        setContentView(R.layout.videoplayer_activity_v4_sw);
                
        headLayout = (LinearLayout) findViewById(R.id.videoplayer_head_ll);
        titleLayout =(RelativeLayout) findViewById(R.id.title_rl);
        controllerLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);

		// When the library check fails, onCreate returns before any listener is attached, so the
		// player views stay inactive.
		if( !LibsChecker.checkVitamioLibs(this) )

			return;
        
        // FocusIdleHandler runs once the main looper has no pending work, after the layout has
        // been built.
        Looper.myQueue().addIdleHandler(new FocusIdleHandler(this));
        
        subjectView = (TextView) findViewById(R.id.video_subject);
        urlPathView = (TextView) findViewById(R.id.video_url_path);
        videoView = (VitamioVideoView) findViewById(R.id.VideoView01);
        
        durationView = (TextView) findViewById(R.id.duration);
        hasPlayedView = (TextView) findViewById(R.id.has_played);
        
        prevButton = (ImageButton) findViewById(R.id.btn_prev);
        rewindButton = (ImageButton) findViewById(R.id.btn_rewind);
        playButton = (ImageButton) findViewById(R.id.btn_play);
        // The play button starts disabled and is not enabled anywhere in onCreate.
        playButton.setEnabled(false);
        forwardButton = (ImageButton) findViewById(R.id.btn_forward);
        nextButton = (ImageButton) findViewById(R.id.btn_next);
        fullscreenButton = (ImageButton) findViewById(R.id.btn_fullscreen);
        if (fullscreenButton != null)
        	fullscreenButton.setVisibility(View.GONE);
        settingsButton = (ImageButton) findViewById(R.id.btn_playersetting);
        if (settingsButton != null)
        	settingsButton.setVisibility(View.VISIBLE);
        finishButton = (ImageButton) findViewById(R.id.btn_finish);
        // Focus wraps between the ends of the control row: right from finish reaches settings, and
        // left from prev reaches settings.
        if (finishButton != null) {
        	finishButton.setNextFocusRightId(R.id.btn_playersetting);
        }
        if (prevButton != null)
        	prevButton.setNextFocusLeftId(R.id.btn_playersetting);
        
        fullscreen = AppSettings.isFullscreenEnabled(getApplication());
        
        settingsButton.setOnClickListener(new ControlClickListener2(this));
        settingsButton.setOnFocusChangeListener(new FocusControlsListener(this));	
        finishButton.setOnClickListener(new CloseClickListener(this));
        finishButton.setOnFocusChangeListener(new FocusControlsAltListener(this));	
        prevButton.setOnClickListener(new PreviousEpisodeClickListener3(this));
        prevButton.setOnFocusChangeListener(new FocusControlsAlt2Listener(this));	
        nextButton.setOnClickListener(new NextEpisodeClickListener2(this));
        nextButton.setOnFocusChangeListener(new NextButtonFocusListener(this));
        
        View.OnClickListener listener;
        View.OnFocusChangeListener focusListener;
        listener = new PlayPauseClickListener(this);
        focusListener = new FocusControlsListener2(this);

        playButton.setOnClickListener(listener);
        playButton.setOnFocusChangeListener(focusListener);
        
        // 187 of 255 makes the transport buttons partly transparent.
        prevButton.setAlpha(187);
        rewindButton.setAlpha(187);
        playButton.setAlpha(187);
        forwardButton.setAlpha(187);
        nextButton.setAlpha(187);

        rewindButton.setOnClickListener(new RewindClickListener2(this));
        
        rewindButton.setOnFocusChangeListener(new RewindFocusListener(this));
        
        forwardButton.setOnClickListener(new FastForwardClickListener2(this));
        forwardButton.setOnFocusChangeListener(new ForwardFocusListener(this));
    	
    	seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		
		// Touches go to this detector first; onTouchEvent falls back to showing the controller
		// when it does not consume them.
		gestureDetector = new GestureDetector(new PlayerGestureListener(this));

		// Vitamio callbacks for prepared, buffering, seek-complete, error and completion events
		// each go to their own listener object.
		videoView.setOnPreparedListener(new VideoPreparedListener(this));

		videoView.setOnBufferingUpdateListener(new BufferingListener(this));
		
		videoView.setOnSeekCompleteListener(new SeekCompleteListener(this));

		videoView.setOnErrorListener(new VideoErrorListener(this));

		videoView.setOnCompletionListener(new VideoCompletionListener(this));

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
    	operationBgView = (ImageView) findViewById(R.id.operation_bg);
    	operationPercentView = (ImageView) findViewById(R.id.operation_percent);
        // 获取系统最大声音
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The maximum music volume is the divisor in onVolumeSlide and the cap for its result.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 

    }

    /**
     * Writes the same progress as onPause, also when exitingFlag is set, then removes messages 0
     * and 1 and stops playback.
     */
    @Override
    protected void onDestroy() {
	    Logger.d(logTag4, "onDestroy");
	    // Progress is stored under "<referer>_<valid>" keys. Type 10 assets also store under
	    // "<assetId>_<assetType>", where -100 marks a finished video.
	    if (playList != null && playList.size() > 0) {
	    	// Progress is written only when there is a playlist and a resolved video, since both
	    	// make up the keys.
	    	if (currentAsset4 != null) {
	    		 SharedPreferences.Editor ed = getSharedPreferences(
	    					getString(R.string.video_progress_settings), MODE_PRIVATE).edit();
	    			// Example keys: referer "r" with valid 1 gives "r_1_position" and
	    			// "r_1_playedTime".
	    			ed.putInt( currentAsset4.getReferer() + "_" + currentAsset4.getValid() + "_position", currentIndex2);
	    			ed.putInt( currentAsset4.getReferer() + "_" + currentAsset4.getValid() + "_playedTime", playedTime);
	    			
	    	    	// Type 10 assets also store progress under "<assetId>_10_..." keys; for asset
	    	    	// 55 that gives "55_10_playedTime".
	    	    	if (getIntent().getIntExtra("assetType", 0) == 10) {
	    	    		if (!finishedFlag) {
	    	    			ed.putInt(getIntent().getLongExtra("assetId", 0) +
		    	    				"_" +
		    	    				getIntent().getIntExtra("assetType", 0) +
		    	    				"_playedTime", 
		    	    				playedTime);
	    	    		}
	    	    		else
	    	    			ed.putInt(getIntent().getLongExtra("assetId", 0) +
		    	    				"_" +
		    	    				getIntent().getIntExtra("assetType", 0) +
		    	    				"_playedTime", 
		    	    				-100);
	    	    		
	    	    		// The position key is written only for multi-segment playlists, and is -1
	    	    		// when the index is past the end of the list.
	    	    		if (playList != null && playList.size() > 1)
	    	    		ed.putInt(getIntent().getLongExtra("assetId", 0) +
		    	    				"_" +
		    	    				getIntent().getIntExtra("assetType", 0) +
		    	    				"_position", 
		    	    				(currentIndex2 < playList.size())?currentIndex2:-1);
	    	    	}
	    	    	
	    			// commit writes synchronously, so the progress is on disk before teardown
	    			// continues.
	    			ed.commit();
		    }
	    }
	    // Pending messages 0 and 1 are removed before playback stops so they do not reach a
	    // destroyed activity.
	    handler3.removeMessages(0);
	    handler3.removeMessages(1);
	    if (videoView != null)
	    	videoView.stopPlayback();
	    super.onDestroy();
    }

    /**
     * 处理按键事件
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean finished = false;
    	
    	switch (keyCode) {
    		// hide the controller if it is showing
    		case KeyEvent.KEYCODE_BACK: {
    			// Back with the controller showing only hides it and returns false without passing
    			// the event to super; otherwise message 0 is removed and super handles the key.
    			if (controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
    				hideController();
    				return false;
    			}
    			else {

        			handler3.removeMessages(0);
    			}
    			break;
    		}
    		// The custom settings key toggles between stretched and fitted scale.
    		case KEY_SETTINGS_CODE: {
    			toggleFullscreen();
    			finished = true;
    			break;
    		}

    		// finished stays false, so super also receives Menu.
    		case KeyEvent.KEYCODE_MENU: {
    			showSettings();
    			break;
    		}
    		// play/pause
    		case KeyEvent.KEYCODE_HEADSETHOOK:
    	    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
    	    		
    	        // Branches on the value of playing from before this key press; playing is flipped
    	        // after either branch.
    	        if (!playing) {
    	        	pausedFlag = false;
    	        	videoView.start();
    		    	playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
    		    	scheduleHideController();
    		    	
    				if (!handler3.hasMessages(0))
    					handler3.sendEmptyMessage(0);
    				
    	        	RelativeLayout twoLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
    	        	if (twoLayout != null) { 
    	        		twoLayout.setVisibility(View.GONE);
    	        	}
    	        } else {
    	        	// Pausing stops message 0 and the auto-hide, keeps the controller shown, shows
    	        	// the pause text with the spinner hidden, and opens the QR panel.
    	        	pausedFlag = true;
    		    	videoView.pause();
    		    	
    		    	playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);

    			    handler3.removeMessages(0);
    			    cancelHideController();
    			    
    			    showController();
    			    
    				LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle); 
    				if (loadingLayout != null && !videoView.isPlaying()) {
    					loadingLayout.setVisibility(View.VISIBLE);
    					
    					TextView resourceView = (TextView) findViewById(R.id.request_resourcename);
    					if (resourceView != null) {
    						resourceView.setText("暂停中");
    					
	    					ProgressBar loadingImageView = (ProgressBar) findViewById(R.id.loading_progress);
	    					if (loadingImageView != null) 
	    						loadingImageView.setVisibility(View.GONE);
    					}
    				}
    				
    	        	RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);

    				if (mainLayout != null)
    				{
    					mainLayout.setVisibility(View.VISIBLE);
    					showTwoCodePanel();
    				}
    	        }

     	        // The flip comes after both branches, so the next press takes the other branch.
     	        playing = !playing;

    	    	finished = true;
    	    	
    	    	break;
    	    }
    	    // media stop
    	    case KeyEvent.KEYCODE_MEDIA_STOP: {
    	    	// Stop acts only while the video is playing, and then pauses it the same way as
    	    	// the play/pause key does.
    	    	if (videoView.isPlaying()) {
    	        	pausedFlag = true;
    		    	videoView.pause();
    		    	
    		    	playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);

    			    handler3.removeMessages(0);
    			    cancelHideController();
    			    
    			    showController();
    			    
    				LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle); 
    				if (loadingLayout != null && !videoView.isPlaying()) {
    					loadingLayout.setVisibility(View.VISIBLE);
    					
    					TextView resourceView = (TextView) findViewById(R.id.request_resourcename);
    					if (resourceView != null) {
    						resourceView.setText("暂停中");
    					
	    					ProgressBar loadingImageView = (ProgressBar) findViewById(R.id.loading_progress);
	    					if (loadingImageView != null) 
	    						loadingImageView.setVisibility(View.GONE);
    					}
    				}
    				
    	        	RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);

    				if (mainLayout != null)
    				{
    					mainLayout.setVisibility(View.VISIBLE);
    					showTwoCodePanel();
    				}
    				
    				playing = !playing;
    	    	}
    	    	break;
    	    }

	    	// D-pad up
	    	case KeyEvent.KEYCODE_DPAD_UP: {
	        	// With the controller hidden, Up first checks for a focused, visible QR pause
	        	// panel and shows the controller; otherwise it raises the volume by a tenth of the
	        	// maximum and queues controlHandler message 0 in one second.
	        	if (controllerLayout != null && controllerLayout.getVisibility() != View.VISIBLE) {
	        		RelativeLayout pauseLayout = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
	        		if (pauseLayout != null && pauseLayout.hasFocus() && pauseLayout.getVisibility() == View.VISIBLE){
	        			// 二维码显示的时候也显示播放控制条。
	        			showController();							
        				finished = true;
	        		}
	        		else{
		        		// Removing the pending message first means one message 0 is left, one
		        		// second after the last press.
		        		controlHandler.removeMessages(KEY_UP_UNUSED);
		        		controlHandler.sendEmptyMessageDelayed(KEY_UP_UNUSED, 1000);
		        		onVolumeSlide( 0.1f );
        				finished = true;	        			
	        		}

	        	}
	        	break;
	    	}
	    	// D-pad down
	    	case KeyEvent.KEYCODE_DPAD_DOWN: {
	        	if (controllerLayout!= null && controllerLayout.getVisibility() != View.VISIBLE) {
	        		RelativeLayout pauseLayout = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
	        		if (pauseLayout != null && pauseLayout.hasFocus() && pauseLayout.getVisibility() == View.VISIBLE){
	        			// 二维码显示的时候也显示播放控制条。
	        			showController();							
        				finished = true;	
	        		}else{	        	
		            	controlHandler.removeMessages(KEY_UP_UNUSED);
		            	controlHandler.sendEmptyMessageDelayed(KEY_UP_UNUSED, 1000);
		        		onVolumeSlide( -0.1f );
        				finished = true;	        			
	        		}
	        	}
	        	break;
	    	}

        	// the following key events would trigger controller
	    	// to be visible
	    	case KeyEvent.KEYCODE_DPAD_LEFT: {
	    		// With the controller hidden, Left shows it, seeks back, and moves focus to the
	    		// seek bar; with the controller visible the key goes to super.
	    		if (controllerLayout != null && controllerLayout.getVisibility() != View.VISIBLE) {
		        	this.showController();
		        	if (playing)
		        		scheduleHideController();
		        	
		        	if (videoView != null) {
		        		seekingFlag = true;
			    		playButton.clearFocus();
		        		seekBar.requestFocus();
		        		videoView.rewind();
		        	}
		        	finished = true;
	    		}
	        	break;
	    	}
	    	case KeyEvent.KEYCODE_DPAD_RIGHT: {
	    		if (controllerLayout != null && controllerLayout.getVisibility() != View.VISIBLE) {
		        	this.showController();
		        	if (playing)
		        		scheduleHideController();
		        	
		        	if (videoView != null) {
		        		seekingFlag = true;
			    		playButton.clearFocus();
		        		seekBar.requestFocus();
		        		videoView.forward();
		        	}
		        	finished = true;
	    		}
	        	break;
	    	}
	    	case KeyEvent.KEYCODE_DPAD_CENTER: {
	    		// Center and Enter only reveal the controller with focus on play; once it is
	    		// visible they go to super.
	    		if (controllerLayout != null && controllerLayout.getVisibility() != View.VISIBLE) {
		        	this.showController();
		        	if (playing)
		        		scheduleHideController();
		    		playButton.requestFocus();
		    		finished = true;
	    		}
	    		break;
	    	}
	    	case KeyEvent.KEYCODE_ENTER: {
	    		if (controllerLayout != null && controllerLayout.getVisibility() != View.VISIBLE) {
		        	this.showController();
		        	if (playing)
		        		scheduleHideController();
		    		playButton.requestFocus();
		    		finished = true;
	    		}
	    		break;
	    	}

    	}
    	
    	// Keys not marked handled fall back to the default Activity handling.
    	if (!finished) 
    		finished = super.onKeyDown(keyCode, event);	
    	
    	return finished;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	Logger.log(logTag4, "handling new Intent");
    	playing = true;
    	
    }
    
    /**
     * Records the position unless the user paused, pauses the video, saves progress unless
     * exitingFlag is set, and for the "tcltv" partner starts DelayedSetupRunnable when no error
     * has occurred. Any exception is printed so super.onPause still runs.
     */
    @Override
    protected void onPause() {
	    try {
	    	resumeFlag = false;
	    	playing = false;
	    	// A user pause has already fixed playedTime, so the position is not read again.
	    	if (!pausedByUserFlag)
	    		playedTime = (int) videoView.getCurrentPosition();
	    	pausedByUserFlag = false;
	    	Logger.d(logTag4, "onPause " + playedTime);
	    	videoView.pause();
	    	playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
	    	
			if (playList != null && playList.size() > 0) {
	    		// exitingFlag skips the write here; onDestroy writes the progress regardless.
	    		if (currentAsset4 != null && !exitingFlag) {
			    	 SharedPreferences.Editor ed = getSharedPreferences(
		    					getString(R.string.video_progress_settings), MODE_PRIVATE).edit();
			    	 ed.putInt( currentAsset4.getReferer() + "_" + currentAsset4.getValid() + "_position", currentIndex2);
			    	 ed.putInt( currentAsset4.getReferer() + "_" + currentAsset4.getValid() + "_playedTime", playedTime);
			    	 
	    	    	if (getIntent().getIntExtra("assetType", 0) == 10) {
	    	    		if (!finishedFlag) {
	    	    			ed.putInt(getIntent().getLongExtra("assetId", 0) +
		    	    				"_" +
		    	    				getIntent().getIntExtra("assetType", 0) +
		    	    				"_playedTime", 
		    	    				playedTime);
	    	    		}
	    	    		else
	    	    			ed.putInt(getIntent().getLongExtra("assetId", 0) +
		    	    				"_" +
		    	    				getIntent().getIntExtra("assetType", 0) +
		    	    				"_playedTime", 
		    	    				-100);
	    	    		
	    	    		if (playList != null && playList.size() > 1)
	    	    		ed.putInt(getIntent().getLongExtra("assetId", 0) +
	    	    				"_" +
	    	    				getIntent().getIntExtra("assetType", 0) +
	    	    				"_position", 
	    	    				(currentIndex2 < playList.size())?currentIndex2:-1);
	    	    	}

	    			 ed.commit();
	    		}
	    	}
	    	
	    	// The partner string comes from resources, so this branch is chosen per build.
	    	if (getString(R.string.partner).equals("tcltv")) {
	    		
	    		if (errorFlag == false)
	    			new Thread(new DelayedSetupRunnable(this)).start();
	    	}
	    	

    	}
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
    	
	    super.onPause();
    }

    /**
     * Calls startPlay with a null item and resume true only while resumeFlag is set, then re-arms
     * the flag and starts the service set-up thread while referrerHelper is null.
     */
    @Override
    protected void onResume() {
	    Logger.d(logTag4, "onResume");
	    // resumeFlag is true on the first resume after creation and false on a resume that follows
	    // onPause.
	    if (resumeFlag) {

	    	startPlay(null, null, true);
	    }

	    resumeFlag = true;

    	super.onResume();
    	
		// Each resume starts a new ServiceInitThread until referrerHelper has been set.
		if (referrerHelper == null) {
			
	    	new ServiceInitThread(this).start();

		}		
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = gestureDetector.onTouchEvent(event);
		
		Logger.log(logTag4, "gesture result is " + result);
		
		if (!result) {
			this.showController();
			scheduleHideController();
			result = super.onTouchEvent(event);	
		}
		return result;
	}
	
	/**
	 * Immutable title, url and referer for one playlist entry; being a non-static inner class,
	 * each instance holds a reference to its activity.
	 */
	public final class PlaySource implements Cloneable {
    	final String title;
    	final String url;
    	final String referer;
    	
    	/**
    	 * url and title must be non-null, since new String copies them; referer may be null and
    	 * stays null.
    	 */
    	public PlaySource(String url, String title, String referer) {
    		this.url = new String(url);
    		this.title = new String(title);
    		if (referer != null)
    			this.referer = new String(referer);
    		else
    			this.referer = null;
    	}
		
		/**
		 * Returns a shallow copy from Object.clone; the class implements Cloneable, so the catch
		 * branch and its null result are not expected.
		 */
		@Override
		public final Object clone() {
			Object retVal = null;
			try {
				retVal = super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return retVal;
		}
    }
}
