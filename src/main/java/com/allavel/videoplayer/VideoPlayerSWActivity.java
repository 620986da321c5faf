/*
 * Plays a video asset with remote-key and touch control. onResume hands loading to a background
 * thread through playAsset. loadAsset turns the chosen play source into a VideoInfo with stream
 * URLs, and when the source cannot play it posts a source chooser to the UI thread. Controller
 * auto-hide, the settings dialog's auto-dismiss and progress ticks all run as delayed messages on
 * handler2, so posting and removing those codes keeps the screens in step. The settings dialog
 * changes skip-preambles, scaling, decoder activity and play source, and playback position goes to
 * SharedPreferences on every pause and on destroy.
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

import com.allavel.common.AppException;
import com.allavel.common.AppSettings;
import com.allavel.common.ChannelIdStore;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.PlaySource;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.util.CommonUtil;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;
import com.google.zxing.WriterException;

import io.vov.vitamio.LibsChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Uses currentAsset, assetHelper, placeholderDrawable, assetItems and the
 * assetTitle/assetSmallPhoto/assetShowTime fields without declaring them, so they are inherited.
 * Package-private fields and static helpers that take the activity let the listener, handler and
 * runnable classes built with this activity read and change its state.
 */
public class VideoPlayerSWActivity extends PlayerSuperAcctivity {

  /**
   * Static, so every instance shares the last measured size. onCreate swaps the two values when
   * needed, so width is always the longer side.
   */
  private static int screenWidth = 0; 
  private static int screenHeight = 0;

  private RelativeLayout titleLayout;
  LinearLayout headLayout, controllerLayout;
  Context activityContext = VideoPlayerSWActivity.this;
  TextView durationView = null;
  TextView playedView = null;
  SeekBar seekBar = null;
  private boolean initialized = false;
  boolean seriesEnabled = false;
  String resourceCode = "";
  int episodeCount = 0;
  /**
   * Message codes handled by handler2. The values must stay distinct, because code posts and
   * removes messages by code alone.
   */
  private final int msgProgress = 0;
  private final int msgHideController = 1;
  private final int msgShowPaused = 9;
  private final int msgHideSettings = 12;
  /**
   * Tracks controllerLayout's visibility. hideControls and showControls change it only when
   * controllerLayout exists.
   */
  boolean controllerVisible = true;
  ImageButton prevButton = null, rewindButton = null, playButton = null, forwardButton = null, nextButton = null, fullscreenButton = null, settingButton = null, finishButton = null;
  /**
   * Both bitmaps are built the first time showTwoCodeOverlay needs them and reused on every later
   * overlay.
   */
  private Bitmap ksvodBitmap = null;
  private Bitmap qrCodeBitmap = null;
  VitamioVideoView videoView = null;
  TextView subjectView = null, urlPathView = null;
  private GestureDetector gestureDetector = null;
  String logTag3 = VideoPlayerSWActivity.class.getSimpleName();
  /**
   * playWithFetch, onPause and onDestroy check this list for emptiness, and progress is saved only
   * while it holds items.
   */
  public LinkedList<PlayItem> playList = new LinkedList<PlayItem>();

  CharSequence[] titles = null;
  /**
   * playIndex is -1 until an item is chosen. playedTime holds the videoView.getCurrentPosition()
   * value captured in onPause and is stored under the "_playedTime" keys.
   */
  int playIndex = -1, playedTime = 0;
  boolean fullscreen = false, playing = true;
  /**
   * Milliseconds of the last fetch. playWithFetch compares the elapsed time against
   * currentAsset3's valid seconds.
   */
  long lastFetchTime = 0;
  String assetName = "", assetImageUrl = "";
  String defaultSuffix = "s";
  PlaySource currentEpg = null;
  VideoInfo currentAsset3 = null;
  AssetItem assetItem = null;	
  List<AssetItem> assetItems2 = null;
  /**
   * fetchFailed stops onPause from capturing the position and from starting the partner thread.
   * skipPositionSave is one-shot: onPause honours it and then clears it. activeFlag decides
   * whether onResume starts a load. assetCompleted makes the type-10 played-time key read -100.
   */
  boolean needRefresh = false, resumeSeek = false, fetchFailed = false, seeking = false, skipSaveProgress = false, activeFlag = true, skipPositionSave = false, pausedByUser = false, assetCompleted = false;
  ChannelIdStore refererHelper = null;
  /**
   * Touch-drag state. onTouchEvent performs the seek to seekPosition on ACTION_UP when seekNeeded
   * is set, and ACTION_DOWN clears seekNeeded and touchHandled.
   */
  boolean scrubbing = false, seekNeeded = false, touchHandled = false;
  private int touchStartPosition = 0, seekPosition = 0;
  private AudioManager audioManager;
  /** 最大音量 */
  private int maxVolume;//stores maximum volume level current system device can reach
  /** 当前亮度 */
  float brightness = -1;
  /**
   * Overlay holding operationBgView, which shows the volume or brightness icon, and
   * operationPercentView. The level is shown by scaling operationPercentView's width against the
   * width of R.id.operation_full.
   */
  View volumeBrightnessView;

  ImageView operationBgView;
  ImageView operationPercentView;
  /**
   * Receives msgProgress, msgHideController, msgShowPaused and msgHideSettings from the methods
   * below.
   */
  Handler handler2 = new PlayerProgressHandler(
      VideoPlayerSWActivity.this);

  /**
   * A custom key code outside KeyEvent's constants; onKeyDown maps it to toggleFullscreen.
   */
  private final int keyCodeSettings = 10064;

  String[] sourceNames = null;
  String[] sourceUrls = null;
  /**
   * Indexes sourceNames and sourceUrls, which loadAsset fills in the same order from one fetch. It
   * stays -1 until the requested code is found.
   */
  int sourceIndex = -1;
  /**
   * -1 means no volume gesture is in progress. adjustVolume captures the stream volume on its
   * first call, and onTouchEvent's ACTION_UP resets the value to -1.
   */
  private int startVolume = -1;
  /**
   * Message 0 is posted with a delay after volume key presses and touch lifts, and each post first
   * removes the earlier one.
   */
  Handler hideHandler = new HideViewHandler2(
      VideoPlayerSWActivity.this);

  /**
   * These are step codes, not distances. switchSource moves one position for 10 or -10, and any
   * other value restarts the current source without moving.
   */
  private final int nextSourceStep = 10;
  private final int prevSourceStep = -10;
  /**
   * Labels are chosen by index. Index 1 means fullscreen, on, or this software-decoder class;
   * index 0 means the opposite.
   */
  private String[] fullscreenLabels = new String[]{"原始","全屏"};
  String[] onOffLabels = new String[]{"关","开"};
  String[] decodeLabels = new String[]{"硬解","软解"};

  /**
   * Recreated by each showSettings call. The static toggles update its value labels whenever it
   * exists.
   */
  Dialog settingsDialog = null;

  /**
   * Always returns false after clearing activeFlag, so the next onResume skips its playAsset call.
   */
  static boolean deactivate(VideoPlayerSWActivity activity) {
    activity.activeFlag = false;
    return false;
  }

  /**
   * Always returns true after setting scrubbing.
   */
  static boolean startScrubbing(VideoPlayerSWActivity activity) {
    activity.scrubbing = true;
    return true;
  }

  /**
   * Always returns false after clearing seeking.
   */
  static boolean stopSeeking(VideoPlayerSWActivity activity) {
    activity.seeking = false;
    return false;
  }

  /** Notifies the platform of the stop position of the current episode. */
  static void sendPlayStopBroadcast(VideoPlayerSWActivity activity) {
    try {
      // The (int) cast applies to the duration alone, before the multiplication. With a duration
      // of 1000, playIndex 2 and playedTime 300, the position is 2300 and the reported duration is
      // 1000*3 = 3000. A sum of 0 sends nothing.
      int position = (int) activity.videoView.getDuration() * activity.playIndex + activity.playedTime;
      if (position != 0) {
        Intent intent = new Intent();
        intent.setAction("com.tv.playstop");
        intent.putExtra("srcApp", activity.getApplicationInfo().packageName + ".PlayVideoReceiver");
        intent.putExtra("videoId", activity.assetItem.getAssetId() + "|" + activity.assetItem.getAssetType());
        intent.putExtra("videoName", activity.assetName);
        intent.putExtra("videoImgUrl", activity.assetImageUrl);
        // Asset type 12 identifies the episode by show time, and every other type by idx. Each
        // episodeId joins the item id, resourceCode and that value with "|".
        if (activity.assetItem.getAssetType() == 12) {
          intent.putExtra("episodeId", activity.assetItem.getItemId() + "|" + activity.resourceCode + "|" + activity.assetItem.getShowtime());
        } else {
          intent.putExtra("episodeId", activity.assetItem.getItemId() + "|" + activity.resourceCode + "|" + activity.assetItem.getIdx());
        }
        intent.putExtra("episodeName", activity.assetItem.getDisplayName(activity.assetName));
        intent.putExtra("episodeCount", activity.episodeCount);
        intent.putExtra("currentPosition", position);
        intent.putExtra("duration", activity.videoView.getDuration() * (activity.playIndex + 1));
        activity.sendBroadcast(intent);
      }
    } catch (Exception e) {
      // Any exception, such as one from a null videoView or assetItem, is printed and the
      // broadcast is dropped.
      e.printStackTrace();
    }
  }

  /**
   * Always returns true. onPause skips reading the current position once and then clears the flag.
   */
  static boolean skipNextPositionSave(VideoPlayerSWActivity activity) {
    activity.skipPositionSave = true;
    return true;
  }

  /**
   * Removing the pending message first keeps only one dismiss queued, so the dialog closes 5
   * seconds after the last call.
   */
  static void rescheduleHideSettings(VideoPlayerSWActivity activity) {
    activity.handler2.removeMessages(activity.msgHideSettings);
    activity.handler2.sendEmptyMessageDelayed(activity.msgHideSettings, 5000);
  }

  /**
   * Returns null when the first source does not match or yields no playable URL, after posting a
   * dialog to the UI thread. Throws AppException when no sources come back or when the stream-info
   * fetch fails. The resourceCode parameter shadows the field of the same name.
   */
  final VideoInfo loadAsset(int assetType, long assetId, long positionThreshold, String resourceCode) throws AppException {
    List<PlaySource> epgs = ContentApi.getPlayUrls(getApplication(), assetType, assetId, positionThreshold,resourceCode);
    VideoInfo flv2 = null;
    // A null list is reported as a network error and an empty one as not found. Both set
    // fetchFailed before throwing, which also keeps onPause from capturing the position.
    if (epgs==null) {
      fetchFailed = true;
      throw new AppException(getString(R.string.epg_exception_networkerror));
    } else if (epgs.size()==0) {
      fetchFailed = true;
      throw new AppException(getString(R.string.epg_exception_notfound));
    } else {
      // The first returned source is the one to play. The code check below decides whether it is
      // the one requested.
      currentEpg = epgs.get(0);
      String[] sources500 = new String[epgs.size()];
      String[] urls500 = new String[epgs.size()];
      for (int i=0; i<epgs.size(); i++) {
        PlaySource epg = epgs.get(i);
        sources500[i] = epg.getResourceName();
        urls500[i] = epg.getResourceCode();
        // sourceIndex is set only while sourceNames is still null, that is, on the first
        // successful fetch. Later fetches leave the index and both arrays untouched, so
        // switchSource keeps cycling the first list.
        if (epg.getResourceCode().equals(resourceCode) && sourceNames == null) {
          sourceIndex = i;
        }
      }
      if (sourceNames == null)
        sourceNames = sources500;
      if (sourceUrls == null)
        sourceUrls = urls500;
      // When the first source's code differs from the request, currentEpg is cleared and a chooser
      // is posted to the UI thread. flv2 stays null and is returned that way.
      if (!currentEpg.getResourceCode().equals(resourceCode)) {
            currentEpg = null;
            fetchFailed = true;
            runOnUiThread(new SourceChooserRunnable(this, epgs, resourceCode));
          Logger.debug(logTag3, "3来源无法播放");
      } else {
        Logger.debug(logTag3,"4继续");
        try {
	    	// A ">0" test means a "|" in the first position does not split the URL. For "a|b",
	    	// site a is resolved into a VideoInfo through a copy of currentEpg carrying only that
	    	// URL, and b's URLs are then appended to that info's list.
	    	if (currentEpg.getUrl().indexOf("|")>0) {
	    		String[] sites = currentEpg.getUrl().split("\\|");
	    		for (int i=0; i<sites.length; i++) {
	    			String site = sites[i];
		    		// If fetchFlvInfo returns null for a site, flv2 stays null, so the next site
		    		// gets a full fetch instead of an append.
		    		if (flv2 == null) {
		    			PlaySource epg8 = new PlaySource();
		    			epg8.setFileType(currentEpg.getFileType());
		    			epg8.setHd(currentEpg.getHd());
		    			epg8.setResourceCode(currentEpg.getResourceCode());
		    			epg8.setResourceName(currentEpg.getResourceName());
		    			epg8.setUrl(site);
		    			flv2 = FlvInfoFetcher.fetchFlvInfo(getApplication(),epg8, false);
		    		} else {
		    			ArrayList<String> newUrls = null;
		    			try {
		    				newUrls = FlvInfoFetcher.fetchFlvUrls(site, getApplication(),currentEpg.getHd());
		    				flv2.getUrls().addAll(newUrls);
		    			} catch (AppException e1) {
		    		      // A failing extra site only sets fetchFailed. URLs already gathered are
		    		      // kept and the loop continues.
		    		      fetchFailed = true;
		  		        e1.printStackTrace();
		    			}
		    		}
		    	}
	    	} else {
	    		flv2 = FlvInfoFetcher.fetchFlvInfo(getApplication(),currentEpg, false);
	    	}
        } catch (AppException e) {
          // The failure is recorded before rethrowing, so onPause and the callers see it.
          fetchFailed = true;
          throw e;
        }
        
        // A result counts as playable only with result code "0" and a non-empty URL list whose
        // first entry is non-null. Anything else is discarded, and the source list dialog is
        // offered instead.
        if ((flv2==null) || (!flv2.getResultCode().equals("0")) || (flv2.getUrls() == null) || (flv2.getUrls().size()==0) || (flv2.getUrls().get(0)==null)) {
     	   flv2 = null;
          fetchFailed = true;
          Logger.debug(logTag3,"1来源无法播放");
          runOnUiThread(new SourceListDialogRunnable(this,epgs,resourceCode));
        }       
      }        
    }

    return flv2;
  }
  
  /**
   * offset is a fraction of maxVolume added to the volume captured when startVolume was -1. With
   * maxVolume 15, startVolume 7 and offset 0.1, (int)1.5 gives 1, so the volume becomes 8.
   */
  private void adjustVolume(float offset) {
    if (startVolume == -1) {
      startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      if (startVolume < 0) {
        startVolume = 0;
      }
      operationBgView.setImageResource(R.drawable.videoplayer_volumn_bg);
      volumeBrightnessView.setVisibility(View.VISIBLE);
    }

    // 变更音量
    int index = (int) (maxVolume * offset) + startVolume;
    // The value is clamped to 0..maxVolume and set with flags 0, so the platform shows no volume
    // panel of its own.
    if (index > maxVolume) {
      index = maxVolume;
    } else if (index < 0) {
      index = 0;
    }

    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    // 变更进度条
    ViewGroup.LayoutParams lp = operationPercentView.getLayoutParams();
    // The bar width is operation_full's width scaled by index/maxVolume in integer arithmetic. A
    // full width of 200 at index 8 of 15 gives 200*8/15 = 106.
    int width = findViewById(R.id.operation_full).getLayoutParams().width;
    int height = maxVolume;
    lp.width = width * index / height;
    operationPercentView.setLayoutParams(lp);
  }

  /**
   * Sets an exact pixel size on the video view. It does nothing while videoView is null.
   */
  private void setVideoSize(int mWidth, int mHeight) {
    if (videoView!=null) {
      ViewGroup.LayoutParams lp = videoView.getLayoutParams();
      lp.height = mHeight;
      lp.width = mWidth;
      videoView.setLayoutParams(lp);
      
    }
  }
  
  /**
   * Every call starts a new thread running LoadIntentRunnable, passing the asset, resource code
   * and flag through unchanged. onResume calls it with both values null and maintainPosition true.
   */
  final void playAsset(AssetItem asset,String resourceCode, boolean maintainPosition) {
    Thread t = new Thread(new LoadIntentRunnable(this, asset, resourceCode,maintainPosition));
    t.start();
  }

  static void changeVolume(VideoPlayerSWActivity activity, float offset) {
    activity.adjustVolume(offset);
  }

  /**
   * The text travels in message.obj under msgShowPaused, so handler2 decides how it appears.
   * Message.obtain draws from the platform's message pool.
   */
  static void sendStatusMessage(VideoPlayerSWActivity activity, String text) {
    Message message = Message.obtain(activity.handler2);
    message.what = activity.msgShowPaused;
    message.obj = text;
    message.sendToTarget();
  }
  
  /**
   * Changes both the field and the stored default. toggleFullscreen and showSettings read
   * AppSettings.isFullscreenEnabled, not the field.
   */
  private void saveFullscreen(boolean enabled) {
    fullscreen = enabled;
    AppSettings.setDefaultBoolean(getApplication(), getString(R.string.setting_videoplayer_fullscreen_key), fullscreen);
  }
  
  
  /**
   * Removes entries whose code equals resourceCode from the caller's own list, then returns the
   * remaining names in order. resourceCode must be non-null, because equals is called on it.
   */
  public static String[] namesExcluding(List<PlaySource> sources500, String resourceCode) {
    for (int i=0; i<sources500.size(); i++) {
      if (resourceCode.equals(sources500.get(i).getResourceCode()))
        sources500.remove(i);
    }
    String[] result = new String[sources500.size()];
    for (int i=0; i<sources500.size(); i++) {
      result[i] = sources500.get(i).getResourceName();
    }
    return result;
  }
  
  /**
   * Performs the same in-place removal as namesExcluding but returns resource codes. If both are
   * called on one list, the second call sees the already shortened list.
   */
  public static String[] urlsExcluding(List<PlaySource> sources500, String resourceCode) {
    for (int i=0; i<sources500.size(); i++) {
      if (resourceCode.equals(sources500.get(i).getResourceCode()))
        sources500.remove(i);
    }
    String[] result = new String[sources500.size()];
    for (int i=0; i<sources500.size(); i++) {
      result[i] = sources500.get(i).getResourceCode();
    }
    return result;
  }

  /**
   * Flips the stored preference and, when the dialog exists, its label: onOffLabels[1] after
   * turning it on, and [0] after turning it off.
   */
  static void toggleSkipPreambles(VideoPlayerSWActivity activity) {
    TextView skipPreamblesValue = null;
    if (activity.settingsDialog != null)
      skipPreamblesValue = (TextView) activity.settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);
    if (!AppSettings.isSkipPreambles(activity.activityContext)) {
      AppSettings.setSkipPreambles(activity.activityContext, true);
      if (skipPreamblesValue != null)
        skipPreamblesValue.setText(activity.onOffLabels[1]);
    } else {
      AppSettings.setSkipPreambles(activity.activityContext, false);
      if (skipPreamblesValue != null)
        skipPreamblesValue.setText(activity.onOffLabels[0]);
    }
  }

  /** Restarts playback in the other decoder's player activity. */
  static void switchDecoder(VideoPlayerSWActivity activity) {
    TextView swDecoderValue = null;
    if (activity.settingsDialog != null)
      swDecoderValue = (TextView) activity.settingsDialog.findViewById(R.id.setting_sw_value_tv);
    Class<?> targetClass;
    // Compares the runtime class of activityContext, which is this activity. For this exact class,
    // the third-party setting is turned off and playback moves to VideoPlayerV4Activity. A
    // subclass instance turns the setting on and restarts as this class.
    if (activity.activityContext.getClass().getName().equals(VideoPlayerSWActivity.class.getName())) {
      AppSettings.setDefaultBoolean(activity.getApplication(),
          activity.getString(R.string.setting_thirdparty_videoplayer_key), false);
      if (swDecoderValue != null)
        swDecoderValue.setText(activity.decodeLabels[0]);
      targetClass = VideoPlayerV4Activity.class;
    } else {
      AppSettings.setDefaultBoolean(activity.getApplication(),
          activity.getString(R.string.setting_thirdparty_videoplayer_key), true);
      if (swDecoderValue != null)
        swDecoderValue.setText(activity.decodeLabels[1]);
      targetClass = VideoPlayerSWActivity.class;
    }
    Intent intent = new Intent();
    intent.setClass(activity.activityContext, targetClass);
    // With an asset loaded, the new activity receives ids, episode data, resourceCode and
    // currentEpg's start and end marks as extras. "needAutoPlayNext" is added for every asset type
    // except 10.
    if (activity.assetItem != null) {
      intent.putExtra("assetName", activity.assetName);
      intent.putExtra("smallphoto", activity.assetImageUrl);
      intent.putExtra("assetId", activity.assetItem.getAssetId());
      intent.putExtra("assetType", activity.assetItem.getAssetType());
      intent.putExtra("itemId", activity.assetItem.getItemId());
      intent.putExtra("idx", activity.assetItem.getIdx());
      intent.putExtra("showtime", activity.assetItem.getShowtime());
      intent.putExtra("isOnline", true);
      intent.putExtra("resourceCode", activity.resourceCode);
      intent.putExtra("assetTotal", activity.episodeCount);
      intent.putExtra("isShowBreakPointPlayDialog", 2);
      if (10 != activity.assetItem.getAssetType())
        intent.putExtra("needAutoPlayNext", true);
      intent.putExtra("assetItem", activity.assetItem);
      if (activity.currentEpg != null) {
        intent.putExtra("videostart", activity.currentEpg.getVideoStart());
        intent.putExtra("videoend", activity.currentEpg.getVideoEnd());
      }
    } else {
      // Without an asset, the launch intent is reused, changing only the target class and the
      // dialog flag.
      intent = activity.getIntent();
      intent.setClass(activity.activityContext, targetClass);
      intent.putExtra("isShowBreakPointPlayDialog", 2);
    }
    activity.startActivity(intent);
    activity.setResult(0);
    activity.finish();
  }

  static void adjustBrightness(VideoPlayerSWActivity activity, float offset) {
    // -1 marks the start of a brightness gesture. A window value of zero or below, including the
    // platform's "no override" value of -1, becomes 0.5. Offsets are always added to this captured
    // start, and the result is clamped to 0.01–1.0.
    if (activity.brightness < 0.0F) {
      activity.brightness = activity.getWindow().getAttributes().screenBrightness;
      if (activity.brightness <= 0.0F)
        activity.brightness = 0.5F;
      if (activity.brightness < 0.01F)
        activity.brightness = 0.01F;
      activity.operationBgView.setImageResource(R.drawable.videoplayer_brightness_bg);
      activity.volumeBrightnessView.setVisibility(View.VISIBLE);
    }
    // From a start of 0.5 with offset 0.3, the window gets 0.8, and an operation_full width of 200
    // gives a bar 160 wide.
    WindowManager.LayoutParams windowLp = activity.getWindow().getAttributes();
    windowLp.screenBrightness = activity.brightness + offset;
    if (windowLp.screenBrightness > 1.0F) {
      windowLp.screenBrightness = 1.0F;
    } else if (windowLp.screenBrightness < 0.01F) {
      windowLp.screenBrightness = 0.01F;
    }
    activity.getWindow().setAttributes(windowLp);
    ViewGroup.LayoutParams lp = activity.operationPercentView.getLayoutParams();
    float fullWidth = activity.findViewById(R.id.operation_full).getLayoutParams().width;
    lp.width = (int) (windowLp.screenBrightness * fullWidth);
    activity.operationPercentView.setLayoutParams(lp);
  }
  
  /**
   * Mode 0 stretches the video to the stored screen size, and mode 1 fits the video's aspect ratio
   * inside it. Both save the fullscreen setting first; other modes do nothing.
   */
  final void applyScaleMode(int mode) {
	  switch (mode){
	  case 0:
		  saveFullscreen(true);
		  Logger.debug(logTag3, "setting video scale to screenWidth:"+screenWidth+" screenHeight: "+screenHeight);
		  setVideoSize(screenWidth, screenHeight);
		  break;
	  case 1:
		  saveFullscreen(false);
		  int imageHeight = videoView.getVideoHeight();
		  int imageWidth = videoView.getVideoWidth();
		  int mHeight = screenHeight; // 屏幕的高度  
		  int mWidth = screenWidth;  // 屏幕宽度  

		  // Cross-multiplying compares aspect ratios without floating point. On 1920x1080, a
		  // 640x480 video gives 691200 < 921600, so the width becomes 1080*640/480 = 1440. A
		  // 1280x533 video gives 1382400 >= 1023360, so the height becomes 1920*533/1280 = 799. An
		  // unknown size (0) keeps the full screen.
		  if (imageWidth > 0 && imageHeight > 0) {
			  if (imageWidth * mHeight >= mWidth * imageHeight) {
				  mHeight = mWidth * imageHeight / imageWidth;  
			  } else if (imageWidth * mHeight < mWidth * imageHeight) {  
				  mWidth = mHeight * imageWidth / imageHeight;  
			  }  
		  } 
		  Logger.debug(logTag3, "setting video scale to mWidth: "+mWidth+" mHeight: "+mHeight);
		  setVideoSize(mWidth, mHeight);
		  break;
	  default:
		  break;
	  }
  }
  
  /**
   * The queued auto-hide is cancelled first. INVISIBLE keeps the layout space, and the flag
   * changes only when controllerLayout exists.
   */
  final void hideControls() {
    handler2.removeMessages(msgHideController);
    if (controllerLayout != null) {
        controllerLayout.setVisibility(View.INVISIBLE);
        if (titleLayout != null)
          titleLayout.setVisibility(View.INVISIBLE);
      controllerVisible = false;
    }
  }
  
  /**
   * Gives focus to playButton, which onCreate must already have set. Auto-hiding is left to
   * callers through scheduleHideControls.
   */
  final void showControls() {
    if (controllerLayout != null) {
      controllerLayout.setVisibility(View.VISIBLE);
      playButton.requestFocus();
      if (titleLayout != null)
        titleLayout.setVisibility(View.VISIBLE);
      controllerVisible = true;
    }
  }

  /** Moves to the next or previous play source and restarts playback with it. */
  static void switchSource(VideoPlayerSWActivity activity, int step) {
    // playing is set even when there are too few sources to switch.
    activity.playing = true;
    // Needs at least two sources, and the index wraps around. With three sources, next from 2 goes
    // to 0, and previous from 0 goes to 2.
    if (activity.sourceNames != null && activity.sourceNames.length != 0 && activity.sourceNames.length != 1) {
      if (step == activity.nextSourceStep) {
        activity.sourceIndex++;
      } else if (step == activity.prevSourceStep) {
        activity.sourceIndex--;
      }
      if (activity.sourceIndex < 0)
        activity.sourceIndex = activity.sourceNames.length - 1;
      if (activity.sourceIndex >= activity.sourceNames.length)
        activity.sourceIndex = 0;
      // Only a visible dialog is updated. Inside this branch sourceNames has at least two entries,
      // so both arrows end up visible.
      if (activity.settingsDialog != null && activity.settingsDialog.isShowing()) {
        View sourceRt = activity.settingsDialog.findViewById(R.id.source_lt);
        View sourceGt = activity.settingsDialog.findViewById(R.id.source_gt);
        TextView sourceTv = (TextView) activity.settingsDialog.findViewById(R.id.setting_source_value_tv);
        if (activity.sourceNames.length > 1) {
          if (sourceRt != null)
            sourceRt.setVisibility(View.VISIBLE);
          if (sourceGt != null)
            sourceGt.setVisibility(View.VISIBLE);
        } else {
          if (sourceRt != null)
            sourceRt.setVisibility(View.INVISIBLE);
          if (sourceGt != null)
            sourceGt.setVisibility(View.INVISIBLE);
        }
        if (sourceTv != null)
          sourceTv.setText(activity.sourceNames[activity.sourceIndex]);
      }
      // Playback and progress ticks stop before the reload goes to a new thread with a null asset
      // and maintainPosition false. One tick is queued again afterwards.
      if (activity.videoView != null)
        activity.videoView.stopPlayback();
      activity.handler2.removeMessages(activity.msgProgress);
      if (activity.sourceIndex >= 0 && activity.sourceIndex < activity.sourceUrls.length)
        activity.playAsset(null, activity.sourceUrls[activity.sourceIndex], false);
      if (!activity.handler2.hasMessages(activity.msgProgress))
        activity.handler2.sendEmptyMessage(activity.msgProgress);
    }
  }
  
  /**
   * Removing the pending message first leaves a single hide, so the controls vanish 5 seconds
   * after the latest call.
   */
  final void scheduleHideControls() {
    handler2.removeMessages(msgHideController);
    handler2.sendEmptyMessageDelayed(msgHideController, 5000);
  }
  
  final void cancelHideControls() {
    handler2.removeMessages(msgHideController);
  }

  /**
   * One listener shared by every row of the settings dialog.
   */
  View.OnFocusChangeListener focusListener = new SettingsFocusListener(this);
  
  final void dismissSettings() {
    if (settingsDialog!=null && settingsDialog.isShowing()) {
      settingsDialog.dismiss();
    }
  }
  
  /**
   * Builds a new dialog each time after dismissing any open one. Each row found in the layout gets
   * its listeners, and its value is read from AppSettings or the current fields.
   */
  final void showSettings() {
	dismissSettings();
    settingsDialog = new SettingDialog2(VideoPlayerSWActivity.this, activityContext,
        R.style.Translucent_NoTitle);
    settingsDialog.setContentView(R.layout.dialog_setting_player);

    View skipPreamblesRl = settingsDialog.findViewById(R.id.setting_skippreambles_rl);
    View fullscreenRl = settingsDialog.findViewById(R.id.setting_fullscreen_rl);
    View swDecoderRl = settingsDialog.findViewById(R.id.setting_sw_rl);
    View sourceRl = settingsDialog.findViewById(R.id.setting_source_rl);
    View listRl = settingsDialog.findViewById(R.id.setting_series_rl);
    TextView skipPreamblesTv = (TextView) settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);
    TextView fullscreenTv = (TextView) settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
    TextView sourceTv = (TextView) settingsDialog.findViewById(R.id.setting_source_value_tv);
    TextView swDecoderTv = (TextView) settingsDialog.findViewById(R.id.setting_sw_value_tv);
    TextView seriesTv = (TextView) settingsDialog.findViewById(R.id.setting_series_labe_tv);
    TextView seriesListTv = (TextView) settingsDialog.findViewById(R.id.setting_series_value_tv);
    
    // The series row appears only when seriesEnabled is set and currentAsset is non-null with a
    // type other than 10.
    if (seriesEnabled) {
      if (currentAsset!=null&&currentAsset.getAssetType()!=10)
        listRl.setVisibility(View.VISIBLE);
      else
        listRl.setVisibility(View.GONE);
    } else
      listRl.setVisibility(View.GONE);
    
    if (skipPreamblesRl != null)
      skipPreamblesRl.setOnFocusChangeListener(focusListener);
    if (fullscreenRl != null)
      fullscreenRl.setOnFocusChangeListener(focusListener);
    if (swDecoderRl != null)
      swDecoderRl.setOnFocusChangeListener(focusListener);
    if (sourceRl != null)
      sourceRl.setOnFocusChangeListener(focusListener);
    if (listRl != null) {
      listRl.setOnFocusChangeListener(focusListener);
      listRl.setOnClickListener(new ReloadSettingsClickListener(this));
    }
    
    View skipPreamblesRt = settingsDialog.findViewById(R.id.skippreambles_lt);
    if (skipPreamblesRt != null) {
      skipPreamblesRt.setOnClickListener(new SkipPreamblesClickListener(this));
    }
    View skipPreamblesGt = settingsDialog.findViewById(R.id.skippreambles_gt);
    if (skipPreamblesGt != null) {
      skipPreamblesGt.setOnClickListener(new SkipPreamblesRowClickListener(this));
    }
    
    View fullscreenRt = settingsDialog.findViewById(R.id.fullscreen_lt);
    if (fullscreenRt != null) {
      fullscreenRt.setOnClickListener(new FullscreenClickListener2(this));
    }
    View fullscreenGt = settingsDialog.findViewById(R.id.fullscreen_gt);
    if (fullscreenGt != null) {
      fullscreenGt.setOnClickListener(new FullscreenRowClickListener(this));
    }

    View sourcePrev = settingsDialog.findViewById(R.id.source_lt);
    if (sourcePrev != null) {
      sourcePrev.setOnClickListener(new RewindClickListener3(this));
    }
    View sourceNext = settingsDialog.findViewById(R.id.source_gt);
    if (sourceNext != null) {
      sourceNext.setOnClickListener(new ForwardClickListener2(this));
    }

    View swDecoderRt = settingsDialog.findViewById(R.id.sw_lt);
    if (swDecoderRt != null) {
      swDecoderRt.setOnClickListener(new SwDecoderClickListener(this));
    }
    View swDecoderGt = settingsDialog.findViewById(R.id.sw_gt);
    if (swDecoderGt != null) {
      swDecoderGt.setOnClickListener(new SwDecoderRowClickListener(this));
    }
    
    // currentAsset is used here without a null check, so it must be set before the dialog opens.
    // Types 12 and 1201 get the _zongyi strings, and all other types get the series strings.
    int assetType = currentAsset.getAssetType();
    if (assetType == 12 || assetType == 1201) {
      if (seriesTv!=null)
        seriesTv.setText(getString(R.string.label_playlist_btn_zongyi));
      if (seriesListTv!=null)
        seriesListTv.setText(getResources().getString(R.string.setting_player_zongyi));
    } else {
      if (seriesTv!=null)
          seriesTv.setText(getString(R.string.label_playlist_btn));
        if (seriesListTv!=null)
          seriesListTv.setText(getResources().getString(R.string.setting_player_series));
    }
    
    if (skipPreamblesTv!=null) {
      if (AppSettings.isSkipPreambles(activityContext)) {
        skipPreamblesTv.setText(onOffLabels[1]);
      } else {
        skipPreamblesTv.setText(onOffLabels[0]);
      } 
    }
    
    if (fullscreenTv!=null) {
      if (AppSettings.isFullscreenEnabled(activityContext)) {
        fullscreenTv.setText(fullscreenLabels[1]);
      } else {
        fullscreenTv.setText(fullscreenLabels[0]);
      } 
    }


    // The source label falls back in order: currentEpg's name, then ChannelIdStore's name for the
    // intent's "referer" extra when refererHelper exists, otherwise resourceCode. A blank result
    // hides the whole row.
    if (sourceTv !=null) {
      String source = "";
      if (currentEpg!=null) {
        source = currentEpg.getResourceName();
      }
      if (source==null || source.trim().length() == 0) {
        if (refererHelper != null) {
          source = ChannelIdStore.getSourceName(getIntent().getStringExtra("referer"));
          
        } else
          source = resourceCode; 
      }
      if (source==null || source.trim().length() == 0) {
        if (sourceRl!=null)
          sourceRl.setVisibility(View.GONE);
      } else {
        
        if (sourceRl!=null)
          sourceRl.setVisibility(View.VISIBLE);
        sourceTv.setText(source);
      }
    }
    View sourceRt = settingsDialog.findViewById(R.id.source_lt);
    View sourceGt = settingsDialog.findViewById(R.id.source_gt);
    // The arrows appear only when there are at least two sources. INVISIBLE keeps the row's layout
    // unchanged.
    if (sourceNames != null && sourceNames.length > 1) {
      if (sourceRt != null) {
        sourceRt.setVisibility(View.VISIBLE);
      }
      if (sourceGt != null) {
        sourceGt.setVisibility(View.VISIBLE);
      }
    } else {
      if (sourceRt != null) {
        sourceRt.setVisibility(View.INVISIBLE);
      }
      if (sourceGt != null) {
        sourceGt.setVisibility(View.INVISIBLE);
      }
    }
    
    // decodeLabels[1] appears only for this exact class, matching the test in switchDecoder.
    if (swDecoderTv!=null) {
      if (activityContext.getClass().getName().equals(VideoPlayerSWActivity.class.getName())) {
        swDecoderTv.setText(decodeLabels[1]);
      } else {
        swDecoderTv.setText(decodeLabels[0]);
      }
    }
    
    settingsDialog.show();
    // handler2 dismisses the dialog 5 seconds later unless rescheduleHideSettings pushes the time
    // back.
    handler2.sendEmptyMessageDelayed(msgHideSettings, 5000);
  }
  
  /**
   * Decides from the stored setting, not the fullscreen field. It applies mode 0 when the setting
   * is off and mode 1 when it is on, and updates the dialog label to match.
   */
  final void toggleFullscreen() {
    TextView fullscreenValue = null;
    if (settingsDialog!=null)
      fullscreenValue = (TextView)settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
    if(!AppSettings.isFullscreenEnabled(activityContext)) {
      applyScaleMode(0);
      saveFullscreen(true);
      if (fullscreenValue!=null)
        fullscreenValue.setText(fullscreenLabels[1]);
    } else {
      applyScaleMode(1);
      saveFullscreen(false);
      if (fullscreenValue !=null)
        fullscreenValue.setText(fullscreenLabels[0]);
    }
  }

  static boolean markAssetCompleted(VideoPlayerSWActivity activity) {
    activity.assetCompleted = true;
    return true;
  }

  /**
   * Each call starts a new thread running NextEpisodeTask.
   */
  static void runPlaybackTask(VideoPlayerSWActivity activity) {
    new Thread(new NextEpisodeTask(activity)).start();
  }

  /**
   * Each call starts a new thread running PreviousEpisodeTask.
   */
  static void runRefreshTask(VideoPlayerSWActivity activity) {
    new Thread(new PreviousEpisodeTask(activity)).start();
  }
  
  /**
   * Only network URLs are followed. A VideoInfo with video type 1 returns the URL unchanged.
   * Otherwise a GET with browser-style headers and the info's referer is sent, and the URL the
   * HttpClient context ends on after redirects is returned. This is blocking network I/O and must
   * not run on the UI thread.
   */
  public final String resolveRedirect(String flv, VideoInfo flv2) {
    if (URLUtil.isNetworkUrl(flv)) {
      String referer = flv2.getReferer();
      if ((flv2!=null)&&(flv2.getVideoType()==1)) 
        return flv;
      else {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(flv);
        HttpContext localContext = new BasicHttpContext();
        get.setHeader("Accept","*/*");
        get.setHeader("Accept-Encoding","gzip, deflate");
        get.setHeader("Accept-Language","zh-cn");
        if (referer != null) {
          Logger.debug(logTag3, "setting referer in getRedirectedUrl " +referer);
          get.setHeader("Referer",referer);
        }
        get.setHeader("User-Agent","Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
        HttpResponse response;
        try {
          response = client.execute(get, localContext);
          HttpEntity entity = response.getEntity();
          Logger.debug(logTag3, "content type is "
              + entity.getContentType());
          Logger.debug(logTag3,
              "status is " + response.getStatusLine().toString());
        } catch (ClientProtocolException e) {
          fetchFailed = true;
          e.printStackTrace();
        } catch (IOException e) {
          fetchFailed = true;
          e.printStackTrace();
        }

        // After execute, the context holds the last request and target host. If this lookup
        // throws, the input flv is returned unchanged.
        try {
          HttpUriRequest currentReq = (HttpUriRequest) localContext
          .getAttribute(ExecutionContext.HTTP_REQUEST);
          HttpHost currentHost = (HttpHost) localContext
          .getAttribute(ExecutionContext.HTTP_TARGET_HOST);
          String currentUrl = currentHost.toURI() + currentReq.getURI();
          Logger.debug(logTag3, "real flv is at " + currentUrl);
          flv = currentUrl;
        } catch (Exception e) {
        }
      }
    }
    return flv;
  }
  /**
   * Resets progress and state, clamps a negative index to 0, and then defers to playWithFetch.
   */
  public final void playFromIndex(int index) {
    playedTime = 0;
    playing = true;
    needRefresh = false;
    playWithFetch(index<0?0:index);
  }

  /** 
   * Play selected asset item 
   * @param assetItem
   */
  @Override
  public final void playAssetItem(AssetItem assetItem) {
    // Stops the current stream and reloads with the current resourceCode, so the chosen item plays
    // from the same source. A null item is ignored.
    if (assetItem != null) {
      String referer = resourceCode;
      playing = true;
      if (videoView != null) {
        videoView.stopPlayback();
      }
      playAsset(assetItem, referer, false);
    }
  }
  
  /**
   * Once a fetched list's validSeconds have passed since the last fetch, it is fetched again
   * behind a progress dialog. A negative validSeconds loads on a background thread with no expiry
   * check. While the list is still valid, it is also loaded on a background thread.
   */
  public final void playWithFetch(int index) {
    // An empty or null list returns early unless both currentAsset3 and currentEpg are set.
    if (playList == null || playList.size() == 0) {
        if (currentAsset3!=null && currentEpg!=null) {            
            // continue with the current asset
        } else {
            return;            
        }      
    }
    // This runs even when the list is empty but a current asset and play source exist. In that
    // case the log below reads the referer from the current asset.
    if (currentAsset3.getValidSeconds() >=0
        && (System.currentTimeMillis()-this.lastFetchTime)/1000>currentAsset3.getValidSeconds()) {
      // Elapsed seconds use integer division. With validSeconds 600, 700000 ms since lastFetchTime
      // gives 700 > 600, so the list is refetched behind an ActionDialog running LoadSourceTask.
      Logger.debug(logTag3, currentAsset3.getReferer()+" is invalid!xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
      Logger.debug(logTag3, "this.valid = "+this.currentAsset3.getValidSeconds());
      final ActionDialog actionDialog = new ActionDialog(this);
      actionDialog.setMessage(getString(R.string.get_video_ing));
      actionDialog.setTask(new LoadSourceTask(VideoPlayerSWActivity.this, index));
      actionDialog.setCallback(new LoadSourceCallback(this, index));
      actionDialog.setErrorCallback(new LoadErrorCallback2(this));
      actionDialog.start();
    } else {
        // Each call starts its own LoadUrlRunnable thread.
        new Thread(new LoadUrlRunnable(this, index)).start();
    }
      
  }

  public final void showTwoCodeOverlay() {
	  //定义二维码相关View
      if (assetHelper != null) {
            placeholderDrawable = assetHelper.getDrawable();
            assetItems =  assetHelper.getItems();
      }
	
	RelativeLayout twoCodeRl = (RelativeLayout) findViewById(R.id.twocode_main_rl);
	
	//推荐海报集合区域
    RelativeLayout afpad_rly = (RelativeLayout)findViewById(R.id.afpad_rly);
    ImageView afp_ad = (ImageView)findViewById(R.id.afp_ad);
    // With a poster drawable, the QR container is widened to dp_950 and centred, and the poster
    // area is shown.
    if(placeholderDrawable != null){
    	 int scr_width = getResources().getDimensionPixelSize(R.dimen.dp_950);
	     
	  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( 
	     		scr_width,
	     		RelativeLayout.LayoutParams.WRAP_CONTENT); 
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
      twoCodeRl.setLayoutParams(lp);
    	afpad_rly.setVisibility(View.VISIBLE);
        
        if(afp_ad != null && assetItems!=null && assetItems.size()>0){
        	// Each pass overwrites the three fields, so only the last item's title, photo and show
        	// time remain.
        	for(int i=0;i<assetItems.size();i++){
    	    	assetTitle = assetItems.get(i).getTitle();
    	    	assetSmallPhoto = assetItems.get(i).getSmallPhoto();
    	    	assetShowTime = assetItems.get(i).getShowTime();
     	    }
        	
    		  if(placeholderDrawable!=null){
    			  afp_ad.setBackgroundDrawable(placeholderDrawable); 
    		  }
    	  }
    }
    twoCodeRl.setVisibility(View.VISIBLE); //二维码区域可显示
    
    TextView twoCodeTitle = (TextView)findViewById(R.id.twocode_title);
    ImageView kanpianHostImg = (ImageView) findViewById(R.id.kanpian_img);
    ImageView twoCodeBitmap = (ImageView) findViewById(R.id.twocode_img_new);
    TextView twoCodeHintTw = (TextView)findViewById(R.id.twocode_hint);
    
    
    if (kanpianHostImg != null) {
        try {       	
      	  // Decoded once and kept for later overlays.
      	  if (ksvodBitmap==null) {          
                // 获取body背景图片
                ksvodBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ksvodtv);
          }
                kanpianHostImg.setImageBitmap(ksvodBitmap);
                kanpianHostImg.setVisibility(View.VISIBLE);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      
      if (twoCodeTitle != null) {
        twoCodeTitle.setText(getString(R.string.label_kanpian));
      }
      
      try {
        // Cached after the first success. The QR encodes assetShowTime when it is non-empty,
        // otherwise ApiUrls.downloadUrl, at 300 by 300 pixels. Later changes to assetShowTime do
        // not redraw it.
        if (qrCodeBitmap == null) {
        	if(assetShowTime!=null && assetShowTime.length()>0){
             qrCodeBitmap = CommonUtil.createQrBitmap(assetShowTime, 300, 300);
            	}else {
             qrCodeBitmap = CommonUtil.createQrBitmap(ApiUrls.downloadUrl, 300, 300);
            	}	
        }
      } catch (WriterException e) {
    	  qrCodeBitmap = null;
        e.printStackTrace();

      } catch (OutOfMemoryError e) {
        qrCodeBitmap = null;
        e.printStackTrace();
      } catch (Exception e){
        qrCodeBitmap = null;
        e.printStackTrace();
      }
      // finish() only requests that the activity end, so the lines below still run and may set a
      // null bitmap.
      if (qrCodeBitmap==null) {
    	  finish();
      }
      if (twoCodeBitmap != null) {
        twoCodeBitmap.setImageBitmap(qrCodeBitmap);
      }
      
      if (twoCodeHintTw != null) {
          twoCodeHintTw.setText(getString(R.string.label_twocode_download_hint));
      }
	}

  @Override
  public void finish() {
      // After super.finish, the progress and auto-hide messages are removed so handler2 stops
      // driving this activity's views.
      super.finish();
      try {
          handler2.removeMessages(msgProgress);
          handler2.removeMessages(msgHideController);
        } catch (Exception e) {
          e.printStackTrace();
        }
  }
  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.info(logTag3, "onCreate");      
    
    Display myDisplay = getWindowManager().getDefaultDisplay();
    
    // getHeight and getWidth follow the current orientation. Swapping the values keeps width as
    // the longer side for applyScaleMode.
    screenHeight = myDisplay.getHeight();
    screenWidth = myDisplay.getWidth();
    if (screenHeight>screenWidth) {
      int tempWidth = screenWidth;
      screenWidth = screenHeight;
      screenHeight = tempWidth;
    }
    setContentView(R.layout.videoplayer_activity_v4_sw);
    titleLayout = (RelativeLayout)findViewById(R.id.title_rl);
    headLayout = (LinearLayout)findViewById(R.id.videoplayer_head_ll);
    controllerLayout = (LinearLayout)findViewById(R.id.videoplayer_controller_ll);
    // Every lookup and listener below runs only when the Vitamio library check passes. Otherwise
    // those view fields stay null.
    if (LibsChecker.checkVitamioLibs(this)) {
    // IdleQueueHandler runs when the main looper's queue goes idle.
    Looper.myQueue().addIdleHandler(new IdleQueueHandler(
        VideoPlayerSWActivity.this));

    subjectView = (TextView) findViewById(R.id.video_subject);
    urlPathView = (TextView) findViewById(R.id.video_url_path);
    videoView = (VitamioVideoView) findViewById(R.id.VideoView01);
    durationView = (TextView) findViewById(R.id.duration);
    playedView = (TextView) findViewById(R.id.has_played);
    prevButton = (ImageButton) findViewById(R.id.btn_prev);
    rewindButton = (ImageButton) findViewById(R.id.btn_rewind);
    playButton = (ImageButton) findViewById(R.id.btn_play);
    // The play button starts disabled.
    playButton.setEnabled(false);
    forwardButton = (ImageButton) findViewById(R.id.btn_forward);
    nextButton = (ImageButton) findViewById(R.id.btn_next);
    fullscreenButton = (ImageButton) findViewById(R.id.btn_fullscreen);
    if (fullscreenButton!=null)
      fullscreenButton.setVisibility(View.GONE);
    settingButton = (ImageButton)findViewById(R.id.btn_playersetting);
    if (settingButton!=null) {
      settingButton.setVisibility(View.VISIBLE);
    }
    finishButton = (ImageButton)findViewById(R.id.btn_finish);
    // Focus wraps around: right from the finish button and left from the previous button both lead
    // to the settings button.
    if (finishButton!=null)
    finishButton.setNextFocusRightId(R.id.btn_playersetting);
    if (prevButton!=null)
      prevButton.setNextFocusLeftId(R.id.btn_playersetting);
    // Seeds the field from the stored fullscreen setting.
    fullscreen = AppSettings.isFullscreenEnabled(getApplication());
    View.OnClickListener settingsListener = new ControlClickListener(this);
    View.OnFocusChangeListener focusListener = new PlaybackFocusListener(this);
    settingButton.setOnClickListener(settingsListener);
    settingButton.setOnFocusChangeListener(focusListener);
    
    View.OnClickListener finishListener = new CancelExitClickListener(this);
    View.OnFocusChangeListener focusRowListener = new PlaybackFocusRowListener(this);
    finishButton.setOnClickListener(finishListener);
    finishButton.setOnFocusChangeListener(focusRowListener);
    
    View.OnClickListener prevListener = new PreviousEpisodeClickListener2(this);
    View.OnFocusChangeListener focusAltListener = new PlaybackFocusAltListener(this);
    prevButton.setOnClickListener(prevListener);
    prevButton.setOnFocusChangeListener(focusAltListener);
    
    View.OnClickListener nextListener = new NextEpisodeClickListener(this);
    View.OnFocusChangeListener focusThirdListener = new AutoHideFocusThirdListener(this);
    nextButton.setOnClickListener(nextListener);
    nextButton.setOnFocusChangeListener(focusThirdListener);
    
    View.OnClickListener playListener = new PlayPauseClickListener(this);
    View.OnFocusChangeListener focusFourthListener = new AutoHideFocusFourthListener(this);
    playButton.setOnClickListener(playListener);
    playButton.setOnFocusChangeListener(focusFourthListener);
    
    // ImageView alpha uses a 0–255 scale, so 187 is about 73 percent opaque.
    prevButton.setAlpha(187);    
    rewindButton.setAlpha(187);
    playButton.setAlpha(187);
    forwardButton.setAlpha(187);
    nextButton.setAlpha(187);
    
    View.OnClickListener rewindListener = new RewindClickListener2(this);
    View.OnFocusChangeListener focusFifthListener = new AutoHideFocusFifthListener(this);
    rewindButton.setOnClickListener(rewindListener);
    rewindButton.setOnFocusChangeListener(focusFifthListener);
    
    View.OnClickListener forwardListener = new FastForwardClickListener(this);
    View.OnFocusChangeListener focusSixthListener = new AutoHideFocusSixthListener(this);
    forwardButton.setOnClickListener(forwardListener);
    forwardButton.setOnFocusChangeListener(focusSixthListener);
    
    seekBar = ((SeekBar) findViewById(R.id.seekbar));
    seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
    gestureDetector = new GestureDetector(new PlayerGestureListener(
        this));

    // Playback events from the video view go to listener classes that receive this activity.
    videoView.setOnPreparedListener(new PreparedListener(this));

    videoView.setOnBufferingUpdateListener(new BufferingListener(this));

    videoView
    .setOnSeekCompleteListener(new SeekCompleteListener(this));

    videoView.setOnErrorListener(new ErrorListener(
        this));

    videoView.setOnCompletionListener(new CompletionListener(this));

    // Hides the status bar for the whole window.
    getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    /**
     * 设置声音
     */
    volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
    
    operationBgView = (ImageView) findViewById(R.id.operation_bg);
    operationPercentView = (ImageView) findViewById(R.id.operation_percent);
    audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
    // The range that adjustVolume multiplies offsets by and clamps to.
    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

  }
  
  @Override
  protected void onDestroy() {
    Logger.info(logTag3, "onDestroy");

    // Writes the same keys as onPause: "<referer>_<valid>_position" and
    // "<referer>_<valid>_playedTime". For assetType extra 10 with assetId 42, the id-based key is
    // "42_10_playedTime", which holds -100 once assetCompleted is true.
    if (playList != null && playList.size() > 0 && currentAsset3!=null) {
      SharedPreferences preferences = getSharedPreferences(
          getString(R.string.video_progress_settings), 0);
      SharedPreferences.Editor editor = preferences.edit();           
      editor.putInt(currentAsset3.getReferer()+"_"+currentAsset3.getValid()+"_position", playIndex);
      editor.putInt(currentAsset3.getReferer()+"_"+currentAsset3.getValid()+"_playedTime", playedTime);
      if (getIntent().getIntExtra("assetType", 0) == 10) {
        if (!assetCompleted) {
          editor.putInt(getIntent().getLongExtra("assetId", 0) + "_"+ getIntent().getIntExtra("assetType", 0)    
                + "_playedTime", playedTime);
        } else {
          editor.putInt(getIntent().getLongExtra("assetId", 0) + "_"+ getIntent().getIntExtra("assetType", 0)    
              + "_playedTime", -100);
          // When a single-item list completes, or when playIndex has passed the end, the
          // referer-based entries are removed entirely.
          if (playList.size() == 1|| playIndex>=playList.size()) {
            editor.remove(currentAsset3.getReferer()+"_"+currentAsset3.getValid()+"_position");
            editor.remove(currentAsset3.getReferer()+"_"+currentAsset3.getValid()+"_playedTime");            
          }
        }
        // The position key is written only for multi-item lists, with -1 when playIndex is past
        // the last item.
        if (playList != null && playList.size()>1)
        editor.putInt(getIntent().getLongExtra("assetId", 0) + "_"+ getIntent().getIntExtra("assetType", 0)    
            + "_position", (playIndex>=playList.size())?-1:playIndex);              
      } 
      editor.commit();
    }
    // Queued ticks and the auto-hide are removed and playback stops before super.onDestroy.
    handler2.removeMessages(msgProgress);
    handler2.removeMessages(msgHideController);
    if (videoView != null) {
                    videoView.stopPlayback();
                  }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Keys handled here return true unless a branch hands them to super.
    boolean retval = true;
    if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) 
        || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
      // Play/pause toggles. Resuming restarts the tick loop and hides the QR panel. Pausing stops
      // ticks, keeps the controls up, and shows a paused label and the QR overlay. playing flips
      // at the end in both cases.
      if (!playing) {
        pausedByUser = false;
        videoView.start();
        playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
        scheduleHideControls();
        if (!handler2.hasMessages(msgProgress))
          handler2.sendEmptyMessage(msgProgress);
        RelativeLayout twoCodeRl = (RelativeLayout) findViewById(R.id.twocode_main_rl);
        if ((twoCodeRl != null)) { 
        	twoCodeRl.setVisibility(View.GONE);
        }
      } else {
        pausedByUser = true;
        videoView.pause();        
        playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);        
        handler2.removeMessages(msgProgress);
        cancelHideControls();
        showControls();
        LinearLayout bufferingLO = (LinearLayout) findViewById(R.id.loading_progress_middle);
        // The paused label reuses the buffering panel, with its progress spinner hidden.
        if ((bufferingLO != null) && !videoView.isPlaying()) {
          bufferingLO.setVisibility(View.VISIBLE);
          TextView percentageTV = (TextView) findViewById(R.id.request_resourcename);
          if (percentageTV != null) {
            percentageTV.setText("暂停中");
            ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress);
            if (pb!=null)
              pb.setVisibility(View.GONE);
          }
        }
        RelativeLayout twoCodeRl = (RelativeLayout) findViewById(R.id.twocode_main_rl);
        if ((twoCodeRl != null)) {
            // activeFlag is cleared here, as in onPause, so the next onResume skips its reload.
            activeFlag = false;
            showTwoCodeOverlay();
        }
        
        
      }
      playing = !playing;
    }
    else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && videoView.isPlaying()) {
          // Stop acts only while the video is playing. It pauses as the pause branch does, but
          // leaves activeFlag alone and also passes the key to super.
          pausedByUser = true;
          videoView.pause();        
          playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);        
          handler2.removeMessages(msgProgress);
          cancelHideControls();
          showControls();
          LinearLayout bufferingLO = (LinearLayout) findViewById(R.id.loading_progress_middle);
          if ((bufferingLO != null) && !videoView.isPlaying()) {
            bufferingLO.setVisibility(View.VISIBLE);
            TextView percentageTV = (TextView) findViewById(R.id.request_resourcename);
            if (percentageTV != null) {
              percentageTV.setText("暂停中");
              ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress);
              if (pb!=null)
                pb.setVisibility(View.GONE);
            }
          }
          RelativeLayout twoCodeRl = (RelativeLayout) findViewById(R.id.twocode_main_rl);
          if ((twoCodeRl != null)) {
              showTwoCodeOverlay();
          }
          playing = !playing; 
          retval = super.onKeyDown(keyCode, event);
     } else if (keyCode == KeyEvent.KEYCODE_MENU) {
      showSettings();
      retval = super.onKeyDown(keyCode, event);
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      // With the controls visible, Back hides them and the QR panel and returns false without
      // calling super, so this press skips the default Back handling.
      if ((controllerLayout !=null) 
          && (controllerLayout.getVisibility()==View.VISIBLE)) {
        hideControls();
        RelativeLayout twoCodeRl = (RelativeLayout) findViewById(R.id.twocode_main_rl);
        if ((twoCodeRl != null)) {
        	twoCodeRl.setVisibility(View.GONE);
        }
        return false;
      } else {
        // Otherwise the ticks stop and super handles Back.
        handler2.removeMessages(msgProgress);
        retval = super.onKeyDown(keyCode, event);
      }
    }  else if (keyCode == keyCodeSettings) {
      toggleFullscreen();
    } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) 
        || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
        || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) 
        || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
        || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        || (keyCode == KeyEvent.KEYCODE_ENTER)){
      // D-pad keys act as shortcuts only while the controls are hidden. While the controls are
      // shown, the keys go to super for focus movement.
      if (this.controllerLayout!=null 
          && (this.controllerLayout.getVisibility()!=View.VISIBLE)) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
        	// When the pause QR panel has focus, up and down bring back the controls. Otherwise
        	// the volume moves by a tenth of maxVolume from startVolume, and message 0 is posted
        	// one second after the last press.
        	RelativeLayout twocodeRL = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
        	if((twocodeRL!=null)&&twocodeRL.hasFocus()&&(twocodeRL.getVisibility()==View.VISIBLE)){
        		showControls();
                return true;
        	}else{
        	    hideHandler.removeMessages(0);
        	    hideHandler.sendEmptyMessageDelayed(0, 1000);
        	    adjustVolume(0.1F);

        	}
          
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){ 
        	RelativeLayout twocodeRL = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
        	if((twocodeRL!=null)&&twocodeRL.hasFocus()&&(twocodeRL.getVisibility()==View.VISIBLE)){
        		showControls();
                return true;
        	}else{
        		hideHandler.removeMessages(0);
        	    hideHandler.sendEmptyMessageDelayed(0, 1000);
        	    adjustVolume(-0.1F);
        	}
          
        } else {
          showControls();
          if (playing)
            scheduleHideControls();
          // Left and right set seeking, move focus to the seek bar, and call rewind or forward.
          // Center and Enter only focus the play button.
          if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (videoView!=null) {
              seeking = true;
              playButton.clearFocus();
              seekBar.requestFocus();
              videoView.rewind();
            } 
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            if (videoView!=null) {
              seeking = true;
              playButton.clearFocus();
              seekBar.requestFocus();
              videoView.forward();
            } 
          } else {
            playButton.requestFocus();
          }
        }
        return true;
      } else {
        retval = super.onKeyDown(keyCode, event);
      }

    } else {
      retval = super.onKeyDown(keyCode, event);
    }
    return retval;
  }
  
  @Override
  protected void onNewIntent(Intent intent) {
    // Only sets playing. setIntent is not called, so getIntent() keeps returning the launch
    // intent.
    Logger.debug(logTag3, "handling new Intent");
    playing = true;    
  }
  
  @Override
  protected void onPause() {
    try {
      // Clearing the flag here means onResume skips its reload unless the flag is set again in
      // between.
      activeFlag = false;	
      playing = false;
      // The position is captured unless the one-shot skip or a failed fetch prevents it.
      // skipPositionSave is cleared either way.
      if (!skipPositionSave && !fetchFailed)
        playedTime = (int) videoView.getCurrentPosition();
      skipPositionSave  = false;
      Logger.info(logTag3, "onPause "+ playedTime);
      videoView.pause();
      playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
      // skipSaveProgress suppresses the write. The keys match onDestroy's, except that completion
      // does not remove the referer-based entries here.
      if (playList != null && playList.size() > 0&& currentAsset3!=null && !skipSaveProgress) {
        SharedPreferences preferences = getSharedPreferences(
            getString(R.string.video_progress_settings), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(currentAsset3.getReferer()+"_"+currentAsset3.getValid()+"_position", playIndex);
        editor.putInt(currentAsset3.getReferer()+"_"+currentAsset3.getValid()+"_playedTime", playedTime);
        if (getIntent().getIntExtra("assetType", 0) == 10) {
          if (!assetCompleted) {
            editor.putInt(getIntent().getLongExtra("assetId", 0) + "_"+ getIntent().getIntExtra("assetType", 0)    
                  + "_playedTime", playedTime);
          } else {
            editor.putInt(getIntent().getLongExtra("assetId", 0) + "_"+ getIntent().getIntExtra("assetType", 0)    
                + "_playedTime", -100);
          }
          if (playList != null && playList.size()>1)
          editor.putInt(getIntent().getLongExtra("assetId", 0) + "_"+ getIntent().getIntExtra("assetType", 0)    
              + "_position", (playIndex>=playList.size())?-1:playIndex);
						
        } 
        editor.commit();
      }
      // For the "tcltv" partner string, a DelayedInitRunnable thread starts after a fetch that did
      // not fail.
      if (getString(R.string.partner).equals("tcltv") && !fetchFailed){
		new Thread(new DelayedInitRunnable(this)).start();
       }
    } catch (Exception e) {
      // Failures are only printed, so super.onPause still runs as the platform requires.
      e.printStackTrace();
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    Logger.info(logTag3, "onResume");
    // The flag starts true, so the first resume loads with maintainPosition true.
    if (activeFlag) {
      playAsset(null,null,true);
    }
    
    activeFlag = true;
    super.onResume();
    // AppInfoThread starts on every resume while refererHelper is still null.
    if (refererHelper == null)
    {
      new AppInfoThread(VideoPlayerSWActivity.this).start();			
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The gesture detector sees every event first, and its result decides whether the controls are
    // shown.
    boolean finished = gestureDetector.onTouchEvent(event);
    int action = event.getAction() & MotionEvent.ACTION_MASK;

    switch (action) {
    // On lift, the volume and brightness baselines reset to -1 so the next gesture captures fresh
    // start values, and message 0 is posted 500 ms later.
    case MotionEvent.ACTION_UP:
      startVolume = -1;
      brightness = -1f;
      hideHandler.removeMessages(0);
      hideHandler.sendEmptyMessageDelayed(0, 500);
      break;
    }
    Logger.debug(logTag3, "gesture result is "+finished);
    // Events the detector did not consume show the controls and, while playing, schedule their
    // auto-hide.
    if (!finished) {
        showControls();
        if (playing)
          scheduleHideControls();
        finished = super.onTouchEvent(event);
    }
    
    // Get the action that was done on this touch event  
    if (event.getAction()==MotionEvent.ACTION_DOWN) { 
      // A new touch clears the pending-seek and handled flags.
      seekNeeded = false;
      touchHandled = false;
      finished = super.onTouchEvent(event);
    } else if (event.getAction()==MotionEvent.ACTION_UP){ 
      // Lift ends scrubbing and applies any pending seek. Zero or negative positions seek to the
      // start.
      scrubbing = false;
      if (seekNeeded) {
         if (seekPosition <= 0)
             videoView.seekTo(0);
         else 
           videoView.seekTo(seekPosition);
      }
      finished = super.onTouchEvent(event);
    } 
    return finished;
  }

  /**
   * A non-static inner class, so each item holds a reference to the activity. Its three fields are
   * final copies of the constructor strings.
   */
  public final class PlayItem implements Cloneable {
    final String url;
    final String title;
    final String referer;

    /**
     * title and url must be non-null because new String(null) throws. referer may be null.
     */
    public PlayItem(String title, String url, String referer) {
      this.url = new String(url);
      this.title = new String(title);
      if (referer != null) {
        this.referer = new String(referer);
      } else {
        this.referer = null;
      }
    }

    /**
     * The catch cannot run, because the class implements Cloneable. The copy shares the same
     * immutable strings.
     */
    @Override
    public final Object clone() {
      PlayItem copy;
      try {
        copy = (PlayItem) super.clone();
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
        copy = null;
      }
      return copy;
    }
  }
}
