/*
 * Plays a video asset on a TV-style screen: it asks the content API for an episode's play sources,
 * turns the chosen one into a VideoInfo with one or more stream URLs, and starts playback on
 * worker threads through task objects given this activity. Those tasks and the listener classes
 * read and write the package-visible fields, so playing, hasError, resumeFlag, the play list with
 * currentIndex3 and playedPosition, and the source arrays with sourceIndex are shared state.
 * handler4 carries timed messages, and scheduleHide posts what 1 five seconds ahead. Remote keys
 * and touch gestures drive playback, seeking, volume, brightness and settings, and onPause and
 * onDestroy save progress to SharedPreferences.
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
 * Extends PlayerSuperAcctivity, which supplies currentAsset, assetHelper, placeholderDrawable,
 * assetItems and the assetTitle, assetSmallPhoto and assetShowTime fields that showSettings and
 * showQrCode use.
 */
public class VideoPlayerV4Activity extends PlayerSuperAcctivity {

    /**
     * Static, so every instance shares them. onCreate fills them and swaps the pair when needed so
     * that screenWidth holds the longer side, and applyScale sizes the video against these values.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Overlay shown by adjustVolume and adjustBrightness. operationBgImage switches between the
     * volume and brightness backgrounds, and operationPercentImage is resized to the level as a
     * fraction of the operation_full view's width.
     */
    View operationOverlay;
    ImageView operationBgImage;
    ImageView operationPercentImage;

    private AudioManager audioManager;
    /**
     * Maximum STREAM_MUSIC volume, read once in onCreate. adjustVolume multiplies its fractional
     * deltas by this value and clamps the result to it.
     */
    private int maxVolume;

    /**
     * Hidden and shown together with controllerLayout, but only when the layout contains it.
     */
    private RelativeLayout titleLayout;

    LinearLayout headLayout;
    LinearLayout controllerLayout;
    Context context = this;

    TextView durationView = null; // 总时间
    TextView hasPlayedView = null; // 已播放时间
    SeekBar seekBar = null;
    private boolean dragging = false;

    /**
     * When false, showSettings always hides the series row. When true, the row shows unless the
     * current asset's type is 10.
     */
    boolean showSeries = false;
    
    /**
     * Resource code of the current source. playAssetItem reuses it as the source for a new asset,
     * and it is sent in the stop broadcast and in the relaunch intent built by switchDecoder.
     */
    String resourceCode = "";
    
    /**
     * Sent as episodeCount in the stop broadcast and as assetTotal when switching decoders.
     */
    int episodeCount = 0;
    
    /**
     * These values double as handler4 message codes and as applyScale modes: 0 stretches the video
     * to the screen and 1 keeps the video's aspect ratio. codeTwelve is the message posted when
     * the settings dialog opens.
     */
    private final int codeZero = 0;
    private final int codeOne = 1;
    private final int codeNine = 9;
    
    private final int codeTwelve = 12;
    
    /**
     * Mirrors whether the controller bar is visible. Only showControls and hideControls set it,
     * and neither does so when controllerLayout is null.
     */
    boolean controlsVisible = true;

    /**
     * Both bitmaps are created lazily by showQrCode and kept for the activity's life. The QR image
     * therefore encodes whatever text was current on the first pause and is reused on later
     * pauses.
     */
    private Bitmap placeholderBitmap = null;
    private Bitmap qrBitmap = null;
    
    /**
     * Transport buttons wired in onCreate, where the five playback buttons are also drawn at alpha
     * 187.
     */
    private ImageButton prevButton = null;
    private ImageButton rewindButton = null;
    ImageButton playButton = null;
    private ImageButton forwardButton = null;
    private ImageButton nextButton = null;
    private ImageButton fullscreenButton = null;
    private ImageButton settingButton = null;
    private ImageButton finishButton = null;
    
    /**
     * Player view. onCreate installs its prepared, seek, size, error and completion listeners, and
     * its release, rewind, fastForward and setVideoScale calls are used throughout this class.
     */
    VideoView videoView = null;
    TextView subjectView = null;
    TextView urlPathView = null;
    private GestureDetector gestureDetector = null;
    
    /**
     * Log tag passed to every Logger call in this class.
     */
    String logTag5 = "VideoPlayerV4Activity";
    
    /**
     * Segments of the current episode. An empty list makes requestPlay return at once and stops
     * onPause and onDestroy from saving progress.
     */
    public LinkedList<PlayItem> playList = new LinkedList<PlayItem>();

    CharSequence[] titles = null;
    /**
     * Index of the playing entry in playList, -1 before any entry plays. It is saved as the resume
     * position and multiplied by the segment duration in sendPlayStopBroadcast.
     */
    int currentIndex3 = -1;
    /**
     * Playback position in milliseconds within the current entry. onPause takes it from the video
     * view unless keepPosition or hasError is set, and playFromIndex resets it to zero.
     */
    int playedPosition = 0;

    /**
     * Mirrors the persisted full-screen preference; saveFullscreen keeps the field and the setting
     * together.
     */
    boolean fullscreen = false;
    /**
     * True while playback runs or is expected to. The play-pause key inverts it after acting on
     * its old value, and onPause clears it.
     */
    boolean playing = true;

    /**
     * Time in milliseconds of the last URL fetch, which requestPlay compares against the episode's
     * validity in seconds.
     */
    long lastFetchTime = 0;

    String assetName = "";
    
    String imageUrl = "";
    
    /**
     * First source returned by the content API for the current episode. It is null when that
     * source's code differs from the requested one.
     */
    PlaySource currentSource = null;

    VideoInfo currentEpisode = null;

    /**
     * Asset item that identifies the video in the stop broadcast and in the intent built by
     * switchDecoder.
     */
    AssetItem currentAsset5 = null;

    List<AssetItem> assets = null;
    
    /**
     * hasError is set by any failed fetch or redirect lookup. It stops onPause from reading the
     * position and from starting the delayed restart task. keepPosition skips reading the position
     * for one onPause only, and closing skips the preference save there.
     */
    boolean requestPending = false;
    boolean loadingFlag = false;
    boolean hasError = false;
    boolean seeking = false;
    boolean closing = false;
    /**
     * Starts true so the first onResume starts playback. onPause and the pause and stop keys clear
     * it, so the next onResume skips startPlayback, and onResume then sets it back to true.
     */
    boolean resumeFlag = true;
    boolean keepPosition = false;

    boolean pausedByUser = false;
    /**
     * Chooses between saving the played time and the value -100 under the asset key when the asset
     * type is 10.
     */
    boolean assetFinished = false;
    
    /**
     * Stays null until something assigns it. While null, onResume starts a ServerInfoLoaderThread
     * and showSettings falls back to resourceCode for the source name instead of the referer
     * lookup.
     */
    ChannelIdStore referrerHelper = null;
    
    boolean touchSeeking = false;
    /**
     * Both flags are reset on each ACTION_DOWN. On ACTION_UP, a true gestureScroll makes
     * onTouchEvent seek to seekTarget, and a target of zero or below seeks to 0.
     */
    boolean gestureScroll = false;
    boolean gestureFling = false;
    private int seekBase = 0;
    private int seekTarget = 0;
    
    /**
     * Brightness captured when a brightness gesture starts; -1 means no gesture is in progress.
     * ACTION_UP resets it, so the next gesture starts from the current window brightness.
     */
    float  savedBrightness = -1;

    /**
     * Created during activity construction on the UI thread, so its messages are handled there.
     * Playback code posts and removes what 0, scheduleHide uses what 1, postStatusMessage uses
     * what 9, and the settings timeout uses what 12.
     */
    Handler handler4 = new PlayerMessageHandler(this);
    
    /**
     * Key code that onKeyDown maps to toggleFullscreen.
     */
    private final int keyMenu = 10064;

    /**
     * Parallel arrays of source names and resource codes, filled only by the first fetchEpisode
     * call. sourceIndex points into both, and changeResource moves it with wrap-around.
     */
    String[] sourceNames = null;
    String[] sourceUrls = null;
    int sourceIndex = -1;
    /**
     * Music volume at the start of a volume change, -1 when none is in progress. Only ACTION_UP in
     * onTouchEvent resets it.
     */
    private int savedVolume = -1;

    /**
     * Receives what 0 one second after each key volume step and half a second after a touch ends.
     */
    Handler hideHandler = new HideBannerHandler(this);
    
    /**
     * 设置相关
     */
    Dialog settingsDialog = null;
    
    /**
     * Step values understood by changeResource: stepForward selects the next source and stepBack
     * the previous one.
     */
    private final int stepForward = 10;
    private final int stepBack = -10;
    
    /**
     * Label arrays are indexed by setting state. Index 0 means off, original size or hardware
     * decoding; index 1 means on, full screen or software decoding.
     */
    private String[] fullscreenLabels = {"原始", "全屏"};
    String[] switchLabels = {"关", "开"};
    String[] decoderLabels = {"硬解", "软解"};

    /**
     * One listener instance is shared by every row of the settings dialog.
     */
    View.OnFocusChangeListener focusListener = new ControlsVisibilityFocusListener(this);

    /**
     * Reports the stopped position as if every earlier entry had the current entry's duration.
     * With a 600000 ms duration, currentIndex3 2 and playedPosition 30000, the position is
     * 600000*2+30000 = 1230000 and the duration is 600000*3 = 1800000. A computed position of 0
     * sends nothing. Any exception, including one from a null currentAsset5, is caught and only
     * printed.
     */
    static void sendPlayStopBroadcast(VideoPlayerV4Activity activity) {
        try {
            int position = activity.videoView.getDuration() * activity.currentIndex3 + activity.playedPosition;
            if (position != 0) {
                Intent intent = new Intent();
                intent.setAction("com.tv.playstop");
                intent.putExtra("srcApp", activity.getApplicationInfo().packageName + ".PlayVideoReceiver");
                intent.putExtra("videoId", activity.currentAsset5.getAssetId() + "|" + activity.currentAsset5.getAssetType());
                intent.putExtra("videoName", activity.assetName);
                intent.putExtra("videoImgUrl", activity.imageUrl);
                // For asset type 12 the episode id ends with the show time; for other types it
                // ends with the episode index.
                if (activity.currentAsset5.getAssetType() == 12) {
                    intent.putExtra("episodeId", activity.currentAsset5.getItemId() + "|" + activity.resourceCode + "|"
                            + activity.currentAsset5.getShowtime());
                } else {
                    intent.putExtra("episodeId", activity.currentAsset5.getItemId() + "|" + activity.resourceCode + "|"
                            + activity.currentAsset5.getIdx());
                }
                intent.putExtra("episodeName", activity.currentAsset5.getDisplayName(activity.assetName));
                intent.putExtra("episodeCount", activity.episodeCount);
                intent.putExtra("currentPosition", position);
                intent.putExtra("duration", activity.videoView.getDuration() * (activity.currentIndex3 + 1));
                activity.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing first keeps a single pending what 12, so each call pushes the timeout five seconds
     * past the latest interaction.
     */
    static void restartSettingsTimeout(VideoPlayerV4Activity activity) {
        activity.handler4.removeMessages(12);
        activity.handler4.sendEmptyMessageDelayed(12, 5000);
    }

    /**
     * Fetches the sources for an episode and turns the first one into a VideoInfo. A null source
     * list throws the network-error AppException and an empty list the not-found one, both after
     * setting hasError. If the first source's code differs from sCode, or the fetched info has a
     * result code other than "0" or no first URL, hasError is set, a source dialog is posted
     * through runOnUiThread, and null is returned.
     */
    final VideoInfo fetchEpisode(int episode, long assetId, long sourceId,
            String sCode) throws AppException {
        VideoInfo vi = null;
        List<PlaySource> sources = ContentApi.getPlayUrls(getApplication(),
                episode, assetId, sourceId, sCode);
        if (sources == null) {
            hasError = true;
            throw new AppException(getString(R.string.epg_exception_networkerror));    
        } else if (sources.size() == 0) {
            hasError = true;
            throw new AppException(getString(R.string.epg_exception_notfound)); 
        } else {
            // Only the first source is played; the loop below records all of them so the user can
            // switch.
            currentSource = sources.get(0);

            String[] _names = new String[sources.size()];
            String[] _urls = new String[sources.size()];
            
            for (int l = 0; l < sources.size(); l++) {
                PlaySource _ps = sources.get(l);
                _names[l] = _ps.getResourceName();
                _urls[l] = _ps.getResourceCode();
                // sourceIndex follows sCode only while sourceNames is unset, so the first fetch
                // fixes it. For example, sources A, B and C with sCode B give index 1.
                if (_ps.getResourceCode().equals(sCode)) {
                    if (sourceNames == null)
                        sourceIndex = l;
                }
            }

            // Filled only once, so later fetches for other episodes keep the first list and
            // changeResource keeps indexing it.
            if (sourceNames == null) {
                sourceNames = _names;
            }
            if (sourceUrls == null) {
                sourceUrls = _urls;
            }

            if (!currentSource.getResourceCode().equals(sCode)) {
                currentSource = null;
                hasError =true;
                Logger.debug(logTag5, "1来源无法播放");
                runOnUiThread(new SourceDialogTask(this,sources,sCode));
                Logger.debug(logTag5, "3来源无法播放");
            } else {
                Logger.debug(logTag5, "4继续");
                try {
                    // A URL containing "|" after its first character holds several parts. The
                    // first part that yields a VideoInfo supplies the metadata, fetched with a
                    // copy of currentSource carrying that part's URL. Each later part only adds
                    // its stream URLs, and a failing later part sets hasError but keeps what was
                    // already gathered. If fetchFlvInfo returns null for a part, the next part is
                    // treated as the first.
                    if(currentSource.getUrl().indexOf("|")>0){
                        String[] urlArr=currentSource.getUrl().split("\\|");
                        for(int k=0;k<urlArr.length;k++){
                            String url=urlArr[k];
                            if(vi==null){
                                PlaySource playSrc=new PlaySource();
                                playSrc.setFileType(currentSource.getFileType());
                                playSrc.setHd(currentSource.getHd());
                                playSrc.setResourceCode(currentSource.getResourceCode());
                            playSrc.setResourceName(currentSource.getResourceName());
                                playSrc.setUrl(url);
                                vi= FlvInfoFetcher.fetchFlvInfo(getApplication(), playSrc, false);
                            }else{
                                try {
                                    ArrayList<String> vurls=FlvInfoFetcher.fetchFlvUrls(url,getApplication(), currentSource.getHd());
                                    vi.getUrls().addAll(vurls);
                                } catch (AppException e) {
                                    hasError = true;
                                    e.printStackTrace(); 
                                }
                            }
                        }
                     }else{
                        vi = FlvInfoFetcher.fetchFlvInfo(getApplication(),
                                currentSource, false);
                     }
                    
                } catch (AppException e1) {
                    hasError = true;
                    throw e1;
                }
                
                // A result is usable only with result code "0" and a non-null first URL. Otherwise
                // the caller gets null and the user gets the unavailable-source dialog.
                if (vi == null
                        || !vi.getResultCode().equals("0")
                        || (vi.getUrls() == null || vi.getUrls().size() == 0 || vi
                                .getUrls().get(0) == null)) {
                    vi = null;
                    hasError =true;
                    Logger.debug(logTag5, "1来源无法播放");
                    runOnUiThread(new UnavailableSourceDialogTask(this, sources,sCode));
                }
            }
        }
        return vi;
    }

    /**
     * Sets the music volume to the baseline from the start of the change plus a fraction of
     * maxVolume, then sizes the percent bar. With maxVolume 15, a baseline of 7 and delta 0.1, the
     * target is 7 + (int)1.5 = 8, and a 300-pixel full bar becomes 300*8/15 = 160 wide. The (int)
     * cast truncates toward zero, so a delta of -0.1 gives -1.
     */
    void adjustVolume(float deltaVolume) {
    
        // The first call of a change records the baseline and shows the overlay with the volume
        // background.
        if (savedVolume == -1) {
            // 第一次，则保存现在的声音
            savedVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            if (savedVolume < 0)
                savedVolume = 0;

            operationBgImage.setImageResource(R.drawable.videoplayer_volumn_bg);
            operationOverlay.setVisibility(View.VISIBLE);
        }

        // Clamped to the range 0 to maxVolume before being handed to setStreamVolume.
        int targetVolume = savedVolume + (int) (deltaVolume * maxVolume);
        if (targetVolume > maxVolume)
            targetVolume = maxVolume;
        else if (targetVolume < 0)
            targetVolume = 0;
    
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume,
                0);
    
        // Multiplying before dividing keeps small volumes from rounding to zero width: 300*1/15 is
        // 20, while 1/15 in integer math would be 0.
        ViewGroup.LayoutParams lp = operationPercentImage.getLayoutParams();
        lp.width = findViewById(R.id.operation_full).getLayoutParams().width
                * targetVolume / maxVolume;
        operationPercentImage.setLayoutParams(lp);
    
    }

    /**
     * Runs PlayerStartTask2 on a new thread each call. onResume passes a null asset and source,
     * and changeResource passes only a source code.
     */
    final void startPlayback(AssetItem asset, String source, boolean isFromOnResume) {
        new Thread(new PlayerStartTask2(this, asset, source, isFromOnResume)).start();
    }

    /**
     * Message.obtain with the handler sets the message target, so sendToTarget queues what 9 with
     * the text on handler4.
     */
    static void postStatusMessage(VideoPlayerV4Activity activity, String text) {
        Message message = Message.obtain(activity.handler4);
        message.what = 9;
        message.obj = text;
        message.sendToTarget();
    }

    /**
     * Updates the field and the persisted preference together, so toggleFullscreen, which reads
     * the preference, sees the change.
     */
    private void saveFullscreen(boolean full) {
        fullscreen = full;
        AppSettings.setDefaultBoolean(VideoPlayerV4Activity.this.getApplication(),
                getString(R.string.setting_videoplayer_fullscreen_key),
                fullscreen);
    }

    /**
     * Removes entries whose code equals exclude from the caller's list itself, then returns the
     * names left in list order.
     */
    public static String[] namesExcluding(List<PlaySource> list, String exclude) {
        for (int k = 0; k < list.size(); k++) {
            if (exclude.equals(list.get(k).getResourceCode())) {
                list.remove(k);
            }
        }
        
        String[] titles = new String[list.size()];
        for (int k = 0; k < list.size(); k++) {
            titles[k] = list.get(k).getResourceName();
        }
        return titles;
    }

    /**
     * Inverts the skip-preambles setting and, when a settings dialog exists, updates its label to
     * the new state.
     */
    static void toggleSkipPreambles(VideoPlayerV4Activity activity) {
        TextView skipPreamblesValueTv = null;
        if (activity.settingsDialog != null) {
            skipPreamblesValueTv = (TextView) activity.settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);
        }
        if (!AppSettings.isSkipPreambles(activity.context)) {
            AppSettings.setSkipPreambles(activity.context, true);
            if (skipPreamblesValueTv != null) {
                skipPreamblesValueTv.setText(activity.switchLabels[1]);
            }
        } else {
            AppSettings.setSkipPreambles(activity.context, false);
            if (skipPreamblesValueTv != null) {
                skipPreamblesValueTv.setText(activity.switchLabels[0]);
            }
        }
    }

    /**
     * Switches between this player and VideoPlayerSWActivity by checking the running class, saving
     * the third-party player setting, then launching the other activity and finishing this one
     * with result 0. With a current asset, the new intent carries its identity, name, image,
     * source code, episode count and start and end marks. It also sets isShowBreakPointPlayDialog
     * to 2, and needAutoPlayNext for any asset type but 10. Without an asset, the launching intent
     * is retargeted and reused.
     */
    static void switchDecoder(VideoPlayerV4Activity activity) {
        TextView swValueTv = null;
        if (activity.settingsDialog != null) {
            swValueTv = (TextView) activity.settingsDialog.findViewById(R.id.setting_sw_value_tv);
        }
        Class<?> targetClass;
        // context holds this activity, so the class-name comparison tells which player is running.
        if (activity.context.getClass().getName().equals(VideoPlayerSWActivity.class.getName())) {
            AppSettings.setDefaultBoolean(activity.getApplication(),
                    activity.getString(R.string.setting_thirdparty_videoplayer_key), false);
            if (swValueTv != null) {
                swValueTv.setText(activity.decoderLabels[0]);
            }
            targetClass = VideoPlayerV4Activity.class;
        } else {
            AppSettings.setDefaultBoolean(activity.getApplication(),
                    activity.getString(R.string.setting_thirdparty_videoplayer_key), true);
            if (swValueTv != null) {
                swValueTv.setText(activity.decoderLabels[1]);
            }
            targetClass = VideoPlayerSWActivity.class;
        }
        Intent intent = new Intent();
        intent.setClass(activity.context, targetClass);
        if (activity.currentAsset5 != null) {
            intent.putExtra("assetName", activity.assetName);
            intent.putExtra("smallphoto", activity.imageUrl);
            intent.putExtra("assetId", activity.currentAsset5.getAssetId());
            intent.putExtra("assetType", activity.currentAsset5.getAssetType());
            intent.putExtra("itemId", activity.currentAsset5.getItemId());
            intent.putExtra("idx", activity.currentAsset5.getIdx());
            intent.putExtra("showtime", activity.currentAsset5.getShowtime());
            intent.putExtra("isOnline", true);
            intent.putExtra("resourceCode", activity.resourceCode);
            intent.putExtra("assetTotal", activity.episodeCount);
            intent.putExtra("isShowBreakPointPlayDialog", 2);
            if (10 != activity.currentAsset5.getAssetType()) {
                intent.putExtra("needAutoPlayNext", true);
            }
            intent.putExtra("assetItem", activity.currentAsset5);
            if (activity.currentSource != null) {
                intent.putExtra("videostart", activity.currentSource.getVideoStart());
                intent.putExtra("videoend", activity.currentSource.getVideoEnd());
            }
        } else {
            intent = activity.getIntent();
            intent.setClass(activity.context, targetClass);
            intent.putExtra("isShowBreakPointPlayDialog", 2);
        }
        activity.startActivity(intent);
        activity.setResult(0);
        activity.finish();
    }

    /**
     * Sets the window brightness to the gesture's starting brightness plus delta, clamped between
     * 0.01 and 1, and sizes the percent bar to that fraction. A stored value of 0 or below, which
     * includes the negative no-override default, starts from 0.5. Starting at 0.5 with a delta of
     * 0.2 gives 0.7, and a 300-pixel bar becomes 210 wide.
     */
    static void adjustBrightness(VideoPlayerV4Activity activity, float deltaBrightness) {
        if (activity.savedBrightness < 0) {
            activity.savedBrightness = activity.getWindow().getAttributes().screenBrightness;
            if (activity.savedBrightness <= 0)
                activity.savedBrightness = 0.5f;
            // Raises starting values between 0 and 0.01, which the check above lets through, to
            // the floor.
            if (activity.savedBrightness < 0.01f)
                activity.savedBrightness = 0.01f;

            activity.operationBgImage.setImageResource(R.drawable.videoplayer_brightness_bg);
            activity.operationOverlay.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = activity.savedBrightness + deltaBrightness;
        // Uses the same 0.01 floor as the baseline above.
        if (attributes.screenBrightness > 1.0f)
            attributes.screenBrightness = 1.0f;
        else if (attributes.screenBrightness < 0.01f)
            attributes.screenBrightness = 0.01f;
        activity.getWindow().setAttributes(attributes);

        ViewGroup.LayoutParams lp = activity.operationPercentImage.getLayoutParams();
        float fullWidth = activity.findViewById(R.id.operation_full).getLayoutParams().width;
        lp.width = (int) (attributes.screenBrightness * fullWidth);
        activity.operationPercentImage.setLayoutParams(lp);
    }
    
    /**
     * Same in-place removal as namesExcluding but returns the resource codes. Calling both on one
     * list leaves it already filtered by the first call.
     */
    public static String[] urlsExcluding(List<PlaySource> list, String exclude) {
        for (int k = 0; k < list.size(); k++) {
            if (exclude.equals(list.get(k).getResourceCode())) {
                list.remove(k);
            }
        }
        
        String[] urls = new String[list.size()];
        for (int k = 0; k < list.size(); k++) {
            urls[k] = list.get(k).getResourceCode();
        }
        return urls;
    }

    /**
     * Mode 0 stretches the video to the screen size; mode 1 fits it inside the screen while
     * keeping its ratio. On a 1920x1080 screen, a 640x480 video gives 640*1080 = 691200, below
     * 1920*480 = 921600, so the width becomes 1080*640/480 = 1440 and the size 1440x1080. A
     * 1280x720 video compares equal and keeps 1920x1080. While the video size is still 0, the full
     * screen size is used. Other codes do nothing.
     */
    final void applyScale(int controllerCode) {
        switch (controllerCode) {
        case codeZero:
            saveFullscreen(true);
            Logger.debug(
                    logTag5,
                    "setting video scale to screenWidth:" + screenWidth
                            + " screenHeight: " + screenHeight);
            videoView.setFullScreen(true);
            videoView.setVideoScale(screenWidth, screenHeight);
            break;
        case codeOne:
            saveFullscreen(false);
            int mWidth = screenWidth;
            int mHeight = screenHeight;
            int mVideoWidth = videoView.getVideoWidth();
            int mVideoHeight = videoView.getVideoHeight();
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoWidth * mHeight >= mWidth * mVideoHeight) {
                    mHeight = mWidth * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * mHeight < mWidth * mVideoHeight) {
                    mWidth = mHeight * mVideoWidth / mVideoHeight;
                }
            }
            Logger.debug(logTag5, "setting video scale to mWidth: " + mWidth
                    + " mHeight: " + mHeight);
            videoView.setFullScreen(false);
            videoView.setVideoScale(mWidth, mHeight);
            break;
        default:
            break;
        }

    }
    
    /**
     * Cancels any pending what 1 first. The views change only when controllerLayout exists.
     */
    final void hideControls() {
        handler4.removeMessages(1);
        if(controllerLayout != null) {
            controllerLayout.setVisibility(View.INVISIBLE);
            if (titleLayout != null)
                titleLayout.setVisibility(View.INVISIBLE);
            controlsVisible = false;
        }
    }
    
    /**
     * Moves focus to the play button so remote keys act on the controls. It does not schedule
     * hiding; callers do that with scheduleHide.
     */
    final void showControls() {
        if(controllerLayout != null) {
            controllerLayout.setVisibility(View.VISIBLE);
            playButton.requestFocus();
            if (titleLayout != null)
                titleLayout.setVisibility(View.VISIBLE);
            controlsVisible = true;
        }
    }

    /**
     * Moves sourceIndex by one with wrap-around and restarts playback from that source code. With
     * fewer than two known sources it only sets playing. With three sources, index 2 and step 10
     * give 3, which wraps to 0, and step -10 from 0 wraps to 2. Any other step restarts the same
     * source. A showing settings dialog gets the new name.
     */
    static void changeResource(VideoPlayerV4Activity activity, int step) {
        activity.playing = true;
        if (activity.sourceNames != null && activity.sourceNames.length != 0 && activity.sourceNames.length != 1) {
            Logger.debug(activity.logTag5, "changeResource--" + activity.sourceNames.length + " " + activity.sourceIndex);
            if (step == 10) {
                activity.sourceIndex++;
            } else if (step == -10) {
                activity.sourceIndex--;
            }
            if (activity.sourceIndex < 0) {
                activity.sourceIndex = activity.sourceNames.length - 1;
            }
            if (activity.sourceIndex >= activity.sourceNames.length) {
                activity.sourceIndex = 0;
            }
            if (activity.settingsDialog != null && activity.settingsDialog.isShowing()) {
                View sourceLt = activity.settingsDialog.findViewById(R.id.source_lt);
                View sourceGt = activity.settingsDialog.findViewById(R.id.source_gt);
                TextView settingSourceValueTv = (TextView) activity.settingsDialog.findViewById(R.id.setting_source_value_tv);
                if (activity.sourceNames.length > 1) {
                    if (sourceLt != null) {
                        sourceLt.setVisibility(View.VISIBLE);
                    }
                    if (sourceGt != null) {
                        sourceGt.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (sourceLt != null) {
                        sourceLt.setVisibility(View.INVISIBLE);
                    }
                    if (sourceGt != null) {
                        sourceGt.setVisibility(View.INVISIBLE);
                    }
                }
                if (settingSourceValueTv != null) {
                    settingSourceValueTv.setText(activity.sourceNames[activity.sourceIndex]);
                }
            }
            // The old stream is released and any pending what 0 removed before the start thread is
            // created. what 0 is then posted again unless something queued it in between.
            if (activity.videoView != null) {
                activity.videoView.release();
            }
            activity.handler4.removeMessages(0);
            if (activity.sourceIndex >= 0 && activity.sourceIndex < activity.sourceUrls.length) {
                activity.startPlayback(null, activity.sourceUrls[activity.sourceIndex], false);
            }
            if (!activity.handler4.hasMessages(0)) {
                activity.handler4.sendEmptyMessage(0);
            }
        }
    }
    
    /**
     * Replaces any pending what 1, so the timer always counts five seconds from the latest call.
     */
    final void scheduleHide() {
        handler4.removeMessages(1);
        handler4.sendEmptyMessageDelayed(1, 5000);
    }

    final void cancelHide() {
        handler4.removeMessages(1);
    }

    final void dismissSettings() {
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
    }

    /**
     * Rebuilds the settings dialog on every call, dismissing a showing one first. It attaches the
     * shared focus listener and each arrow's click listener, fills each value label from the
     * current settings, and posts what 12 five seconds ahead.
     */
    final void showSettings() {
        dismissSettings();
        settingsDialog = new SettingDialog4(this, this.context,
                R.style.Translucent_NoTitle);
        settingsDialog.setContentView(R.layout.dialog_setting_player);
        View skipPreamblesRl = settingsDialog.findViewById(R.id.setting_skippreambles_rl);
        View fullscreenRl = settingsDialog.findViewById(R.id.setting_fullscreen_rl);
        View swRl = settingsDialog.findViewById(R.id.setting_sw_rl);
        View sourceRl = settingsDialog.findViewById(R.id.setting_source_rl);
        View seriesRl = settingsDialog.findViewById(R.id.setting_series_rl);
        TextView skipPreamblesValueTv = (TextView)settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);
        TextView fullscreenValueTv = (TextView)settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
        TextView settingSourceValueTv = (TextView)settingsDialog.findViewById(R.id.setting_source_value_tv);
        TextView swValueTv = (TextView)settingsDialog.findViewById(R.id.setting_sw_value_tv);
        
        TextView seriesLabelTv = (TextView)settingsDialog.findViewById(R.id.setting_series_labe_tv);
        TextView seriesValueTv = (TextView)settingsDialog.findViewById(R.id.setting_series_value_tv);
        
        // The series row shows only when showSeries is set and the current asset's type is not 10.
        if(showSeries){
            if (currentAsset != null && currentAsset.getType() != 10)
                seriesRl.setVisibility(View.VISIBLE);
            else
                seriesRl.setVisibility(View.GONE);
        }else{
            seriesRl.setVisibility(View.GONE);
        }
        
        if (skipPreamblesRl != null) {
            skipPreamblesRl.setOnFocusChangeListener(focusListener);
        }
        if (fullscreenRl != null) {
            fullscreenRl.setOnFocusChangeListener(focusListener);
        }
        if (swRl != null) {
            swRl.setOnFocusChangeListener(focusListener);
        }
        if (sourceRl != null) {
            sourceRl.setOnFocusChangeListener(focusListener);
        }
        if (seriesRl != null) {
            seriesRl.setOnFocusChangeListener(focusListener);
            seriesRl.setOnClickListener(new SettingDialogDismissListener(this));
        }
        
        View skippreambles_lt = settingsDialog.findViewById(R.id.skippreambles_lt);
        if (skippreambles_lt != null) {
            skippreambles_lt.setOnClickListener(new SkipPreambleClickListener(this));
        }
        View skippreambles_gt = settingsDialog.findViewById(R.id.skippreambles_gt);
        if (skippreambles_gt != null) {
            skippreambles_gt.setOnClickListener(new SkipPreambleMenuClickListener(this));
        }
        
        View fullscreen_lt = settingsDialog.findViewById(R.id.fullscreen_lt);
        if (fullscreen_lt != null) {
            fullscreen_lt.setOnClickListener(new FullscreenClickListener3(this));
        }
        
        View fullscreen_gt = settingsDialog.findViewById(R.id.fullscreen_gt);
        if (fullscreen_gt != null) {
            fullscreen_gt.setOnClickListener(new FullscreenMenuClickListener(this));
        }
        
        View source_lt = settingsDialog.findViewById(R.id.source_lt);
        if (source_lt != null) {
            source_lt.setOnClickListener(new RewindClickListener5(this));
        }
        
        View source_gt = settingsDialog.findViewById(R.id.source_gt);
        if (source_gt != null) {
            source_gt.setOnClickListener(new ForwardClickListener4(this));
        }
        
        View sw_lt = settingsDialog.findViewById(R.id.sw_lt);
        if (sw_lt !=null){
            sw_lt.setOnClickListener(new SoftwareDecodeClickListener(this));
        }
        
        View sw_gt = settingsDialog.findViewById(R.id.sw_gt);
        if (sw_gt !=null){
            sw_gt.setOnClickListener(new SoftwareDecodeMenuClickListener(this));
        }
        int assetType = currentAsset != null ? currentAsset.getType() : 0;
        // Asset types 12 and 1201 use the _zongyi label and value strings; all other types use the
        // series strings.
        if(assetType==12 || assetType == 1201){
            if(seriesLabelTv != null){
                seriesLabelTv.setText(getString(R.string.label_playlist_btn_zongyi));
            }
            if(seriesValueTv != null)
                seriesValueTv.setText(getResources().getString(R.string.setting_player_zongyi));
        }else{
            if(seriesLabelTv != null){
                seriesLabelTv.setText(getString(R.string.label_playlist_btn));
            }
            if(seriesValueTv != null)
                seriesValueTv.setText(getResources().getString(R.string.setting_player_series));

        }
        if (skipPreamblesValueTv != null) {
            if (AppSettings.isSkipPreambles(context)) {
                skipPreamblesValueTv.setText(switchLabels[1]);
            } else {
                skipPreamblesValueTv.setText(switchLabels[0]);
            }
        }
        
        if (fullscreenValueTv != null) {
            if (AppSettings.isFullscreenEnabled(context)) {
                fullscreenValueTv.setText(fullscreenLabels[1]);
            } else {
                fullscreenValueTv.setText(fullscreenLabels[0]);
            }
        }
        
        // The source name falls back from the current source's name to the referer lookup when
        // referrerHelper is loaded, or to resourceCode otherwise. If all of these are blank, the
        // source row is hidden.
        if (settingSourceValueTv != null) {
            String sourceName = "";
            if (this.currentSource != null) {
                sourceName = this.currentSource.getResourceName();
            }
            
            if (sourceName == null || sourceName.trim().length() == 0) {
                if (this.referrerHelper != null) {
                    sourceName = ChannelIdStore.getSourceName(getIntent().getStringExtra("referer"));
                } else {
                    sourceName = this.resourceCode;
                }
            }

            if (sourceName == null || sourceName.trim().length() == 0) {
                if (sourceRl != null) {
                    sourceRl.setVisibility(View.GONE);
                }
            } else {
                if (sourceRl != null) {
                    sourceRl.setVisibility(View.VISIBLE);
                }
                settingSourceValueTv.setText(sourceName);
            }
            
        }

        View source_lt_check = settingsDialog.findViewById(R.id.source_lt);
        View source_gt_check = settingsDialog.findViewById(R.id.source_gt);
        // With one source or none, the arrows become INVISIBLE rather than GONE, so the row keeps
        // its layout.
        if (this.sourceNames != null && this.sourceNames.length > 1) {
            if (source_lt_check != null) {
                source_lt_check.setVisibility(View.VISIBLE);
            }
            if (source_gt_check != null) {
                source_gt_check.setVisibility(View.VISIBLE);
            }
        } else {
            if (source_lt_check != null) {
                source_lt_check.setVisibility(View.INVISIBLE);
            }
            if (source_gt_check != null) {
                source_gt_check.setVisibility(View.INVISIBLE);
            }
        }

        // The decoder label reads software when this is VideoPlayerSWActivity and hardware
        // otherwise.
        if (swValueTv != null) {
            Context mContext = VideoPlayerV4Activity.this.context;
            if (mContext.getClass().getName()
                    .equals(VideoPlayerSWActivity.class.getName())) {
                swValueTv.setText(decoderLabels[1]);
            } else {
                swValueTv.setText(decoderLabels[0]);   
            }
        }
        
        settingsDialog.show();
        // Posted without removing earlier what 12 messages; restartSettingsTimeout is the call
        // that replaces a pending one.
        handler4.sendEmptyMessageDelayed(codeTwelve, 5000);
    }

    /**
     * Decides from the persisted preference, not the fullscreen field. applyScale already saves
     * the new value, so the saveFullscreen call after it stores the same value again.
     */
    final void toggleFullscreen() {
        TextView fullscreenValueTv = null;
        if (settingsDialog != null) {
            fullscreenValueTv = (TextView)settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
        }
        
        if (!AppSettings.isFullscreenEnabled(context)) {
            applyScale(codeZero);
            saveFullscreen(true);
            if (fullscreenValueTv != null) {
                fullscreenValueTv.setText(fullscreenLabels[1]);
            }
        } else {
            applyScale(codeOne);
            saveFullscreen(false);
            if (fullscreenValueTv != null) {
                fullscreenValueTv.setText(fullscreenLabels[0]);
            }
        }
    }

    /**
     * Each call runs a new PlayerBackgroundTask thread; runRefreshTask below does the same with
     * PlayerRefreshTask.
     */
    static void runBackgroundTask(VideoPlayerV4Activity activity) {
        new Thread(new PlayerBackgroundTask(activity)).start();
    }

    static void runRefreshTask(VideoPlayerV4Activity activity) {
        new Thread(new PlayerRefreshTask(activity)).start();
    }

    /**
     * Follows the redirects of a network URL by sending a GET, then reads the final host and
     * request from the HttpContext and returns them joined. Non-network URLs, and a VideoInfo with
     * video type 1, return initialUrl unchanged. If the request fails, hasError is set; if the
     * context then lacks those attributes, the exception is swallowed and initialUrl is returned.
     * The request is blocking network I/O, so this must not run on the main thread.
     */
    public final String resolveUrl(String initialUrl, VideoInfo vi) {
        if (URLUtil.isNetworkUrl(initialUrl)) {
            String referer = vi != null ? vi.getReferer() : null;
            // Filled from the response only for logging.
            String contentType="";
            if(vi != null && vi.getVideoType()==1){
            }else{
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(initialUrl);
                HttpContext localContext = new BasicHttpContext();
                httpGet.setHeader("Accept", "*/*");
                httpGet.setHeader("Accept-Encoding", "gzip, deflate");
                httpGet.setHeader("Accept-Language", "zh-cn");
                if (referer != null) {
                    Logger.debug(logTag5, "setting referer in getRedirectedUrl "
                            + referer);
                    httpGet.setHeader("Referer", referer);
                }
                // Browser-like headers go with the request, plus the referer when the VideoInfo
                // has one.
                httpGet
                        .setHeader("User-Agent",
                                "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
    
                try {
                    HttpResponse response = httpClient.execute(httpGet,
                            localContext);
                    contentType = String.valueOf(response.getEntity().getContentType());
                    Logger.debug(logTag5, "content type is " + contentType);
                    Logger.debug(logTag5, "status is "
                            + response.getStatusLine().toString());
                } catch (ClientProtocolException e1) {
                    hasError = true;
                    e1.printStackTrace();
                } catch (IOException e1) {
                    hasError = true;
                    e1.printStackTrace();
                }
    
                try {
                    // After HttpClient follows redirects, these attributes hold the last target
                    // host and request. A redirect to a stream on another host therefore yields
                    // that host plus the final request path.
                    HttpHost targetHost = (HttpHost) localContext
                            .getAttribute("http.target_host");
                    HttpUriRequest req = (HttpUriRequest) localContext
                            .getAttribute("http.request");
    
                    String currentUrl = (targetHost.toURI() + req.getURI());
                    Logger.debug(logTag5, "real flv is at " + currentUrl);
                    initialUrl = currentUrl;
                } catch (Exception e) {
    
                }
            }
        }
        return initialUrl;
    }
    

    /**
     * player stuff
     */
    public final void playFromIndex(int index) {
        // Restarts play from the start of an entry, treating a negative index as 0, and clears
        // requestPending before delegating to requestPlay.
        playedPosition = 0;
        playing = true;
        requestPending = false;
        requestPlay(index < 0 ? 0 : index);
    }
    
    /**
     * Plays a new asset with the current resourceCode, releasing the view first; a null asset is
     * ignored.
     */
    @Override
    public final void playAssetItem(AssetItem asset) {
        if (asset != null) {
            String source = resourceCode;
            playing = true;
            if (videoView != null) {
                videoView.release();
            }
            startPlayback(asset, source, false);
        }
    }

    /**
     * Nothing happens without a playlist or a current episode. A non-negative getValid is a
     * lifetime in seconds: once it has expired, the urls are fetched again behind a progress
     * dialog, and while it is still fresh they are fetched on a thread. A negative value always
     * fetches on a thread.
     */
    public final void requestPlay(int index) {
        if (!(playList != null && playList.size() != 0)
                || currentEpisode == null)
            return;
    
        // The age is compared in whole seconds. With getValid 600, a fetch 700 s ago re-fetches
        // behind the dialog, while 600.9 s truncates to 600, which is not greater, and uses the
        // thread.
        if (currentEpisode.getValid() >= 0
                && (System.currentTimeMillis() - lastFetchTime) / 1000 > currentEpisode.getValid()) {
            Logger.debug(
                    logTag5,
                    playList.getFirst().referer
                            + " is invalid!xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
            Logger.debug(logTag5, "this.valid = " + currentEpisode.getValid());
            final ActionDialog actionDialog = new ActionDialog(this);
            actionDialog.setMessage(getString(R.string.get_video_ing));
            actionDialog.setTask(new EpisodeLoadTask(this, index));
            actionDialog.setCallback(new EpisodePlayCallback(this, index));
            actionDialog.setErrorCallback(new EpisodeLoadErrorHandler(this));
            actionDialog.start();
        } else {
            new Thread(new EpisodeUrlFetchTask(this, index)).start();
        }
    
    }
    
    /**
     * Shows the pause overlay with an icon and a QR code. When assetHelper supplies a drawable,
     * the overlay is resized to dp_950 wide and centred, and the drawable fills afp_ad. The loop
     * over assetItems leaves only the last item's title, photo and show time, and a non-empty show
     * time becomes the QR text instead of ApiUrls.downloadUrl. If the QR bitmap cannot be made,
     * including on OutOfMemoryError, the activity finishes.
     */
    public final void showQrCode(){
        // Refreshes the inherited drawable and items from assetHelper before each display.
        if(assetHelper!=null){
            this.placeholderDrawable = assetHelper.getDrawable();
            this.assetItems = assetHelper.getItems();
        }
        RelativeLayout twocodeMainRl = (RelativeLayout)findViewById(R.id.twocode_main_rl);
        RelativeLayout afpad_rly = (RelativeLayout)findViewById(R.id.afpad_rly);
        ImageView afpadView = (ImageView)findViewById(R.id.afp_ad);
        if (placeholderDrawable != null) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_950);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            twocodeMainRl.setLayoutParams(lp);
            afpad_rly.setVisibility(View.VISIBLE);
            if(afpadView != null && assetItems != null && assetItems.size() > 0){
                for (int i = 0 ; i < assetItems.size() ; i++ ){
                    assetTitle = assetItems.get(i).getTitle();
                    assetSmallPhoto = assetItems.get(i).getSmallPhoto();
                    assetShowTime = assetItems.get(i).getShowTime();
                }
                if(placeholderDrawable!=null){
                    afpadView.setBackgroundDrawable(placeholderDrawable);
                }
            }
        }
        twocodeMainRl.setVisibility(View.VISIBLE);
        TextView twocodeTitle = (TextView)findViewById(R.id.twocode_title);
        ImageView kanpianIcon = (ImageView)findViewById(R.id.kanpian_img);
        ImageView twocodeImg = (ImageView) findViewById(R.id.twocode_img_new);
        TextView twocodeHint = (TextView)findViewById(R.id.twocode_hint);
        if(kanpianIcon != null){
            try{
                if(placeholderBitmap==null){
                    placeholderBitmap = BitmapFactory
                            .decodeResource(getResources(), R.drawable.ksvodtv);
                }
                kanpianIcon.setImageBitmap(placeholderBitmap);
                kanpianIcon.setVisibility(View.VISIBLE);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
        if(twocodeTitle != null){
            twocodeTitle.setText(getString(R.string.label_kanpian));
        }
        // Encoded at 300x300 only once per activity, because qrBitmap is cached.
        try {
            if(qrBitmap==null){
                if(assetShowTime != null && assetShowTime.length()>0){
                    qrBitmap = CommonUtil.createQrBitmap(assetShowTime, 300, 300);
                }else{
                    qrBitmap = CommonUtil.createQrBitmap(ApiUrls.downloadUrl, 300, 300);
                }
            }
        } catch (com.google.zxing.WriterException e) {
            qrBitmap = null;
            e.printStackTrace();
        } catch (OutOfMemoryError e){
            qrBitmap = null;
            e.printStackTrace();
        } catch (Exception e){
            qrBitmap = null;
            e.printStackTrace();
        }
        // finish only schedules closing, so the lines below still run.
        if(qrBitmap == null){
            finish();
        }
        if(twocodeImg != null)
            twocodeImg.setImageBitmap(qrBitmap);
        if(twocodeHint != null)
            twocodeHint.setText(getString(R.string.label_twocode_download_hint));
    }
    
    /**
     * Clears pending what 0 and 1 after the framework finish call; any failure here is only
     * printed.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            Logger.debug(logTag5,"finish");
            handler4.removeMessages(0);
            handler4.removeMessages(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * activity lifecycle stuff
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the screen size, binds the controller views and their listeners, hooks the video
        // view's callbacks, and reads the maximum music volume. The play button starts disabled
        // and the full-screen button hidden. Focus moving right from the finish button or left
        // from the previous button goes to the settings button.
        super.onCreate(savedInstanceState);
        Logger.info(logTag5, "onCreate");
        
        // 得到显示屏宽高
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        // Swapping when the height is larger stores landscape values even if the display reports
        // portrait: 1080x1920 becomes width 1920 and height 1080.
        if (screenHeight > screenWidth) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        setContentView(R.layout.videoplayer_activity_v4);

        headLayout = (LinearLayout) this.findViewById(R.id.videoplayer_head_ll);
        titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
        
        controllerLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);
        
        // Registers IdleQueueListener on this thread's message queue, so it is called when the UI
        // thread's queue runs out of messages.
        Looper.myQueue().addIdleHandler(new IdleQueueListener(this));

        subjectView = (TextView) findViewById(R.id.video_subject);
        urlPathView = (TextView) findViewById(R.id.video_url_path);
        videoView = (VideoView) findViewById(R.id.VideoView01);
        durationView = (TextView) findViewById(R.id.duration);
        hasPlayedView = (TextView) findViewById(R.id.has_played);
        prevButton = (ImageButton) findViewById(R.id.btn_prev);
        rewindButton = (ImageButton) findViewById(R.id.btn_rewind);
        playButton = (ImageButton) findViewById(R.id.btn_play);
        playButton.setEnabled(false);
        forwardButton = (ImageButton) findViewById(R.id.btn_forward);
        nextButton = (ImageButton) findViewById(R.id.btn_next);
        fullscreenButton = (ImageButton) findViewById(R.id.btn_fullscreen);
        if (fullscreenButton != null) {
            fullscreenButton.setVisibility(View.GONE);
        }
        settingButton = (ImageButton) findViewById(R.id.btn_playersetting);
        if (settingButton != null) {
            settingButton.setVisibility(View.VISIBLE);
        }
        finishButton = (ImageButton) findViewById(R.id.btn_finish);
        if (finishButton != null) {
            finishButton.setNextFocusRightId(R.id.btn_playersetting);
        }
        if (prevButton != null) {
            prevButton.setNextFocusLeftId(R.id.btn_playersetting);
        }
        fullscreen = AppSettings.isFullscreenEnabled(this.getApplication());

        settingButton.setOnClickListener(new ControlClickListener4(this));
        settingButton.setOnFocusChangeListener(new ProgressBarFocusListener(this));
        
        finishButton.setOnClickListener(new ExitClickListener2(this));
        finishButton.setOnFocusChangeListener(new SeekBarFocusListener(this));
        
        prevButton.setOnClickListener(new PreviousEpisodeClickListener4(this));
        prevButton.setOnFocusChangeListener(new TopBarFocusListener(this));
        
        nextButton.setOnClickListener(new NextEpisodeClickListener3(this));
        nextButton.setOnFocusChangeListener(new TopBarFocusListener(this));
        
        playButton.setOnClickListener(new PlayPauseClickListener2(this));
        playButton.setOnFocusChangeListener(new TopBarFocusListener(this));
        
        // ImageView.setAlpha takes 0 to 255, so 187 draws the buttons at about 73 percent opacity.
        prevButton.setAlpha(187);
        rewindButton.setAlpha(187);
        playButton.setAlpha(187);
        forwardButton.setAlpha(187);
        nextButton.setAlpha(187);
        
        rewindButton.setOnClickListener(new RewindSeekClickListener(this));
        rewindButton.setOnFocusChangeListener(new TopBarFocusListener(this));
        
        forwardButton.setOnClickListener(new ForwardSeekClickListener(this));
        forwardButton.setOnFocusChangeListener(new TopBarFocusListener(this));

        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener2(this));

        // Touch events reach the detector only through onTouchEvent below.
        gestureDetector = new GestureDetector(new PlayerGestureListener2(this));

        videoView.setOnPreparedListener(new PlayerPreparedListener(this));
        videoView.setOnSeekCompleteListener(new PlayerSeekListener(this));
        videoView.setMySizeChangeLinstener(new VideoControllerListener(this));
        videoView.setOnErrorListener(new PlayerErrorListener(this));
        videoView.setOnCompletionListener(new PlayerCompletionListener(this));

        // Hides the status bar for the player window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        operationOverlay = findViewById(R.id.operation_volume_brightness);
        operationBgImage = (ImageView) findViewById(R.id.operation_bg);
        operationPercentImage = (ImageView) findViewById(R.id.operation_percent);

        // 获取系统最大音量
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Saves the index and played time under "<referer>_<valid>_position" and "..._playedTime".
     * For asset type 10, "<assetId>_<assetType>_playedTime" also gets -100 once the asset has
     * finished.
     */
    @Override
    protected void onDestroy() {
        // Saves progress only when there is a play list and a current episode, using the same key
        // scheme as onPause but without its closing check.
        Logger.info(logTag5, "onDestroy");
        if (this.playList != null && this.playList.size() > 0
                && this.currentEpisode != null) {
            SharedPreferences settings = getSharedPreferences(
                    getString(R.string.video_progress_settings), 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(this.currentEpisode.getReferer() + "_"
                    + this.currentEpisode.getValid() + "_position", this.currentIndex3);
            editor.putInt(this.currentEpisode.getReferer() + "_"
                    + this.currentEpisode.getValid() + "_playedTime",
                    this.playedPosition);

            // The type 10 check reads the launching intent, not currentAsset5.
            if (getIntent().getIntExtra("assetType", 0) == 10) {
                if (!assetFinished) {
                    editor.putInt(
                            getIntent().getLongExtra("assetId", 0) + "_"
                                    + getIntent().getIntExtra("assetType", 0)
                                    + "_playedTime", this.playedPosition);
                } else {
                    editor.putInt(
                            getIntent().getLongExtra("assetId", 0) + "_"
                                    + getIntent().getIntExtra("assetType", 0)
                                    + "_playedTime", -100);

                    // A finished asset with a single entry, or whose index ran past the list,
                    // loses its referer keys, so it starts from the beginning next time.
                    if (playList.size() == 1 || currentIndex3 >= playList.size()) {
                        editor.remove(this.currentEpisode.getReferer() + "_"
                                + this.currentEpisode.getValid() + "_position");
                        editor.remove(this.currentEpisode.getReferer() + "_"
                                + this.currentEpisode.getValid() + "_playedTime");                        
                    }
                }

                // Multi-entry assets also save the entry index, or -1 once the index has passed
                // the end.
                if (playList != null && playList.size() > 1) {
                    editor.putInt(
                            getIntent().getLongExtra("assetId", 0) + "_"
                                    + getIntent().getIntExtra("assetType", 0)
                                    + "_position", currentIndex3 < playList.size() ? currentIndex3 : -1);
                }
            }

            editor.commit();
        }
        // Pending what 0 and 1 are dropped and the view released before the framework teardown.
        handler4.removeMessages(codeZero);
        handler4.removeMessages(codeOne);
        if (videoView != null) {
            videoView.release();
        }
        super.onDestroy();
    }

    /**
     * The play-pause and headset keys toggle playback, stop pauses only while playing, and menu
     * opens settings. While the controller is hidden, the directional keys change the volume or
     * seek. Back hides the controller when it is visible, and keyMenu toggles full screen. Keys
     * that set shouldCallBackSuper go on to the framework; the others are consumed by returning
     * true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean shouldCallBackSuper = false;
        Logger.debug(logTag5, "onKeyDown--"+keyCode);
        if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
                || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {

            // handle pause button first
            if (!playing) {
                pausedByUser = false;
                videoView.start();
                playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
                scheduleHide();
                // what 0 is posted only if none is pending, so resuming does not queue a
                // duplicate.
                if (!handler4.hasMessages(codeZero))
                    handler4.sendEmptyMessage(codeZero);
                RelativeLayout twocodePauseRl = (RelativeLayout) findViewById(R.id.twocode_main_rl);
                if (twocodePauseRl != null) {
                    twocodePauseRl.setVisibility(View.GONE);
                }
            } else {
                pausedByUser = true;
                videoView.pause();
                playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
                handler4.removeMessages(codeZero);
                cancelHide();
                showControls();
                // The middle progress area doubles as a paused banner, with the spinner hidden,
                // but only when the view has really stopped.
                LinearLayout middleProgress = (LinearLayout) findViewById(R.id.loading_progress_middle);
                if (middleProgress != null && !videoView.isPlaying()) {
                    middleProgress.setVisibility(View.VISIBLE);
                    TextView nameView = (TextView)findViewById(R.id.request_resourcename);
                    if(nameView != null){
                        nameView.setText("暂停中");
                        ProgressBar bar = (ProgressBar) findViewById(R.id.loading_progress);
                        if(bar!=null){
                            bar.setVisibility(View.GONE); 
                        }
                    }
                }
                // Showing the QR overlay clears resumeFlag, so the next onResume does not restart
                // playback behind it.
                RelativeLayout twocodePauseRl = (RelativeLayout) findViewById(R.id.twocode_main_rl);
                if (twocodePauseRl != null) {
                    showQrCode();
                    resumeFlag = false;
                }
            }
            if (playing) {
                playing = false;
            } else {
                playing = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && videoView.isPlaying()) {
            pausedByUser = true;
            videoView.pause();
            playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
            handler4.removeMessages(codeZero);
            cancelHide();
            showControls();
            LinearLayout middleProgress = (LinearLayout) findViewById(R.id.loading_progress_middle);
            if (middleProgress != null && !videoView.isPlaying()) {
                middleProgress.setVisibility(View.VISIBLE);
                TextView nameView = (TextView)findViewById(R.id.request_resourcename);
                if(nameView != null){
                    nameView.setText("暂停中");
                    ProgressBar bar = (ProgressBar) findViewById(R.id.loading_progress);
                    if(bar!=null){
                        bar.setVisibility(View.GONE); 
                    }
                }
            }
            RelativeLayout twocodePauseRl = (RelativeLayout) findViewById(R.id.twocode_main_rl);
            if (twocodePauseRl != null) {
                showQrCode();
                resumeFlag = false;
            }
            if (playing) {
                playing = false;
            } else {
                playing = true;
            }
            shouldCallBackSuper = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            showSettings();
            shouldCallBackSuper = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN 
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT 
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            
            // Directional keys act here only while the controller is hidden. When it is visible,
            // they go to super for normal focus movement.
            if (controllerLayout != null
                    && controllerLayout.getVisibility() != View.VISIBLE) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // 增加音量
                    RelativeLayout twoCodePause = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
                    // With the pause overlay focused and visible, up shows the controller instead
                    // of changing the volume; down below does the same.
                    if(twoCodePause != null && twoCodePause.hasFocus() && twoCodePause.getVisibility()==View.VISIBLE){
                        showControls();
                    }else{
                        // Each volume step re-posts what 0 one second ahead on hideHandler.
                        hideHandler.removeMessages(codeZero);
                        hideHandler.sendEmptyMessageDelayed(0, 1000);
                        adjustVolume(0.1f);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // 降低音量
                    RelativeLayout twoCodePause = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
                    if(twoCodePause != null && twoCodePause.hasFocus() && twoCodePause.getVisibility()==View.VISIBLE){
                        showControls();
                    }else{
                        hideHandler.removeMessages(codeZero);
                        hideHandler.sendEmptyMessageDelayed(0, 1000);
                        adjustVolume(-0.1f);
                    }
                } else {
                    showControls();
                    if (playing)
                        scheduleHide();

                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                        if(videoView!=null){
                            // Focus moves from the play button to the seek bar and seeking is set
                            // before the view rewinds; right does the same with fastForward.
                            seeking = true;
                            playButton.clearFocus();
                            seekBar.requestFocus();
                            videoView.rewind();
                        }
                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        if(videoView!=null){
                            seeking = true;
                            playButton.clearFocus();
                            seekBar.requestFocus();
                            videoView.fastForward();
                        }
                    }else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                        playButton.requestFocus();
                    }else{
                        playButton.requestFocus();
                    }
                }
            } else {
                shouldCallBackSuper = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the controller visible, back only hides it and the pause overlay, and returns
            // false before reaching the super call. Otherwise what 0 is removed and super handles
            // back.
            if (controllerLayout != null
                    && controllerLayout.getVisibility() == View.VISIBLE) {
                shouldCallBackSuper = true;
                hideControls();
                RelativeLayout twocodePauseRl = (RelativeLayout) findViewById(R.id.twocode_main_rl);
                if (twocodePauseRl != null) {
                    twocodePauseRl.setVisibility(View.GONE);
                }
                return false;
            } else {
                handler4.removeMessages(codeZero);
                shouldCallBackSuper = true;
            }
        } else if(keyCode == keyMenu){
                // keyMenu toggles full screen and is consumed.
                toggleFullscreen();
        } else {
            shouldCallBackSuper = true;
        }

        if (shouldCallBackSuper) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Only resets playing. The new intent is not stored, so getIntent keeps returning the
        // original one.
        playing = true;
        Logger.debug(logTag5, "handling new Intent");

    }

    @Override
    protected void onPause() {
        // Saves the position and pauses. The position is read only without keepPosition or
        // hasError, and keepPosition is cleared for the next pause. Progress is written unless
        // closing is set, using the same keys as onDestroy.
        try {
            resumeFlag = false;

            playing = false;
            if (!keepPosition && !hasError) {
                playedPosition = videoView.getCurrentPosition();
            }
            keepPosition = false;
            Logger.info(logTag5, "onPause " + playedPosition);
            videoView.pause();
            playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
            if (this.playList != null && this.playList.size() > 0
                    && this.currentEpisode != null && !closing) {

                SharedPreferences settings = getSharedPreferences(
                        getString(R.string.video_progress_settings), 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt(this.currentEpisode.getReferer() + "_"
                        + this.currentEpisode.getValid() + "_position",
                        this.currentIndex3);
                editor.putInt(this.currentEpisode.getReferer() + "_"
                        + this.currentEpisode.getValid() + "_playedTime",
                        this.playedPosition);

                if (getIntent().getIntExtra("assetType", 0) == 10) {
                    if (!assetFinished) {
                        editor.putInt(
                                getIntent().getLongExtra("assetId", 0) + "_"
                                        + getIntent().getIntExtra("assetType",
                                                0) + "_playedTime",
                                this.playedPosition);
                    } else {
                        editor.putInt(
                                getIntent().getLongExtra("assetId", 0) + "_"
                                        + getIntent().getIntExtra("assetType",
                                                0) + "_playedTime", -100);
                    }

                    if (playList != null && playList.size() > 1) {
                        editor.putInt(getIntent().getLongExtra("assetId", 0)
                                + "_"
                                + getIntent().getIntExtra("assetType", 0)
                                + "_position", currentIndex3 < playList.size() ? currentIndex3 : -1);
                    }
                }

                editor.commit();
            }
            // For the "tcltv" partner string, and only without an error, a DelayedRestartTask
            // thread starts. Exceptions are caught and printed, so super.onPause still runs as the
            // framework requires.
            if(getString(R.string.partner).equals("tcltv") && !hasError){
                Thread restartApp = new Thread(new DelayedRestartTask(this));
                restartApp.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Starts playback only when resumeFlag allows it, then re-arms the flag. It also starts
        // the server info loader while referrerHelper is null.
        Logger.info(logTag5, "onResume");
        if (resumeFlag) {
            startPlayback(null, null, true);
        }
        resumeFlag = true;
        super.onResume();
        
        if (referrerHelper == null) {
            Thread loadChannelId = new ServerInfoLoaderThread(this);
            loadChannelId.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event goes to the gesture detector first. Events the detector does not consume show
        // the controller and restart the hide timer while playing.
        boolean result = gestureDetector.onTouchEvent(event);

        // Masking removes the pointer-index bits before comparing. ACTION_UP resets the volume and
        // brightness baselines and posts what 0 to hideHandler after 500 ms.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
            savedVolume = -1;
            savedBrightness = -1;
            hideHandler.removeMessages(0);
            hideHandler.sendEmptyMessageDelayed(0, 500);
            break;
        }
        Logger.debug(logTag5, "gesture result is " + result);
        if (!result) {
            showControls();
            if (playing)
                scheduleHide();
            result = super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            gestureScroll = false;
            gestureFling = false;
            result = super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchSeeking = false;
            // Only a scroll gesture seeks on release; a target of 0 or below seeks to the start.
            if (gestureScroll) {
                if (seekTarget <= 0)
                    videoView.seekTo(0);
                else
                    videoView.seekTo(seekTarget);
            }
            result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * Inner class, so each PlayItem holds a reference to its activity. It holds the title, URL and
     * referer of one play list entry, and the referer may be null.
     */
    public final class PlayItem implements Cloneable {
        final String title;
        final String url;
        final String referer;

        public PlayItem(String title, String url, String referer) {
            this.title = title;
            this.url = url;
            if (referer != null) {
                this.referer = referer;
            } else {
                this.referer = null;
            }
        }

        /**
         * Returns a shallow copy. Because the class implements Cloneable, super.clone does not
         * throw here and the result is never null.
         */
        @Override
        public final Object clone() {
            PlayItem o = null;
            try {
                o = (PlayItem) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return o;
        }
    }
}
