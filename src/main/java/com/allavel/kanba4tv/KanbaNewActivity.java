/*
 * Runs a TV-style video screen: a grid lists videos for the current source and one item plays in a
 * player that can grow to fill the screen and shrink back. onCreate binds the views and listeners
 * and starts the channel-list loader; background loaders fill the grid, and scrolling to its last
 * row asks for the next page. Picking or advancing to an item leads to loadChannel, which either
 * resolves a play address through an ActionDialog task or plays from channelItems directly. Key
 * presses, gestures and player callbacks all share the flags isPlayerExpanded, isPlaying and
 * selectedPosition. Controller hiding and toasts go through controlHandler messages, and the
 * volume overlay goes through volumeHandler.
 */
package com.allavel.kanba4tv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import com.allavel.common.AppConfig;
import com.allavel.common.HttpHelper;
import com.allavel.common.Logger;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.UserInfo;
import com.allavel.common.model.VideoItem;
import com.allavel.common.model.VideoListHandler;
import com.allavel.common.model.VideoListResult;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.util.DateFormatter;
import com.allavel.videoplayer.KanBaVideoView;
import com.allavel.vodapp4tv.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class KanbaNewActivity extends BaseActivity {
  private final String logTag = "KanbaNewActivity";

  private final int modeNormal = 0;
  private final int modePlaying = 1;
  private final int modePaused = 2;
  private final int modeBuffering = 4;
  private final int modeError = 3;

  private final int keyCodeRangeStart = 110;
  private final int keyCodeRangeMiddle = 111;
  private final int keyCodeRangeEnd = 112;
  private final int keyCodeRangeLast = 113;

  /**
   * What-code that showToast puts on the messages it posts to controlHandler.
   */
  private final int msgShowToast = 9;
  private final int msgPlayNext = 10;
  private final int msgHideControls = 7;
  private final int msgShowControls = 8;
  private final int msgRetry = 6;
  private final int msgTimeout = 12;

  Context context = this;

  KSGridView channelGrid;
  View channelNextButton;
  View channelPrevButton;
  View topBar;
  View leftContent;
  View rightContent;
  TextView subjectView = null;
  TextView tipView = null;
  TextView urlView = null;
  TextView timeView = null;
  KanBaVideoView videoView = null;

  private GestureDetector gestureDetector = null;
  View volumeOperation;
  private ImageView operationBg;
  private ImageView operationPercent;
  private AudioManager audioManager;
  private int maxVolume;

  TextView resourceNameView = null;
  LinearLayout channelListLayout = null;
  LinearLayout loadingLayout = null;
  View loadingMain;

  View videoContainer;

  /**
   * True while the player fills the screen; onKeyDown uses it to choose between list navigation
   * and player controls, and toggleVideoSize flips it.
   */
  boolean isPlayerExpanded;
  /**
   * Layout params of the container and the video view, captured on the first toggleVideoSize call
   * so that collapsing can put the player back in its original place.
   */
  ViewGroup.LayoutParams savedContainerParams;
  ViewGroup.LayoutParams savedVideoParams;
  /**
   * Screen size with the width always the longer side, because onCreate swaps the two values in
   * portrait.
   */
  int screenWidth;
  int screenHeight;
  /**
   * Stays zero until the first toggleVideoSize call, so savedVideoHeight <= 0 means the original
   * layout has not been captured yet.
   */
  private int savedVideoWidth;
  private int savedVideoHeight;

  /**
   * Where the back key sends focus from the grid; when it is null, or the view cannot take focus,
   * back finishes the activity.
   */
  View backFocusView;

  TextView durationView;
  TextView playedView;
  SeekBar seekBar;

  boolean isFullscreen;

  private ImageButton prevButton;
  private ImageButton rewindButton;
  ImageButton playButton;
  private ImageButton forwardButton;
  private ImageButton nextButton;
  ImageButton fullscreenButton;
  private ImageButton settingsButton;
  private ImageButton finishButton;

  /**
   * When true, collapsing the player returns focus to the selected grid row instead of the video
   * view; toggleVideoSize clears it after each collapse.
   */
  boolean restoreFocusPending;

  private LinearLayout controllerLayout;

  private RelativeLayout titleLayout;
  private LinearLayout headLayout;

  View loadMoreView;

  /**
   * Total item count for the current list; getView keeps requesting pages only while the adapter
   * holds fewer items than this.
   */
  protected int totalCount;
  protected final int maxItems = Integer.MAX_VALUE;

  SiteConfigManager background = null;
  private AppConfig imageLoader = null;
  MicroblogAdapter adapter = null;
  Handler controlHandler = new KanbaMessageHandler(this);

  /**
   * Last volume read by adjustVolume; it stays -1 until the first volume key.
   */
  private int savedVolume = -1;
  private Handler volumeHandler = new OverlayHideHandler(this);

  /**
   * Whether playback should be running; loadChannel sets it, the play/pause keys flip it, and
   * onPause clears it.
   */
  boolean isPlaying = true;
  /**
   * Snapshot of isPlaying taken in onPause so that onResume restarts playback only if it was
   * running before.
   */
  boolean wasPlayingOnPause = true;
  VideoItem currentItem = null;
  /**
   * Source whose URL getView reuses when it asks for the next page of the list.
   */
  SourceHolder currentSource = null;
  /**
   * Chooses how loadChannel gets a play address: true resolves it from the item's referer through
   * a network task, and false plays from channelItems. playNext sets it back to true.
   */
  boolean useRemoteReferer = true;
  /**
   * Parts of the current item, each with its own play URL; loadChannel reads them when
   * useRemoteReferer is false.
   */
  public LinkedList<ChannelItem> channelItems = new LinkedList<ChannelItem>();
  /**
   * Lets playNext move the grid selection even while the grid has focus.
   */
  boolean keepSelection = false;
  boolean pendingFocus = false;
  int playIndex = 0;
  /**
   * Playback position read in onPause; loadChannel seeks to it only when it is positive, and
   * playChannelAt and playNext reset it to zero.
   */
  int seekPosition = 0;
  int retryCount = 0;
  int pendingSeek = 0;
  int maxRetries = 10;
  /**
   * Index of the current child in channelListLayout; playNext clicks the child after it.
   */
  int currentListIndex = 0;
  int selectedIndex = 0;
  /**
   * Adapter row of the item now playing; getView draws this row with the "now" background.
   */
  int selectedPosition = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
      setContentView(R.layout.kanba_new);
	
	  // umeng打点，统计频道点击
	  try {
		// The analytics call is wrapped in a try so that a failure there is only logged and does
		// not stop the rest of the setup.
		MobclickAgent.onEvent(this, "channel_btn_click", "kanba");
      } catch (Exception e) {
        e.printStackTrace();
	  }
	  channelGrid = (KSGridView) findViewById(R.id.listview);
	  channelGrid.setNextFocuseLeftUp(false);
	  channelGrid.setNextFocuseRightDown(false);
	  channelNextButton = (View) findViewById(R.id.channel_gt);
	  channelPrevButton = (View) findViewById(R.id.channel_lt);
	  topBar = findViewById(R.id.top_rl);
	  rightContent = findViewById(R.id.contentright_rl);
	  leftContent = findViewById(R.id.contentleft_rl);		
	  videoView = (KanBaVideoView) findViewById(R.id.VideoView01);
	  loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
	  resourceNameView = (TextView) findViewById(R.id.request_resourcename);
	  headLayout = (LinearLayout) findViewById(R.id.videoplayer_head_ll);
	  titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
	  controllerLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);
	  loadingMain = findViewById(R.id.loading_progress_main_rl);
	  videoContainer = findViewById(R.id.VideoView01_rl);
	  channelListLayout = (LinearLayout) findViewById(R.id.channel_ll);

	  subjectView = (TextView) findViewById(R.id.video_subject);
	  urlView = (TextView) findViewById(R.id.video_url_path);
	  timeView = (TextView) findViewById(R.id.content_createtime);
	  seekBar = (SeekBar) this.findViewById(R.id.seekbar);
	  durationView = (TextView) this.findViewById(R.id.duration);
	  playedView = (TextView) this.findViewById(R.id.has_played);
	  prevButton = (ImageButton) findViewById(R.id.btn_prev);
	  rewindButton = (ImageButton) findViewById(R.id.btn_rewind);
	  playButton = (ImageButton) findViewById(R.id.btn_play);
	  // The play button starts disabled; nothing in this method enables it.
	  playButton.setEnabled(false);
	  forwardButton = (ImageButton) findViewById(R.id.btn_forward);
	  nextButton = (ImageButton) findViewById(R.id.btn_next);
	  fullscreenButton = (ImageButton) findViewById(R.id.btn_fullscreen);
	  finishButton = (ImageButton) findViewById(R.id.btn_finish);
	  settingsButton = (ImageButton) findViewById(R.id.btn_playersetting);
	  loadMoreView = findViewById(R.id.listview_loadingmore_rl);
	  
	  volumeOperation = findViewById(R.id.operation_volume_brightness);
	  operationBg = (ImageView) findViewById(R.id.operation_bg);
	  operationPercent = (ImageView) findViewById(R.id.operation_percent);
	  
	  audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	  maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

	  // Display.getWidth/getHeight give the current orientation's size, so the values are swapped
	  // in portrait. For example, 720x1280 becomes screenWidth 1280 and screenHeight 720, which
	  // the scaling code treats as landscape.
	  Display display = getWindowManager().getDefaultDisplay();
	  this.screenHeight = display.getHeight();
	  this.screenWidth = display.getWidth();
	  
      if (this.screenHeight > this.screenWidth)
      {
    	  int tempHeight = this.screenWidth;
    	  this.screenWidth = this.screenHeight;
    	  this.screenHeight = tempHeight;
      }
	  // The adapter starts with an empty list; background loads fill it later.
	  adapter = new MicroblogAdapter(context, R.layout.kanbanew_list_item, new ArrayList<VideoItem>());
	  channelGrid.setAdapter(adapter);
	  
	  imageLoader = AppConfig.getInstance();
	  
      // Starts the loader thread before the listeners below are attached, so its results arrive on
      // their own and not through this method.
      loadChannelList();
	  // Picks the fullscreen button icon to match the isFullscreen flag.
	  if (this.isFullscreen) {
	    this.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
	  }
	  else {
	    this.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
	  }
	  this.fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
	  this.fullscreenButton.setOnFocusChangeListener(new FullscreenFocusListener(this));
	  this.finishButton.setOnClickListener(new FinishClickListener(this));
	  this.finishButton.setOnFocusChangeListener(new FinishFocusListener(this));
	  this.prevButton.setOnClickListener(new PrevVideoClickListener(this));
	  this.prevButton.setOnFocusChangeListener(new PrevFocusListener(this));
	  this.nextButton.setOnClickListener(new NextClickListener(this));
	  this.nextButton.setOnFocusChangeListener(new NextFocusListener(this));
	  this.playButton.setOnClickListener(new PlayClickListener(this));
	  this.playButton.setOnFocusChangeListener(new PlayFocusListener(this));
	  // ImageView.setAlpha takes 0 to 255, so 187 draws the transport buttons at about 73%
	  // opacity.
	  this.prevButton.setAlpha(187);
	  
	  this.rewindButton.setAlpha(187);
	  this.playButton.setAlpha(187);
	  this.forwardButton.setAlpha(187);
	  this.nextButton.setAlpha(187);
	  this.rewindButton.setOnClickListener(new RewindClickListener(this));
	  this.rewindButton.setOnFocusChangeListener(new RewindFocusListener(this));
	  this.forwardButton.setOnClickListener(new ForwardClickListener(this));
	  this.forwardButton.setOnFocusChangeListener(new ForwardFocusListener(this));
	  this.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
	  
	  channelNextButton.setOnClickListener(new ChannelNextClickListener(this));
	  channelPrevButton.setOnClickListener(new ChannelPrevClickListener(this));
	  
	  channelGrid.setOnItemClickListener(new ChannelItemClickListener(this));
	  channelGrid.setOnFocusChangeListener(new GridFocusListener(this));
	  channelGrid.setOnItemSelectedListener(new GridItemSelectedListener(this));
	  
	  videoView.setOnFocusChangeListener(new ListFocusListener(this));
	  videoView.setOnClickListener(new VideoClickListener(this));
	  videoView.setOnTouchListener(new VideoTouchListener(this));
	  videoView.setOnCompletionListener(new PlayerCompletionListener(this));
	  videoView.setOnPreparedListener(new PlayerPreparedListener(this));
	  videoView.setOnSeekCompleteListener(new PlayerSeekCompleteListener(this));
	  videoView.setOnErrorListener(new PlayerErrorListener(this));
	  videoView.setMySizeChangeLinstener(new VideoSizeChangeListener(this));
	  // Touches reach the gesture listener through onTouchEvent, which feeds this detector.
	  this.gestureDetector = new GestureDetector(new VideoGestureListener(this));
  }

  @Override
  protected void onDestroy() {
    if (this.channelItems != null) {
      this.channelItems.size();
    }
    if (this.controlHandler != null) {
      // Drops pending what-codes 0 and 1, one of which is the delayed controller hide, so that
      // neither is handled after the activity is destroyed.
      this.controlHandler.removeMessages(0);
      this.controlHandler.removeMessages(1);
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    Logger.debug(logTag, "onKeyDown");
    boolean flag = true;
    // The grid is showing: only the back key (code 4) gets special handling here, and every key,
    // back included, still passes on to the default handling.
    if (!isPlayerExpanded) {
      if (keyCode == 4) {
        // When the grid has focus and a back target exists, back first moves focus there; the
        // activity finishes only if that view refuses focus.
        if (channelGrid.isFocused() && backFocusView != null) {
          backFocusView.requestFocus();
          if (!backFocusView.isFocused()) {
            finish();
          }
          return true;
        }
        finish();
      }
      flag = super.onKeyDown(keyCode, event);
    } else if (keyCode == 4) {
      if (videoView.isPlaying()) {
        if (controllerLayout != null
            && controllerLayout.getVisibility() == View.VISIBLE) {
          toggleVideoSize();
        }
        else {
          toggleVideoSize();
        }
      }
      else {
        if (controllerLayout != null
            && controllerLayout.getVisibility() == View.VISIBLE) {
          hideController();
          videoView.start();
          videoView.setBackgroundDrawable(null);
          playButton.requestFocus();
          playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
          // Message 0 is queued only if none is pending, so repeated resumes never stack copies of
          // it.
          if (!controlHandler.hasMessages(0)) {
            controlHandler.sendEmptyMessage(0);
          }
        }
        else
          toggleVideoSize();
      }
    }
    else {
      // Menu (code 82) always collapses the expanded player, and the key is consumed.
      if (keyCode == 82) {
        if (isPlayerExpanded) {
          toggleVideoSize();
        }
    	  return true;
      }
      // A visible controller gets default key handling, so the D-pad moves focus between its
      // buttons.
      if (controllerLayout != null
          && controllerLayout.getVisibility() == View.VISIBLE) {
        flag = super.onKeyDown(keyCode, event);
      }
      else {
        // With the controller hidden, center (23) and enter (66) skip the whole chain below and
        // are consumed with no action, because flag stays true.
        if (keyCode != 23 && keyCode != 66)
          if (keyCode == 19) { // up
        	if (controllerLayout == null || controllerLayout.getVisibility() != View.VISIBLE) {
        		// Removing the pending message before sending a new one restarts the one-second
        		// overlay delay on every press, so held or repeated presses keep the overlay up.
        		volumeHandler.removeMessages(0);
        		volumeHandler.sendEmptyMessageDelayed(0, 1000);
        		// Each press moves the volume by a tenth of the stream maximum; see adjustVolume
        		// for the rounding.
        		adjustVolume(0.1f);
        	}
          }
          else if (keyCode == 20) { // down
        	if (controllerLayout == null || controllerLayout.getVisibility() != View.VISIBLE) {
        		volumeHandler.removeMessages(0);
        		volumeHandler.sendEmptyMessageDelayed(0, 1000);
        		adjustVolume(-0.1f);
        	}
          }
          else if (keyCode == 22) {
            showController();
            if (isPlaying)
              scheduleHideController();
            if (videoView != null) {
              playButton.clearFocus();
              seekBar.requestFocus();
              videoView.fastForward();
            }
          }
          else if (keyCode == 21) {
            showController();
            if (isPlaying)
              scheduleHideController();
            if (videoView != null) {
              this.playButton.clearFocus();
              this.seekBar.requestFocus();
              videoView.rewind();
            }
          }
          else if (keyCode == 79 || keyCode == 85 || keyCode == 86) {
        	if (isPlaying) {
        	  videoView.pause();
        	  // 暂停变为播放
        	  playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
        	  // Both pending controlHandler messages are dropped on pause, so the controller stays
        	  // up while paused.
        	  this.controlHandler.removeMessages(0);
        	  this.controlHandler.removeMessages(1);
        	  showController();
        	  LinearLayout v1 = (LinearLayout) findViewById(R.id.loading_progress_middle);
        	  // The middle loading panel is reused as a "paused" banner, with its spinner hidden
        	  // so only the text shows.
        	  if ((v1 != null) && (!videoView.isPlaying())) {
        		v1.setVisibility(View.VISIBLE);
        		TextView v2 = (TextView) findViewById(R.id.request_resourcename);
        		if (v2 != null) {
        		  v2.setText("暂停中");
        		  ProgressBar v3 = (ProgressBar) findViewById(R.id.loading_progress);
        		  if (v3 != null) {
        			v3.setVisibility(View.GONE);
        		  }
        		}
        	  }
        	}
        	else {
        	  // 播放变为暂停
        	  videoView.start();
        	  playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
        	  scheduleHideController();
        	  if (!controlHandler.hasMessages(0)) {
        	    controlHandler.sendEmptyMessage(0);
        	  }
        	}
            // The flag is flipped after the branch, so each branch above sees the state from
            // before the key press.
            isPlaying = !isPlaying;
          }
          else {
            flag = super.onKeyDown(keyCode, event);
          }
      }
    }
    return flag;
  }

  @Override
  protected void onPause() {
    Logger.debug(logTag, "onPause");
    super.onPause();
    // The state is saved before isPlaying is forced to false below; otherwise onResume would
    // always see "not playing".
    if (isPlaying) {
      wasPlayingOnPause = true;
    }
    else {
      wasPlayingOnPause = false;
    }
    videoView.pause();
    isPlaying = false;
    // The position is kept in seekPosition, which loadChannel uses to seek when it reloads a
    // video.
    seekPosition = videoView.getCurrentPosition();
  }

  @Override
  protected void onResume() {
    Logger.debug(logTag, "onResume");
    super.onResume();
    // Playback resumes only if it was running when the activity paused; a video the user had
    // paused stays paused.
    if (wasPlayingOnPause) {
      if (!controlHandler.hasMessages(0)) {
        controlHandler.sendEmptyMessage(0);
      }
      videoView.start();
      isPlaying = true;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
	// The gesture detector gets first chance at every touch; the event goes to the default handler
	// only when the detector does not consume it.
	boolean result = gestureDetector.onTouchEvent(event);
	Logger.debug(logTag, "gesture result is " + result);
    if (!result) {
      return super.onTouchEvent(event);
    }
	return result;
  }
  
  /**
   * Pairs a display name with a URL for the source whose list is showing; getView uses its URL to
   * fetch more pages.
   */
  public final class SourceHolder {
    private String sourceName;
    private String sourceUrl;

    public final String getSourceUrl() {
      return sourceUrl;
    }

    public final void setSourceUrl(String sourceUrl) {
      this.sourceUrl = sourceUrl;
    }

    public final String getSourceName() {
      return sourceName;
    }

    public final void setSourceName(String sourceName) {
      this.sourceName = sourceName;
    }
  }

  /**
   * Fills the grid with video items: poster, title and time per row, a highlight on the playing
   * row, and a page request when the last row is drawn.
   */
  public final class MicroblogAdapter extends ArrayAdapter {
	private List<VideoItem> items;
	/**
	 * Id of the last item for which a page was requested; clear resets it so that a new list can
	 * request pages again.
	 */
	String requestedLastId = null;

    public MicroblogAdapter(Context context, int textViewResourceId, List<VideoItem> items) {
      super(context, textViewResourceId, items);
      this.items = items;
    }

    @Override
    public final void clear() {
      super.clear();
      this.items.clear();
      requestedLastId = null;
    }

    @Override
    public final Object getItem(int index) {
      return items.get(index);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      View rowView = convertView;
      VideoItem item;
      // Reuses a recycled row when one is given and inflates a new one otherwise.
      if (rowView == null) {
        LayoutInflater inflater = getLayoutInflater();
        rowView = inflater.inflate(R.layout.kanbanew_list_item, null);
      }
      ImageView iconImage = (ImageView) rowView.findViewById(R.id.assetPoster);
      TextView textText = (TextView) rowView.findViewById(R.id.content_tv);
      TextView timeText = (TextView) rowView.findViewById(R.id.time_tv);
      item = (VideoItem)items.get(position);
      if (iconImage != null) {
    	  //add image
    	  try {
    		// The placeholder is set first so that a recycled row never shows the previous item's
    		// poster while the new one loads.
    		iconImage.setImageResource(R.drawable.index_loading_bangdan);
    		String imgUrl = item.getImageUrl();
    		iconImage.setTag(imgUrl);
    		// A bitmap returned at once is shown right away; otherwise the placeholder stays, and
    		// the callback is handed this adapter.
    		Bitmap bitmap = imageLoader.loadBitmap(imgUrl,
    				new PosterImageCallback(this));
    		if (bitmap != null) {
    			iconImage.setImageBitmap(bitmap);
    		}
    	  } catch (Exception e) {
    		  Logger.error(logTag, "getview loadBitmap microBlog error--");
    		  e.printStackTrace();
    	  }
      }
      if (textText != null) {
    	  String title = item.getTitle();
    	  // A blank title falls back to the item's content; either text is read as HTML.
    	  if (title == null || title.trim().length() == 0)
    		  title = item.getContent();
    	  textText.setText(Html.fromHtml(title));
      }  
      if (timeText != null) {
    	  String releaseDate = item.getCreateTime();
    	  if (releaseDate != null && releaseDate.trim().length() > 0) {
    		 timeText.setText(DateFormatter.formatDate(releaseDate, "yyyy-MM-dd HH:mm")); 
    	  }
    	  else timeText.setText("--");
      }
      // Only the row at selectedPosition gets the "now" background, which is why callers refresh
      // the adapter after changing selectedPosition.
      if (selectedPosition == position) {
    	 rowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.kanbalist_now_selector)); 
      }
      else {
         rowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.kanbalist_selector)); 	 
      }

      // 滚动到最后一项时加载更多
      String lastId = item.getId();
      // getView runs again and again for the last row, so requestedLastId makes sure each page is
      // requested once. For example, with 20 of 50 items loaded and the last id "x", drawing row
      // 19 asks for the page after "x" once; later redraws of row 19 skip the request until new
      // items arrive.
      if (position == (getCount() - 1) && getCount() < totalCount && getCount() < Integer.MAX_VALUE
          && (lastId == null || !lastId.equals(requestedLastId))) {
        requestedLastId = lastId;
        loadVideoList(currentSource.getSourceUrl(), false, lastId);
      }
      
      return rowView;
    }
  }
  
  /**
   * 保存频道历史并返回保存后的值
   */
  String saveChannelHistory(String history) {
    // commit writes the value synchronously, so the read that follows returns the stored value.
    context.getSharedPreferences("com.allavel.kanba4tv.KanbaNewActivity_channel_history", 0).edit()
        .putString("com.allavel.kanba4tv.KanbaNewActivity_channel_history_key", history).commit();
    return getChannelHistory();
  }

  /**
   * Loads a page on a new thread: refresh tells the thread whether to start a fresh list, and
   * lastId is the paging cursor that getView passes.
   */
  void loadVideoList(String url, boolean refresh, String lastId) {
    (new VideoSearchThread(this, refresh, url, lastId)).start();
  }

  /**
   * 按全屏或保持视频比例设置播放区域尺寸
   */
  void setVideoScale(boolean fullScreen) {
    // Full screen stretches both the container and the video view to the whole screen, ignoring
    // the video's own proportions.
    if (fullScreen) {
      Logger.debug(logTag, "setting video scale to screenWidth:" + screenWidth + " screenHeight: " + screenHeight);
      findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
      if (topBar != null) {
        topBar.setVisibility(View.GONE);
      }
      if (leftContent != null) {
        leftContent.setVisibility(View.GONE);
      }
      if (rightContent != null) {
        rightContent.setVisibility(View.GONE);
      }
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
      videoContainer.setLayoutParams(params);
      videoView.setLayoutParams(params);
      if (videoContainer != null) {
        videoContainer.setVisibility(View.VISIBLE);
      }
      if (videoView != null) {
        videoView.setVisibility(View.VISIBLE);
      }
      videoView.setBackgroundDrawable(null);
      videoView.clearFocus();
      videoView.setFullScreen(true);
    }
    else {
      findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
      if (topBar != null) {
        topBar.setVisibility(View.GONE);
      }
      if (leftContent != null) {
        leftContent.setVisibility(View.GONE);
      }
      if (rightContent != null) {
        rightContent.setVisibility(View.GONE);
      }
      // Not full screen: the container still covers the screen, but the video view keeps the
      // video's proportions and is centered.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
      videoContainer.setLayoutParams(params);
      if (videoContainer != null) {
        videoContainer.setVisibility(View.VISIBLE);
      }
      int vWidth = videoView.getVideoWidth();
      int vHeight = videoView.getVideoHeight();
      int mWidth = screenWidth;
      int mHeight = screenHeight;
      // With an unknown size (0) the view stays at full screen size. Example on 1280x720: a
      // 640x480 video gives 460800 < 614400, so the width becomes 720*640/480 = 960; a 1920x800
      // video gives 1382400 >= 1024000, so the height becomes 1280*800/1920 = 533.
      if (vWidth > 0 && vHeight > 0) {
        if (vWidth * mHeight >= mWidth * vHeight) { // video is wider than the screen: fit width
          mHeight = mWidth * vHeight / vWidth;
        }
        else if (vWidth * mHeight < mWidth * vHeight) { // video is taller than the screen: fit height
          mWidth = mHeight * vWidth / vHeight;
        }
      }
      RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mWidth, mHeight);
      Logger.debug(logTag, "setting video scale to mWidth: " + mWidth + " mHeight: " + mHeight);
      params1.addRule(RelativeLayout.CENTER_IN_PARENT);
      videoView.setLayoutParams(params1);
      if (videoView != null) {
        videoView.setVisibility(View.VISIBLE);
      }
      videoView.setBackgroundDrawable(null);
      videoView.clearFocus();
      videoView.setFullScreen(false);
      // The computed size is also passed to the player itself, not only to the layout.
      videoView.setVideoScale(mWidth, mHeight);
    }
  }

  /**
   * 频道较多时显示左右切换按钮
   */
  void updateChannelArrows(int count) {
    // The left and right channel arrows show only for more than five channels; five or fewer hides
    // both.
    if (count > 5) {
      if (channelNextButton != null) {
        channelNextButton.setVisibility(View.VISIBLE);
      }
      if (channelPrevButton != null) {
        channelPrevButton.setVisibility(View.VISIBLE);
      }
    }
    else {
      if (channelNextButton != null) {
        channelNextButton.setVisibility(View.GONE);
      }
      if (channelPrevButton != null) {
        channelPrevButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Switches the player between its place in the page and the expanded view, and flips
   * isPlayerExpanded each call. Collapsing puts the side panels and the saved layout back and
   * restarts playback; expanding hides the panels, shows the controller and sizes the video as in
   * setVideoScale.
   */
  final void toggleVideoSize() {
    int vWidth = videoView.getVideoWidth();
    int vHeight = videoView.getVideoHeight();
    Logger.debug(logTag, "videoWidth=" + vWidth + "videoHeight=" + vHeight);
    // An unknown video size (0) counts as the full screen size, so the fit below then fills the
    // whole screen.
    if (vWidth == 0) {
    	vWidth = this.screenWidth;
    }
    if (vHeight == 0) {
    	vHeight = this.screenHeight;
    }
    // The original layout is saved only on the first call, before any change; later calls keep the
    // first snapshot.
    if (savedVideoHeight <= 0) {
      savedVideoWidth = vWidth;
      savedVideoHeight = vHeight;
      savedContainerParams = videoContainer.getLayoutParams();
      savedVideoParams = videoView.getLayoutParams();
    }
    isPlayerExpanded = !isPlayerExpanded;
    if (!isPlayerExpanded) {
      hideController();
      findViewById(R.id.bg_rl).setVisibility(View.GONE);
      if (tipView != null) {
        tipView.setVisibility(View.VISIBLE);
      }
      if (topBar != null) {
        topBar.setVisibility(View.VISIBLE);
      }
      if (leftContent != null) {
    	leftContent.setVisibility(View.VISIBLE);
      }
      if (rightContent != null) {
    	rightContent.setVisibility(View.VISIBLE);
      }
      if(videoContainer != null) {
        videoContainer.setVisibility(View.VISIBLE);
      }
      if (videoView != null) {
    	videoView.setVisibility(View.VISIBLE);
      }
      // Falls back to the current params if none were saved, which leaves the layout unchanged.
      videoContainer.setLayoutParams( (savedContainerParams == null) ? videoContainer
          .getLayoutParams() : savedContainerParams);
      videoView.setLayoutParams( (savedVideoParams == null) ? videoView
          .getLayoutParams() : savedVideoParams);
      videoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.videoview_bg));
      videoView.setFullScreen(false);
     
      @SuppressWarnings("unchecked")
	  ArrayAdapter<MicroblogAdapter> adapter = (ArrayAdapter)channelGrid.getAdapter();
      if (adapter != null)
    	  adapter.notifyDataSetChanged();
     
      channelGrid.setSelection(selectedPosition);
      
      // Collapsing always resumes playback, even if the video had been paused.
      isPlaying = true;
      videoView.start();
      playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
      if (!controlHandler.hasMessages(0)) {
        controlHandler.sendEmptyMessage(0);
      }
      // Focus goes back to the grid row only when restoreFocusPending is set; the flag is cleared
      // afterwards so that it applies to one collapse only.
      if (restoreFocusPending) {
        channelGrid.requestFocus(selectedPosition);
      }
      else {
        videoView.requestFocus();
      }
      restoreFocusPending = false;
    }
    else {
      showController();
      if (tipView != null) {
        tipView.setVisibility(View.GONE);
      }
      // The auto-hide timer starts only while the video plays, so a paused video keeps its
      // controller up.
      if(videoView.isPlaying()) {
        scheduleHideController();
      }
      findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
      if (topBar != null) {
        topBar.setVisibility(View.GONE);
      }
      if (leftContent != null) {
    	leftContent.setVisibility(View.GONE);
      }
      if (rightContent != null) {
    	rightContent.setVisibility(View.GONE);
      }
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.FILL_PARENT,
          RelativeLayout.LayoutParams.FILL_PARENT);
      videoContainer.setLayoutParams(params);
      
      if (videoContainer != null) {
          videoContainer.setVisibility(View.VISIBLE);
      }
      
      int mWidth = screenWidth;
      int mHeight = screenHeight;
      // isFullscreen stretches the video to the screen; otherwise the same fit as setVideoScale
      // applies.
      if (isFullscreen) {
        videoView.setFullScreen(true);
        this.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
      }
      else {
    	videoView.setFullScreen(false);
        this.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
        if (vWidth > 0 && vHeight > 0) {
          if (vWidth * mHeight >= mWidth * vHeight) { // video is wider than the screen: fit width
        	mHeight = mWidth * vHeight / vWidth;
          }
          else if (vWidth * mHeight < mWidth * vHeight) { // video is taller than the screen: fit height
        	mWidth = mHeight * vWidth / vHeight;
          }
        }
      }
      Logger.debug(logTag, "mWidth=" + mWidth + "mHeight=" + mHeight);
      RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mWidth, mHeight);
      params1.addRule(RelativeLayout.CENTER_IN_PARENT);
      videoView.setLayoutParams(params1);
      if (videoView != null) {
    	videoView.setVisibility(View.VISIBLE);
      }
      videoView.setBackgroundDrawable(null);
      videoView.clearFocus();
    }
  }
  
  /**
   * 载入频道列表
   */
  final void loadChannelList() {
    (new ChannelListLoader(this)).start();
  }
  
  /**
   * 隐藏控制按钮
   */
  final void hideController() {
    // The pending delayed hide is dropped because the controller is being hidden now.
    this.controlHandler.removeMessages(1);
    if (this.controllerLayout != null) {
      this.controllerLayout.setVisibility(View.INVISIBLE);
    }
    if (this.titleLayout != null) {
      this.titleLayout.setVisibility(View.GONE);
    }
  }
  
  /**
   * 显示控制按钮
   */
  final void showController() {
    if (this.controllerLayout != null) {
      this.controllerLayout.setVisibility(View.VISIBLE);
      // Showing the controller also moves focus to the play button, so D-pad keys then land on the
      // controls.
      this.playButton.requestFocus();
    }
    if (this.titleLayout != null) {
      this.titleLayout.setVisibility(View.VISIBLE);
    }
  }
  
  final void scheduleHideController() {
    // Removing before sending restarts the five-second countdown on each call instead of adding a
    // second one.
    this.controlHandler.removeMessages(1);
    this.controlHandler.sendEmptyMessageDelayed(1, 5000L);
  }
  
  final String getChannelHistory() {
    SharedPreferences prefs;
    prefs = context.getSharedPreferences("com.allavel.kanba4tv.KanbaNewActivity_channel_history", 0);
    // Returns an empty string when no history has been saved.
    return prefs.getString("com.allavel.kanba4tv.KanbaNewActivity_channel_history_key", "");
  }
  
  /**
   * 播放指定的单个视频
   * 
   * @param index 要播放的视频索引号
   */
  public final void playChannelAt(int index) {
	// Playback of the chosen item starts from the beginning, because seekPosition is cleared
	// before loadChannel reads it.
	this.playIndex = index;
	this.seekPosition = 0;
	loadChannel(this.playIndex);
  }
  
  public final void showToast(String text) {
	// The text rides as the message object with what-code msgShowToast, so it is shown wherever
	// controlHandler handles its messages, not on the calling thread.
	Message msg = controlHandler.obtainMessage();
    msg.what = msgShowToast;
    msg.obj = text;
    msg.sendToTarget();
  }
  /**
   * 播放下一个视频
   */
  public final void playNext() {
    // Each new item needs its play address resolved again, and it starts at zero with no stale
    // message 0 pending.
    useRemoteReferer = true;
    this.controlHandler.removeMessages(0);
    seekPosition = 0;
   
    // Moves the selection one row down; in range, the next grid item plays from its first part,
    // which is index 0.
    selectedPosition++;
    int totalSize = channelGrid.getAdapter().getCount();
    if (selectedPosition < totalSize && selectedPosition > 0) {
    	currentItem = (VideoItem)channelGrid.getAdapter().getItem(selectedPosition);
    	showToast("即将播放下一个视频");
    	if(isPlayerExpanded) {
    		showController();
    		scheduleHideController();
    	}
   	    loadChannel(0);
   	    bindMicroblog(currentItem);
    } else {
    	// Past the last row, the next list in channelListLayout is clicked, wrapping round.
    	// Example: with 3 lists and currentListIndex 2, index 3 becomes 0. With no lists,
    	// getChildAt returns null and the end-of-playback toast is shown.
    	if (channelListLayout != null) {
    		int childCount = channelListLayout.getChildCount();
    		int index = currentListIndex + 1;
    		index =  (index >= childCount || index < 0) ? 0 : index;
    		View tv = channelListLayout.getChildAt(index);
    		if (tv != null) {
    			showToast("即将播放下一个列表");
    			tv.performClick();
    		} else {
    			showToast("播放至最后");
    		}
    	}
    }
    @SuppressWarnings("unchecked")
	ArrayAdapter<MicroblogAdapter> adapter = (ArrayAdapter)channelGrid.getAdapter();
    if (adapter != null)
    	adapter.notifyDataSetChanged();
    
    // The grid scroll moves to the new row only when the user is not browsing the grid, or when
    // keepSelection forces it.
    if (!channelGrid.isFocused() || keepSelection)
       channelGrid.setSelection(selectedPosition);
  }

  /**
   * 载入要播放的单个视频
   * 
   * @param index 要播放的视频索引号
   */
  public final void loadChannel(int index) {
    // Shows the buffering panel, then either resolves the play address from the item's referer in
    // a background task or, when useRemoteReferer is false, plays part "index" of channelItems
    // directly.
    isPlaying = true;
    LinearLayout layout = (LinearLayout) findViewById(R.id.loading_progress_middle);
    if (layout != null) {
      layout.setVisibility(View.VISIBLE);
      ProgressBar bar = (ProgressBar) findViewById(R.id.loading_progress);
      if (bar != null) {
      	bar.setVisibility(View.VISIBLE);
      }
      if (resourceNameView != null) {
        videoView.getBufferPercentage();
        resourceNameView.setText("缓冲...");
      }
    }
    try {
    	String referer = currentItem.getReferer();
    	// An item with no referer cannot be resolved, so the method stops after a toast.
    	if (referer == null || referer.trim().length() == 0) {
    		showToast("无法获取播放地址");
    		return;
    	}
    	Logger.debug(logTag, "referer = " + referer);
    	if (useRemoteReferer) {
    		// The task and both callbacks get the same index, so the part resolved is the part
    		// that plays.
    		ActionDialog decoder = new ActionDialog(context);
    		decoder.setTask(new PlaylistLoadTask(this, referer, index));
    		decoder.setCallback(new PlayUrlCallback(this, index));
    		decoder.setErrorCallback(new PlayUrlFailCallback(this));
    		decoder.start();
     } else {
       if (channelItems == null || channelItems.size() == 0) {
        return;
  	   }
      int mindex;
      // An index out of range falls back to the first part. Example: with 4 parts, index 4 or -1
      // becomes 0.
      mindex = index > 0 && index < channelItems.size() ? index : 0;
	   String title = "";
	   // The part count is added only when there is more than one part, for example "part
	   // title/共3节".
	   if (channelItems.size() > 1) {
		   title = channelItems.get(mindex).title + "/共" + channelItems.size() + "节";
	   }
	   String mcNAme = currentItem.getTitle();
	   if(mcNAme != null && mcNAme.trim().length() !=0){
		   title +=" "+ (currentItem==null?"":mcNAme);
	   }else if(currentItem != null){
		  String desc=currentItem.getContent();
		  // Content used as a title is cut to 40 characters before "..." is appended.
		  if(desc!=null&&desc.length()>40){
			desc=desc.substring(0, 40);
		}
		title += " "+desc+"...";
	   }
	   subjectView.setText(Html.fromHtml(title));
	   if(channelItems.get(mindex).subtitle!=null) {
		   urlView.setText(Html.fromHtml(channelItems.get(mindex).subtitle));
	   }
      String playurl = channelItems.get(mindex).url;
      Logger.debug(logTag, "loading real url -- " + playurl);
      videoView.setVideoURI(Uri.parse(playurl));
      this.playIndex = index;
      // A position saved earlier is restored by seeking; otherwise playback starts at the
      // beginning.
      if (seekPosition > 0)
        videoView.seekTo(seekPosition);
      else {
    	seekPosition = 0;
      }
      if (isPlaying)
        videoView.start();
     }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  final void showErrorDialog() {
	// Shows an alert with a single negative button, whose click goes to ErrorDialogClickListener.
	new AlertDialog.Builder(context).setMessage("连续播放出错，请尝试去 播放设置 中切换为 【软解】播放或稍后重试").setNegativeButton("返回", new ErrorDialogClickListener(this)).setTitle(
        "示例提示").show();
  }

  /**
   * Downloads and SAX-parses a video list with VideoListHandler. It is static and needs no
   * activity state, so loader threads can call it directly.
   */
  static VideoListResult parseChannelXml(String xmlUrl) {

		VideoListHandler parser = new VideoListHandler();
		VideoListResult result = null;
		try {
			InputStream inputStream = HttpHelper.getStream(xmlUrl);
			// A missing stream is turned into an exception so that it takes the same path as a
			// parse failure: logged, with null returned.
			if (inputStream == null) {
				throw new IOException("inputStream is null:" + xmlUrl);
			}
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			sp.parse(inputStream, parser);
			result = parser.getResult();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

  }
  
  /**
   * 动态调节系统音量
   * 
   * @param percent 音量变化占最大音量的比例
   */
  private void adjustVolume(float percent) {
	  try {
		  // The current volume is read fresh on each call, so changes made elsewhere are included.
		  savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		  if (savedVolume < 0)
			  savedVolume = 0;
		  operationBg.setImageResource(R.drawable.videoplayer_volumn_bg);
		  volumeOperation.setVisibility(View.VISIBLE);
		  // The step is truncated toward zero before the current volume is added, then clamped to
		  // 0..maxVolume. Example with maxVolume 15 and volume 7: +0.1 gives 1 + 7 = 8, and -0.1
		  // gives (int)-1.5 = -1, so 6.
		  int index = (int) (percent * maxVolume) + savedVolume;
		  if (index > maxVolume)
		  	index = maxVolume;
	      else if (index < 0)
		    index = 0;
	      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

	      ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
	      // The bar is sized in proportion to the volume. Example: a full width of 200 px and
	      // volume 8 of 15 give 200*8/15 = 106 px.
	      lp.width = findViewById(R.id.operation_full).getLayoutParams().width * index / maxVolume;
	      operationPercent.setLayoutParams(lp);
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
  }
  
  /**
   * Fills the detail panel for an item: the first user's avatar and name, the content (or title if
   * the content is blank) and a "--" date.
   */
  final void bindMicroblog(VideoItem item) {
	  ImageView avatar = (ImageView) findViewById(R.id.thumbnail);
	  TextView screen_name = (TextView) findViewById(R.id.username);
	  TextView text = (TextView) findViewById(R.id.microblog_content);
	  TextView date = (TextView) findViewById(R.id.content_createtime);
	  if (avatar != null && screen_name != null) {
	      avatar.setVisibility(View.VISIBLE);
	      screen_name.setVisibility(View.VISIBLE);
	      avatar.setImageResource(R.drawable.default_user);
	      List posters = item.getUsers();
	      // An item with no users clears the name, content and date and returns early, so the
	      // content text below is not set.
	      if (posters == null || posters.size() == 0) {
	    	  if (screen_name != null) {
	    	    screen_name.setText("");
	    	  }
	    	  if(text != null) {
	    		  text.setText("");
	    	  }
	    	  if(date != null) {
	    		  date.setText("");
	    	  }
	    	  return;
	      }
	      UserInfo poster = (UserInfo) posters.get(0);
	      String img = (poster != null) ? poster.getAvatarUrl() : null;
	      // A bitmap available at once is shown right away; otherwise the default avatar set above
	      // stays.
	      Bitmap bitmap = imageLoader.loadBitmap(img, new AvatarImageCallback(this, avatar));
	      if(bitmap != null) {
	    	avatar.setImageBitmap(bitmap);
	      }
	      screen_name.setText(poster.getName());
	  }
	  if(text != null) {
	      text.setVisibility(View.VISIBLE);
	      String content = item.getContent();
	      if (content == null || content.trim().length() == 0) {
	    	content = item.getTitle();
	      }
	      text.setText(content);
	  }
	  if(date != null) {
		  date.setText("--");
	  }
  }
  
  /**
   * One playable part of an item: a title and a play URL, with an optional subtitle that
   * loadChannel shows in urlView.
   */
  public final class ChannelItem implements Cloneable {
    final String url;
    final String title;
    final String subtitle;
    
    public ChannelItem(String title, String url, String addition) {
      // new String(null) throws NullPointerException, so title and url must be non-null; only the
      // subtitle may be null.
      this.title = new String(title);
      this.url = new String(url);
      if(addition != null)
    	  this.subtitle = new String(addition);
      else
    	  this.subtitle = null;
    }
    
    @Override
    public final Object clone() {
      ChannelItem o = null;
      try {
        // The class implements Cloneable, so super.clone succeeds and the copy shares the same
        // strings, which cannot be changed.
        o = (ChannelItem) super.clone();
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
      }
      return o;
    }
  }
}
