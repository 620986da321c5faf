/*
 * Shows a list of news videos grouped by channel, plays the chosen one in an embedded video view
 * and switches that view between its framed place on the page and an expanded player. loadChannels
 * starts a background thread for the channels. VideoListThread, started through loadSpecialPage,
 * loads pages of items, and parseSpecial and parseAsset turn JSON objects into ShortHint and
 * VideoAsset models for NewsListAdapter. Playback starts from currentAsset through loadPlayUrl,
 * which either resolves the real address with RealUrlTask inside an ActionDialog or reads
 * playSources directly; playNextItem moves currentItem on, or clicks the next channel when the
 * list runs out. The listener, handler and thread classes are built with this activity and share
 * its fields. controlsHandler carries message 0, which is only queued when none is pending so a
 * single update loop runs, and message 1, the delayed message queued by scheduleHideControls.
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
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.model.ShortHint;
import com.allavel.common.model.VideoAsset;
import com.allavel.common.util.DateFormatter;
import com.allavel.common.util.ImageUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.videoplayer.KanBaVideoView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * View references and playback state are package-visible fields so the listener, thread and
 * handler classes built with this activity, and the static helpers below, can read and change them
 * directly.
 */
public class KSNewsActivity extends BaseActivity{

	private final String LOG_TAG = "KSNewsActivity";
	
	private final String channelHistoryPrefName = "com.allavel.kanba4tv.KSNewsActivity_channel_history";
	private final String channelHistoryKey = "com.allavel.kanba4tv.KSNewsActivity_channel_history_key";
	
	private final String votePrefName = "com.allavel.kanba4tv.KSNewsActivity_vote";
	
	//状态
	private final int STATE_IDLE = 0;
	private final int STATE_PLAYING = 1;
	private final int STATE_PAUSED = 2;
	private final int STATE_ERROR = 4;
	
	//音量
	private final int STREAM_VOLUME = 3;			//音量
	
	private final int REQ_CODE_A = 110;
	private final int REQ_CODE_B = 111;
	private final int REQ_CODE_C = 112;
	private final int REQ_CODE_D = 113;
	
	/**
	 * what code used by showTip when it queues a tip string to controlsHandler.
	 */
	private final int MSG_TIP = 9;
	private final int MSG_PROGRESS = 10;
	private final int MSG_HIDE_CONTROLS_A = 7;
	private final int MSG_HIDE_CONTROLS_B = 8;
	private final int MSG_LOAD = 6;
	private final int MSG_SEEK = 12;

	/**
	 * When true, playNextItem moves the list selection to the new item even while the list has
	 * focus.
	 */
	boolean forceSelection = false;
	boolean initialized = false;
	
	/**
	 * Child index in channelLayout of the current channel; playNextItem clicks the child at
	 * channelIndex + 1, or child 0 when that index is past the end.
	 */
	int channelIndex = 0;
	int unusedIndex = 0;
	/**
	 * Adapter position of the item being played; getView gives this row the "now" background and
	 * playNextItem advances it.
	 */
	int currentItem = 0;
	
	/**
	 * Activity reference handed to the adapter, image loader and dialogs, where a plain this would
	 * mean the inner object.
	 */
	Context context = this;
	
	KSGridView listView;
	TextView subjectView = null;
	TextView durationView = null;
	TextView videoNameView = null;
	TextView urlPathView = null;
	KanBaVideoView videoView = null;
	
	LinearLayout channelLayout;
	
	View channelNextView;
	View channelPrevView;

	SiteConfigManager backgroundManager = null;
	ImageLoader imageLoader = null;
	
	NewsListAdapter adapter = null;
	
	/**
	 * Intended play state rather than the player's own state: loadPlayUrl sets it, the media keys
	 * flip it and onPause clears it, so it can differ from videoView.isPlaying().
	 */
	boolean isPlaying = true;
	VideoAsset currentAsset = null;
	/**
	 * Its id is sent as specialId when getView asks for the next page; while it is null no further
	 * page is requested.
	 */
	ShortHint currentSpecial = null;
	
	boolean useRefererFetch = true;		//是否通过referer重新解析播放地址
	
	// 播放地址
	public LinkedList<PlaySource> playSources = new LinkedList<PlaySource>();
	/**
	 * Index into playSources of the source in use; loadPlayUrl stores the index it actually played
	 * after clamping.
	 */
	int currentPlayIndex = 0;
	/**
	 * Player position saved in onPause from getCurrentPosition; loadPlayUrl seeks to it only when
	 * positive, and every switch to a new item or source sets it back to 0.
	 */
	int resumePosition = 0;
	
	//窗口大小
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Captured on the first toggleFullScreen call, and savedVideoHeight <= 0 means nothing has
	 * been captured yet, so the framed layout params are stored once and not overwritten by
	 * expanded ones.
	 */
	private int savedVideoWidth = 0;
	private int savedVideoHeight = 0;
	
	View loadingMainLayout = null;
	View videoContainer = null;
	View topView;
	View leftContentView;
	View rightContentView;
	
	// 全屏切换状态
	boolean fullScreenToggled = false;
	/**
	 * Layout params of the framed layout, saved before the first expansion so leaving the expanded
	 * player can restore them.
	 */
	ViewGroup.LayoutParams defaultContainerParams = null;
	ViewGroup.LayoutParams defaultVideoParams = null;
	
	LinearLayout loadingLayout;
	TextView loadingTextView;
	
	/**
	 * Whether onResume should restart playback; onPause sets it from isPlaying before clearing
	 * isPlaying.
	 */
	boolean resumeAfterPause = true;
	/**
	 * View that Back moves focus to from the list; if the move does not take, Back closes the
	 * activity.
	 */
	View focusTarget = null;
	
    TextView durationText = null;
    TextView playedText = null;
    SeekBar seekBar = null;
    /**
     * Inside the expanded player, true stretches the video over the screen and false keeps its
     * aspect ratio; this is separate from fullScreenToggled, which tracks whether the player is
     * expanded at all.
     */
    boolean fullScreenFlag = false;			//全屏切换
	private LinearLayout headLayout;		//顶部栏
	private RelativeLayout titleLayout;		//顶部栏(名称)
	private LinearLayout controllerLayout;	//底部操作
 
	
    private ImageButton prevButton = null;
    private ImageButton rewindButton = null;
    ImageButton playButton = null;
    private ImageButton forwardButton = null;
    private ImageButton nextButton = null;
    ImageButton fullscreenButton = null;
    
    private ImageButton settingsButton = null;
    private ImageButton finishButton = null;
    /**
     * Set by markPendingListFocus; on leaving the expanded player, focus goes to the list row when
     * set and to videoBgView otherwise, then the flag is cleared.
     */
    boolean pendingListFocus = false;
    
    View videoBgView = null;
    
    // 下拉
    View loadMoreView = null;
    /**
     * Total item count of the current channel; getView asks for another page only while the
     * adapter holds fewer rows than this.
     */
    protected int totalCount = 0;
    /**
     * Upper bound on rows; at Integer.MAX_VALUE the count < maxCount test in getView holds for
     * every count below that value.
     */
    protected final int maxCount = Integer.MAX_VALUE;
    
    //========================================================================
    // 手势事件
    //========================================================================
    private GestureDetector gestureDetector;
    
    //========================================================================
    // 音量
    //========================================================================
    private AudioManager audioManager;
    /**
     * Maximum index of the controlled stream, read once in onCreate; adjustVolume scales its steps
     * and the volume bar width by it.
     */
    private int maxVolume;
    
    //========================================================================
    // 横屏
    //========================================================================
    boolean isLandscapeLayout = false;
    //创建UI
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// setContentView must run before the findViewById calls below, which otherwise find
    	// nothing.
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.ksnews_activity);

    	// The analytics event sits in its own try so an analytics failure cannot stop the view
    	// setup that follows.
    	try {
			MobclickAgent.onEvent(this, "channel_btn_click", "zhuanti");
		} catch (Exception e) {
			e.printStackTrace();
		};

		//控件定义>>
       	listView = (KSGridView) findViewById(R.id.listview);
       	listView.setNextFocuseLeftUp(false);
		listView.setNextFocuseRightDown(false);
       	
       	channelNextView = (View) findViewById(R.id.channel_gt);
       	channelPrevView = (View) findViewById(R.id.channel_lt);
    	
    	topView = findViewById(R.id.top_rl);
       	
       	rightContentView = findViewById(R.id.contentright_rl);
       	leftContentView = findViewById(R.id.contentleft_rl);
       	
       	videoView = (KanBaVideoView) findViewById(R.id.VideoView01);		//播放器视图
       	loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);		//缓冲条
       	loadingTextView = (TextView) findViewById(R.id.request_resourcename);		//缓冲条标题
       	
        headLayout = (LinearLayout) findViewById(R.id.videoplayer_head_ll);		//顶部栏
        titleLayout = (RelativeLayout) findViewById(R.id.title_rl);		//顶部栏(名称)
        controllerLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);	//底部操作
        
        loadingMainLayout = (View) findViewById(R.id.loading_progress_main_rl);
        videoContainer = (View) findViewById(R.id.VideoView01_rl);
       	channelLayout = (LinearLayout) findViewById(R.id.channel_ll);	//分类页面，顶部频道列表
		
       	//播放器控件
       	subjectView = (TextView) findViewById(R.id.video_subject);				//播放名称
       	urlPathView = (TextView) findViewById(R.id.video_url_path);				//播放路径
       	durationView = (TextView) findViewById(R.id.videoduration_tv);			//时间

		videoNameView = (TextView)findViewById(R.id.videoname_tv);
    	
        seekBar = (SeekBar) findViewById(R.id.seekbar);				//进度条
        durationText = (TextView) findViewById(R.id.duration);
        playedText = (TextView) findViewById(R.id.has_played);
        
        prevButton = (ImageButton) findViewById(R.id.btn_prev);		//上一个
        rewindButton = (ImageButton) findViewById(R.id.btn_rewind);		//后退
        playButton = (ImageButton) findViewById(R.id.btn_play);		//播放/暂停
        // The play button starts disabled.
        playButton.setEnabled(false);
        forwardButton = (ImageButton) findViewById(R.id.btn_forward);		//前进
        nextButton = (ImageButton) findViewById(R.id.btn_next);		//下一个
        fullscreenButton = (ImageButton) findViewById(R.id.btn_fullscreen);		//全屏/窗口模式
        finishButton = (ImageButton) findViewById(R.id.btn_finish);			//退出返回
        
        
        settingsButton = (ImageButton) findViewById(R.id.btn_playersetting);	//设置
        
        videoBgView = (View) findViewById(R.id.videoview_bg_rl);
       	
		loadMoreView = findViewById(R.id.listview_loadingmore_rl);
		
       	volumeOperationView = (View) findViewById(R.id.operation_volume_brightness);
       	operationBgView = (ImageView) findViewById(R.id.operation_bg);
       	operationPercentView = (ImageView) findViewById(R.id.operation_percent);
       	
       	// audioManager must be set before maxVolume is read here and before adjustVolume runs.
       	audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        //最大音量
		maxVolume = audioManager.getStreamMaxVolume(STREAM_VOLUME);
       	//控件定义<<
		
       	Display display = getWindowManager().getDefaultDisplay();
       	// Dimensions are swapped below when height exceeds width, so a display reported as
       	// 720x1280 is treated as 1280x720; the aspect-fit math in toggleFullScreen and
       	// applyVideoScale assumes width is the long side.
       	screenHeight = display.getHeight();
       	screenWidth = display.getWidth();
       	
   		//非横屏，修改为横屏
   		if(screenHeight > screenWidth) {
   			int tmp = screenWidth;
   			screenWidth = screenHeight;
   			screenHeight = tmp;
   		}
       	
       	// The adapter starts on an empty list; loaded items are added into it later.
       	adapter = new NewsListAdapter(context, R.layout.ksnews_list_item, new ArrayList<VideoAsset>());
		listView.setAdapter(adapter);			//首页列表
       	
       	//获取分类信息
        imageLoader = ImageLoader.getInstance();
        
        // Starts the background channel load; the UI keeps being wired while it runs.
        loadChannels();
 
    	//全屏窗口
		 View smallFull = (View) findViewById(R.id.small_btn_fullscreen);
		 // The small fullscreen, small play and vote views are optional in the layout, so each
		 // listener is attached only when the view exists.
		 if(smallFull != null) {
			 smallFull.setOnClickListener(new SmallFullscreenClickListener(this));
		 }
		 
		//播放暂停
		 ImageButton smallPlayPause = (ImageButton) findViewById(R.id.small_btn_play);
		 if(smallPlayPause != null) {
			 smallPlayPause.setOnClickListener(new PlayPauseButtonListener(this, smallPlayPause));
		 }
       	
		//点赞
    	View votebutton = findViewById(R.id.zan_rl);
    	if(votebutton != null) {
    		votebutton.setOnClickListener(new VideoStatsTrigger(this));
    	}
    	
   		// The fullscreen button icon is picked from fullScreenFlag: the default-screen icon while
   		// stretching is on, the fullscreen icon otherwise.
   		if(fullScreenFlag) {
   			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
   		} else {
   			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
   		}

		fullscreenButton.setOnClickListener(new FullscreenToggleListener2(this));
		fullscreenButton.setOnFocusChangeListener(new PlayFocusListener(this));

		finishButton.setOnClickListener(new SmallFullscreenClickListener(this));
		finishButton.setOnFocusChangeListener(new PlayFocusListener(this));
		
		prevButton.setOnClickListener(new PreviousClickListener2(this));
		prevButton.setOnFocusChangeListener(new RewindFocusListener(this));

		nextButton.setOnClickListener(new NextClickListener(this));
		nextButton.setOnFocusChangeListener(new PlayFocusListener(this));

		playButton.setOnClickListener(new PlayPauseListener(this));
		playButton.setOnFocusChangeListener(new PlayFocusListener(this));

		// ImageView.setAlpha takes 0 to 255, so 0xbb (187) leaves the five transport buttons
		// partly see-through.
		prevButton.setAlpha(0xbb);
		rewindButton.setAlpha(0xbb);
		playButton.setAlpha(0xbb);
		forwardButton.setAlpha(0xbb);
		nextButton.setAlpha(0xbb);

		rewindButton.setOnClickListener(new RewindClickListener(this));
		rewindButton.setOnFocusChangeListener(new RewindFocusListener(this));

		forwardButton.setOnClickListener(new ForwardClickListener(this));
		forwardButton.setOnFocusChangeListener(new RewindFocusListener(this));

		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

		channelNextView.setOnClickListener(new ChannelNextClickListener(this));
		channelPrevView.setOnClickListener(new ChannelPrevClickListener(this));

		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnFocusChangeListener(new EmptyFocusListener(this));
		listView.setOnItemSelectedListener(new ItemSelectedListener(this));
		
		if(videoBgView != null) {
			videoBgView.setOnClickListener(new VideoClickListener(this));
		}

		videoView.setOnFocusChangeListener(new FocusChangeListener(this));
		videoView.setOnClickListener(new VideoClickListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		
		// Player events (completion, prepared, seek complete, error, size change) go to listener
		// objects that hold this activity and act on its fields.
		videoView.setOnCompletionListener(new CompletionListener(this));
	  	videoView.setOnPreparedListener(new PreparedListener(this));
	  	videoView.setOnSeekCompleteListener(new SeekCompleteListener(this));
	  	videoView.setOnErrorListener(new PlaybackErrorListener(this));
	  	videoView.setMySizeChangeLinstener(new SizeChangeListener(this));
			
		// Created last; onTouchEvent passes every touch to gestureDetector first.
		gestureDetector= new GestureDetector(new GestureListener(this));
    }
        
	/**
	 * Flips fullScreenToggled and rebuilds the layout for the new mode: leaving restores the saved
	 * framed params, shows the side panels and restarts playback; entering hides the panels and
	 * sizes the video for the screen.
	 */
	final void toggleFullScreen() {
		//原视频大小
	  	int videoWidth = videoView.getVideoWidth();
	  	int videoHeight = videoView.getVideoHeight();
	  	Logger.debug(LOG_TAG, "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);
	  	// A zero size means the player does not know the video size yet, so the screen size is
	  	// used instead, which gives a 1:1 fit to the screen below.
	  	if(videoWidth == 0) {
	  		videoWidth = screenWidth;
	  	}
	  	if(videoHeight == 0) {
	  		videoHeight = screenHeight;
	  	}

		if(savedVideoHeight <= 0) {
			savedVideoWidth = videoWidth;
			savedVideoHeight = videoHeight;
			defaultContainerParams = videoContainer.getLayoutParams();
			defaultVideoParams = videoView.getLayoutParams();
		}

		// The flag is flipped first, so the branch below handles the mode being entered, not the
		// one being left.
		fullScreenToggled = !fullScreenToggled;

		if(!fullScreenToggled) {
			//出现频道列表
			View navView = findViewById(R.id.VideoView01_inforl);
    		if(navView != null) {
    			navView .setVisibility(View.VISIBLE);
    		}
			
	  		//退出全屏
			hideControls();
			
			VideoAsset asset = currentAsset;
			updateVoteView();
			
			findViewById(R.id.bg_rl).setVisibility(View.GONE);
			findViewById(R.id.bg_img).setVisibility(View.VISIBLE);
			
			if(durationView != null) {
	    		durationView.setVisibility(View.VISIBLE);
			}
			if(topView != null) {
	    		topView.setVisibility(View.VISIBLE);
			}

			if(leftContentView != null) {
				leftContentView.setVisibility(View.VISIBLE);
			}

			if(rightContentView != null) {
				rightContentView.setVisibility(View.VISIBLE);
			}
	    	
			if(videoContainer != null) {
				videoContainer.setVisibility(View.VISIBLE);
			}
			
			if(videoView != null) {
	    		videoView.setVisibility(View.VISIBLE);
			}
			// When no framed params were saved, the view's current params are set back on it,
			// which keeps the layout as it is.
			videoContainer.setLayoutParams((defaultContainerParams == null ? videoContainer.getLayoutParams() : defaultContainerParams));
			videoView.setLayoutParams(defaultVideoParams == null ? videoView.getLayoutParams() : defaultVideoParams);
			if(videoBgView != null) {
				videoBgView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));
			}
			videoView.setFullScreen(false);

	    	//更新列表样式
	    	ArrayAdapter newAdapter = (ArrayAdapter) listView.getAdapter();
	    	if(newAdapter != null) {
	    		newAdapter.notifyDataSetChanged();
	    	}
	    	listView.setSelection(currentItem);
	    	
	    	// Leaving the expanded player always resumes playback and starts the message-0 loop
	    	// unless one is already queued.
	    	isPlaying = true;
	    	videoView.start();
	    	playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
	  		if(!controlsHandler.hasMessages(0)) {
	  			controlsHandler.sendEmptyMessage(0);
	  		}
			if(pendingListFocus) {
				listView.requestFocus(currentItem);
			} else {
				if(videoBgView != null) {
					videoBgView.requestFocus();
				}
			}
			pendingListFocus = false;
		} else {
			//全屏拉伸操作层
			findViewById(R.id.bg_img).setVisibility(View.GONE);

			View navView = findViewById(R.id.VideoView01_inforl);
    		if(navView != null) {
				navView.setVisibility(View.GONE);
			}

			// Controls appear on entry, and the delayed hide is queued only when the video is
			// playing, so a paused video keeps its controls.
			showControls();

			if(durationView != null) {
	    		durationView.setVisibility(View.GONE);
			}

			if(videoView.isPlaying()) {
				scheduleHideControls();
			}
			findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);

			//隐藏排行榜
			if(topView != null) {
				topView.setVisibility(View.GONE);
			}

			if(leftContentView != null) {
				leftContentView.setVisibility(View.GONE);
			}

			if(rightContentView != null) {
				rightContentView.setVisibility(View.GONE);
			}
			
			// The container fills its parent; the video inside is then sized separately and
			// centred.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			videoContainer.setLayoutParams(params);
			
			if(videoContainer != null) {
				videoContainer.setVisibility(View.VISIBLE);
			}
			int mWidth = screenWidth;
			int mHeight = screenHeight;
			// With fullScreenFlag the player stretches to the full mWidth x mHeight; otherwise the
			// video is fitted inside the screen at its own aspect ratio.
			if(fullScreenFlag) {
				videoView.setFullScreen(true);	//全屏
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			} else {
				videoView.setFullScreen(false);	//小屏
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
				
				// Cross-multiplying compares the ratios without division. On a 1280x720 screen a
				// 640x480 video gives 640*720 = 460800 < 1280*480 = 614400, so the width shrinks
				// to 720*640/480 = 960 (960x720). A 1920x800 video gives 1382400 >= 1024000, so
				// the height becomes 800*1280/1920 = 533 after integer division.
				if(videoWidth > 0 && videoHeight > 0) {
					if (videoWidth * mHeight >= mWidth * videoHeight) { //影片宽高比 >= 屏幕宽高比
						mHeight =  videoHeight * mWidth / videoWidth;
					} else if (videoWidth * mHeight < mWidth * videoHeight) { //影片宽高比 < 屏幕宽高比
						mWidth =  mHeight * videoWidth  / videoHeight;
					}
				}
			}
			Logger.debug(LOG_TAG, "mWidth=" + mWidth + "mHeight=" + mHeight);
			RelativeLayout.LayoutParams videoparams =new RelativeLayout.LayoutParams(mWidth, mHeight);   
			videoparams.addRule(RelativeLayout.CENTER_IN_PARENT); 
			videoView.setLayoutParams(videoparams);				//宽度不限制
			if(videoView != null) {
	    		videoView.setVisibility(View.VISIBLE);
			}

			// Clearing videoBgView's background drops the list-selector frame around the video;
			// clearing focus stops the framed view from holding key focus while expanded.
			if(videoBgView != null) {
				videoBgView.setBackgroundDrawable(null);
				videoBgView.clearFocus();
			}
			videoView.clearFocus();
		}
	}
	
	//获取预览图
	public static ShortHint parseSpecial(JSONObject obj) {
		// Builds a ShortHint from a JSON object. Keys that are absent keep null strings and 0 ids;
		// a null or empty object returns null, and any exception while reading leaves ret null and
		// returns it.
		ShortHint ret = null;
		try {
			if(obj != null && obj.length() != 0) {
				long categoryid = 0;
				if(obj.has("categoryid")) {
					categoryid = StringUtil.defaultIfNull(obj.getLong("categoryid"), 0L);
				}
				long id = 0;
				if(obj.has("id")) {
					id = StringUtil.defaultIfNull(obj.getLong("id"), 0L);
				}
				String createtime = null;
				if(obj.has("createtime")) {
					createtime = StringUtil.defaultIfNull(obj.getString("createtime"), new Date().toString());
				}
				String lastmodifytime = null;
				if(obj.has("lastmodifytime")) {
					lastmodifytime = StringUtil.defaultIfNull(obj.getString("lastmodifytime"), new Date().toString());
				}
				String title = null;
				if(obj.has("title")) {
					title = StringUtil.defaultIfNull(obj.getString("title"), null);
				}
				String specialcontext = null;
				if(obj.has("specialcontext")) {
					specialcontext = StringUtil.defaultIfNull(obj.getString("specialcontext"), null);
				}
				String imgurl = null;		//banner
				if(obj.has("imgurl")) {
					imgurl = StringUtil.defaultIfNull(obj.getString("imgurl"), null);
				}
				String verimgurl = null;	//高窄图
				if(obj.has("verimgurl")) {
					verimgurl = StringUtil.defaultIfNull(obj.getString("verimgurl"), null);
				}
				String subhead = null;
				if(obj.has("subhead")) {
					subhead = StringUtil.defaultIfNull(obj.getString("subhead"), null);
				}
				// Argument order differs from the JSON read order: id, categoryid, createtime,
				// imgurl, lastmodifytime, specialcontext, title, verimgurl, subhead.
				ret =  new ShortHint(id, categoryid, createtime, imgurl, lastmodifytime, specialcontext, title, verimgurl, subhead);
			} else {
				ret = null;
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
    /**
     * Only starts SpecialListThread; its results arrive later on that thread, not before this
     * returns.
     */
    final void loadChannels() {
		//获取专题分类
    	SpecialListThread tsLoadThread = new SpecialListThread(this); 
		tsLoadThread.start();
    }

    //新闻
    public final class NewsListAdapter extends ArrayAdapter {

    	/**
    	 * The same list is handed to ArrayAdapter, and getItem and getView read rows from it by
    	 * position.
    	 */
    	private List<VideoAsset> items;
    	// row count at which the next page was last requested
    	int requestedCount = -1;
    	
		public NewsListAdapter(Context context, int textViewResourceId, List<VideoAsset> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		/**
		 * requestedCount returns to -1 so the first page of a new list can request its next page
		 * even if it has the same row count as the old list.
		 */
		@Override
		public final void clear() {
			super.clear();
			items.clear();
			requestedCount = -1;
		}

		@Override
		public final Object getItem(int idx) {
			return items.get(idx);
		}
		
		/**
		 * Binds one row: poster, title or description, creation time and the "now" background, and
		 * asks for the next page when the last row is drawn.
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused as is, so every field below is reset for the new position.
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.ksnews_list_item, null);
			}
			
			ImageView assetPoster = (ImageView) v.findViewById(R.id.assetPoster);
			TextView contentTxt = (TextView) v.findViewById(R.id.content_tv);
			TextView createTime01Txt = (TextView) v.findViewById(R.id.time_tv);
			TextView createTime02Txt = (TextView) v.findViewById(R.id.time02_tv);
			
			VideoAsset asset = items.get(position);
			
			if(assetPoster != null) {
				try {
					// The placeholder is set first so a recycled row does not keep showing the
					// previous item's poster while the new one loads; the URL tag marks which
					// image the row now expects.
					try {
		        		assetPoster.setImageBitmap(ImageUtil.decodeRawResource(context, R.drawable.index_loading_bangdan));
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        		} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					String urlString = asset.getImageUrl();
					assetPoster.setTag(urlString);
					// loadDrawable gets the placeholder drawable and an ItemImageCallback; the
					// result is applied only when non-null.
					Drawable d = imageLoader.loadDrawable(context, urlString, getResources().getDrawable(R.drawable.index_loading_bangdan), new ItemImageCallback(this));
	        		if(d != null) {
	        			assetPoster.setImageDrawable(d);
	        		}
	        	} catch (Exception e) {
	        		Logger.error(LOG_TAG, "getview loadBitmap microBlog error--");
	        	    e.printStackTrace();
	        	}
			}
			
        	String contentTitle = asset.getTitle();
        	
        	if(contentTxt != null) {
       			// The title wins when it has non-blank text; otherwise the description is shown,
       			// or "" when that is null too. Both pass through Html.fromHtml, so markup in them
       			// is rendered.
       			contentTxt.setText(Html.fromHtml((contentTitle == null || contentTitle.trim().length() == 0) ? (asset.getDescription() == null ? "" : asset.getDescription()) : contentTitle));
        	}
        	
        	// Both time views get the same "yyyy-MM-dd HH:mm" text, or "--" for a blank time; the
        	// first is hidden and only the second is shown.
        	if(createTime01Txt != null) {
				createTime01Txt.setVisibility(View.GONE);
				String createTimeString = asset.getCreateTime();
    			if(createTimeString == null || createTimeString.trim().length() == 0) {
    				createTime01Txt.setText("--");
    			} else {
    				createTime01Txt.setText(DateFormatter.formatDate(createTimeString, "yyyy-MM-dd HH:mm"));
    			}
    		}
        	
        	if(createTime02Txt != null) {
				createTime02Txt.setVisibility(View.VISIBLE);
				String createTimeString = asset.getCreateTime();
    			if(createTimeString == null || createTimeString.trim().length() == 0) {
    				createTime02Txt.setText("--");
    			} else {
    				createTime02Txt.setText(DateFormatter.formatDate(createTimeString, "yyyy-MM-dd HH:mm"));
    			}
    		}
			
    		// Each row's background is set on every bind because convertView may carry the other
    		// background from a previous position.
    		if(currentItem == position) {
    			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_now_selector));
    		} else {
    			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));
    		}
    		
    		//滑到最后一项时加载下一页
    		if(position == super.getCount() - 1 && super.getCount() < totalCount && super.getCount() != requestedCount) {
    			if(super.getCount() < maxCount && currentSpecial != null && asset != null) {
    				String specialId = "" + currentSpecial.getId();
    				String lastId = "" + asset.getId();
    				// reset is false, so the new page is meant to be appended to the current list
    				// rather than replace it. Only one load is started for each row count.
    				requestedCount = super.getCount();
    				loadSpecialPage(KSNewsActivity.this, specialId, false);
    			}
    		}
			return v;
		}
    }
    
	//获取播放地址
	public final void playIndex(int index) {
		// resumePosition is zeroed so the chosen source starts from its beginning instead of the
		// position saved for another source.
		currentPlayIndex = index;
		resumePosition = 0;
		loadPlayUrl(currentPlayIndex);
	}
	
	/**
	 * Builds a VideoAsset from a JSON object. Absent string keys keep "" (lastmodify keeps null)
	 * and absent numbers keep 0; a null or empty object, or any exception while reading, returns
	 * null.
	 */
	public static VideoAsset parseAsset(JSONObject obj) {
		VideoAsset ret = null;
		
		try {
			if(obj != null && obj.length() != 0) {
				String assetcode = "";		//视频ID
				String desc = "";			//描述
				String assetname = "";		//视频标题
				int count = 0;				//播放次数
				String createtime = "";		//创建时间(yyyy-MM-dd HH:mm:ss)
				String lastmodify = null;	//最后修改时间(yyyy-MM-dd)
				long lastmodifystamp = 0;	//最后修改时间戳
				String oplusphoto = "";		//封面图片url
				String playurl = "";		//播放路径
				long resourceid = 0;		//资源id
				String resourcescode = "";	//资源别名
				String singer =  "";		//歌手(演员,作者)
				int topsort = 0;			//时段排序
				int type = 0;				//视频类别
				int goodvote = 0;			//赞人数
				int badvote = 0;			//踩人数	
				
				if(obj.has("assetname")) {
					assetname = StringUtil.defaultIfNull(obj.getString("assetname"), null);
				}
				if(obj.has("createtime")) {
					createtime = StringUtil.defaultIfNull(obj.getString("createtime"), null);
				}
				
				long id = 0;
				if(obj.has("id")) {
					id = StringUtil.defaultIfNull(obj.getLong("id"), 0L);
				}

				if(obj.has("oplusphoto")) {
					oplusphoto = StringUtil.defaultIfNull(obj.getString("oplusphoto"), null);
				}
				
				if(obj.has("playurl")) {
					playurl = StringUtil.defaultIfNull(obj.getString("playurl"), null);
				}
				
				if(obj.has("assetcode")) {
					assetcode = StringUtil.defaultIfNull(obj.getString("assetcode"), null);
				}
				
				if(obj.has("resourcescode")) {
					resourcescode = StringUtil.defaultIfNull(obj.getString("resourcescode"), null);
				}
				
				if(obj.has("singer")) {
					singer = StringUtil.defaultIfNull(obj.getString("singer"), null);
				}
				
				if(obj.has("assetdesc")) {
					desc = StringUtil.defaultIfNull(obj.getString("assetdesc"), null);
				}
				
				if(obj.has("lastmodify")) {
					lastmodify = StringUtil.defaultIfNull(obj.getString("lastmodify"), null);
				}
				
				if(obj.has("lastmodifystamp")) {
					lastmodifystamp = StringUtil.defaultIfNull(obj.getLong("lastmodifystamp"), 0L);
				}
				
				if(obj.has("type")) {
					type = StringUtil.defaultIfNull(obj.getInt("type"), 10);
				}
				
				if(obj.has("count")) {
					count = StringUtil.defaultIfNull(obj.getInt("count"), 0);
				}
				
				if(obj.has("topsort")) {
					topsort = StringUtil.defaultIfNull(obj.getInt("topsort"), 0);
				}
				
				//没有toptype时沿用topsort
				int toptype = topsort;
				if(obj.has("toptype")) {
					toptype = StringUtil.defaultIfNull(obj.getInt("toptype"), 0);
				}

				if(obj.has("resourceid")) {
					resourceid = StringUtil.defaultIfNull(obj.getLong("resourceid"), 0);
				}
				
				if(obj.has("goodvote")) {
					// Vote counts are read as long and cast to int.
					goodvote = (int) StringUtil.defaultIfNull(obj.getLong("goodvote"), 0);
				}
				
				if(obj.has("badvote")) {
					badvote = (int) StringUtil.defaultIfNull(obj.getLong("badvote"), 0);
				}
				ret = new VideoAsset(id, assetcode, desc, assetname, count, createtime, lastmodify, lastmodifystamp, oplusphoto, playurl, resourceid, resourcescode, singer, toptype, type, goodvote, badvote);
			} else {
				ret = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}
	
	/**
	 * Does nothing while currentAsset is null; otherwise shows the good-vote count, or the word
	 * "赞" when the count is 0 or below, and sets the small play button's icon from isPlaying.
	 */
	final void updateVoteView() {
		if(currentAsset != null) {
			TextView voteView = (TextView) findViewById(R.id.zan_total_tv);
			
			if(voteView != null) {
				int total = currentAsset.getGoodVote();
				voteView.setVisibility(View.VISIBLE);
				if(total > 0) {
					voteView.setText("" + total);
				} else {
					voteView.setText("赞");
				}
	        }
			
			//处理小播放键
			ImageView smallPlayPause = (ImageView) findViewById(R.id.small_btn_play);
			if(smallPlayPause != null) {
				if(isPlaying) {
					smallPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_pause_bg_bak));
				} else {
					smallPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_play_bg_bak));
				}
			}
		}
    }
	
	/**
	 * Removing message 1 first stops an already queued delayed hide from firing later, after
	 * controls were shown again.
	 */
	final void hideControls() {
		controlsHandler.removeMessages(1);
		if(controllerLayout != null) {
			controllerLayout.setVisibility(View.INVISIBLE);
		}
		if(titleLayout != null) {
    		titleLayout.setVisibility(View.GONE);
    	}
	}
	
	/**
	 * The play/pause icon is chosen from isPlaying, not from the player, and playButton takes
	 * focus so remote keys land on the controls.
	 */
	final void showControls() {
		if(controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);
			if(isPlaying) {
	    		playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
	    	} else{
	    		playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
	    	}
			playButton.requestFocus();
		}
		if(titleLayout != null) {
    		titleLayout.setVisibility(View.VISIBLE);
    	}
	}
	
	/**
	 * Replaces any pending message 1 with a new one 5000 ms out, so each call restarts the
	 * five-second countdown rather than adding a second one.
	 */
	final void scheduleHideControls() {
		controlsHandler.removeMessages(1);
		controlsHandler.sendEmptyMessageDelayed(1, 5000);
	}

	/**
	 * Returns 0 so a caller can reset the field and use the value in one expression.
	 */
	static int resetResumePosition(KSNewsActivity activity) {
		activity.resumePosition = 0;
		return 0;
	}

	//加载背景图
	static void loadBackgroundImage(KSNewsActivity activity, String url) {
		// Does nothing unless isLandscapeLayout is set. The default background is shown first;
		// with a non-blank URL the image view is made faint (alpha 20 of 255) and the poster is
		// loaded, applied at once if loadDrawable returns it or later through PosterImageCallback.
		if(activity.isLandscapeLayout) {
			ImageView bgView = (ImageView) activity.findViewById(R.id.bg_img);
			if(bgView != null) {
				bgView.setImageDrawable(activity.getResources().getDrawable(R.drawable.appmarket_bg));
				if(url != null && url.trim().length() != 0) {
					bgView.setAlpha(20);
					Drawable drawable = activity.imageLoader.loadDrawable(activity.context, url,
							activity.getResources().getDrawable(R.drawable.appmarket_bg), new PosterImageCallback(activity, bgView));
					if(drawable != null) {
						bgView.setImageDrawable(drawable);
					}
				}
			}
		}
	}

	//加载专题下一页
	static void loadSpecialPage(KSNewsActivity activity, String specialId, boolean reset) {
		// reset is passed on to VideoListThread; getView passes false so a page is appended to the
		// current rows.
		new VideoListThread(activity, reset, specialId).start();
	}

	//按视频尺寸调整播放窗口
	static void applyVideoScale(KSNewsActivity activity, boolean fullScreen) {
		// Both branches hide the side panels and size the container to the screen. true stretches
		// the video to the screen; false fits it at its aspect ratio, centred, and passes the
		// fitted size to setVideoScale.
		if(fullScreen) {
			Logger.debug(activity.LOG_TAG, "setting video scale to screenWidth:" + activity.screenWidth + " screenHeight: " + activity.screenHeight);
			activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			if(activity.topView != null) {
				activity.topView.setVisibility(View.GONE);
			}
			if(activity.leftContentView != null) {
				activity.leftContentView.setVisibility(View.GONE);
			}
			if(activity.rightContentView != null) {
				activity.rightContentView.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
			activity.videoContainer.setLayoutParams(params);
			activity.videoView.setLayoutParams(params);
			if(activity.videoContainer != null) {
				activity.videoContainer.setVisibility(View.VISIBLE);
			}
			if(activity.videoView != null) {
				activity.videoView.setVisibility(View.VISIBLE);
			}
			if(activity.videoBgView != null) {
				activity.videoBgView.setBackgroundDrawable(null);
				activity.videoBgView.clearFocus();
			}
			activity.videoView.clearFocus();
			activity.videoView.setFullScreen(true);
		} else {
			activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			if(activity.topView != null) {
				activity.topView.setVisibility(View.GONE);
			}
			if(activity.leftContentView != null) {
				activity.leftContentView.setVisibility(View.GONE);
			}
			if(activity.rightContentView != null) {
				activity.rightContentView.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
			activity.videoContainer.setLayoutParams(params);
			if(activity.videoContainer != null) {
				activity.videoContainer.setVisibility(View.VISIBLE);
			}
			int videoWidth = activity.videoView.getVideoWidth();
			int videoHeight = activity.videoView.getVideoHeight();
			int mWidth = activity.screenWidth;
			int mHeight = activity.screenHeight;
			// Same comparison as in toggleFullScreen: on 1280x720, an 800x600 video fails 800*720
			// >= 1280*600, so the width becomes 720*800/600 = 960.
			if(videoWidth > 0 && videoHeight > 0) {
				if (videoWidth * mHeight >= mWidth * videoHeight) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			RelativeLayout.LayoutParams videoparams = new RelativeLayout.LayoutParams(mWidth, mHeight);
			Logger.debug(activity.LOG_TAG, "setting video scale to mWidth: " + mWidth + " mHeight: " + mHeight);
			videoparams.addRule(RelativeLayout.CENTER_IN_PARENT);
			activity.videoView.setLayoutParams(videoparams);
			if(activity.videoView != null) {
				activity.videoView.setVisibility(View.VISIBLE);
			}
			if(activity.videoBgView != null) {
				activity.videoBgView.setBackgroundDrawable(null);
				activity.videoBgView.clearFocus();
			}
			activity.videoView.clearFocus();
			activity.videoView.setFullScreen(false);
			activity.videoView.setVideoScale(mWidth, mHeight);
		}
	}

	//频道多于5个时显示左右切换箭头
	static void updateChannelArrows(KSNewsActivity activity, int channelCount) {
		// The arrows show only when there are more than five channels; with five or fewer both are
		// removed from the layout.
		if(channelCount > 5) {
			if(activity.channelNextView != null) {
				activity.channelNextView.setVisibility(View.VISIBLE);
			}
			if(activity.channelPrevView != null) {
				activity.channelPrevView.setVisibility(View.VISIBLE);
			}
		} else {
			if(activity.channelNextView != null) {
				activity.channelNextView.setVisibility(View.GONE);
			}
			if(activity.channelPrevView != null) {
				activity.channelPrevView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true so the call can sit inside an expression that needs a boolean.
	 */
	static boolean markPendingListFocus(KSNewsActivity activity) {
		activity.pendingListFocus = true;
		return true;
	}

	static int resetLoadRetryCount(KSNewsActivity activity) {
		activity.loadRetryCount = 0;
		return 0;
	}
    
	/**
	 * The tip is queued to controlsHandler as a MSG_TIP message carrying the string, instead of
	 * being shown in place.
	 */
	public final void showTip(String tip) {
		Message msg = controlsHandler.obtainMessage();
		msg.what = MSG_TIP;
		msg.obj = tip;
		msg.sendToTarget();
	}

	/**
	 * Moves to the next list item, or to the next channel when the list is done, then refreshes
	 * the list so the "now" row moves.
	 */
	public final void playNextItem() {
		// The next item has no resolved sources yet, so its address is resolved again through the
		// referer path in loadPlayUrl.
		useRefererFetch = true;
		// The message-0 loop is removed while the item switches.
		controlsHandler.removeMessages(0);
		resumePosition = 0;
   		currentItem ++;
   		int count = listView.getAdapter().getCount();
   		// currentItem is at least 1 after the increment, so only the upper bound decides. With 10
   		// rows and currentItem 9, the new value 10 fails and playback moves to the next channel.
   		if(currentItem < count && currentItem >0) {
   			//播放下一条
   			currentAsset = (VideoAsset) listView.getAdapter().getItem(currentItem);
   			
   			showTip("即将播放下一个视频");
   			if(fullScreenToggled) {
   				showControls();
   				scheduleHideControls();
   			}
   			loadPlayUrl(0);
   			VideoAsset asset = currentAsset;
   			updateVoteView();
   		} else {
   			//播放下一个列表
   			if(channelLayout != null) {
   				// Past the last channel the index wraps to 0, so playback keeps cycling through
   				// the channels.
   				int tmpChildIndex = channelIndex + 1;
   				if(tmpChildIndex >= channelLayout.getChildCount() || tmpChildIndex < 0) {
   					tmpChildIndex = 0;
   				}
   				View tmpView = channelLayout.getChildAt(tmpChildIndex);
   				if(tmpView != null) {
   					showTip("即将播放下一个列表");
   					tmpView.performClick();
   				} else {
   					showTip("播放至最后");
   				}
   			}
   		}
	
		ArrayAdapter newAdapter = (ArrayAdapter) listView.getAdapter();
		if(newAdapter != null) {
			newAdapter.notifyDataSetChanged();
		}
		// The selection follows the new item only when the list lacks focus or forceSelection is
		// set, so a user moving through the list is not pulled away.
		if(!listView.isFocused() || forceSelection) {
    		listView.setSelection(currentItem);
    	}
	}

	//加载播放地址
	public final void loadPlayUrl(int index) {
		// Shows the buffering overlay, then either starts a dialog task to resolve the real URL or
		// plays from playSources; any exception is printed and the overlay stays up.
		isPlaying = true;
		
		LinearLayout loadLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
		if(loadLayout != null) {
			loadLayout.setVisibility(View.VISIBLE);
			ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress);
			if(pb != null) {
				pb.setVisibility(View.VISIBLE);
			}
			if(loadingTextView != null) {
				videoView.getBufferPercentage();
				loadingTextView.setText("缓冲...");
			}
		}
    	
    	try {
			String referer = currentAsset.getPlayUrl();
			if(referer != null && referer.trim().length() != 0) {
				Logger.debug(LOG_TAG, "referer = " + referer);
				// With useRefererFetch the address is resolved in the background by RealUrlTask
				// inside an ActionDialog; RealUrlCallback2 gets the result for index and
				// ErrorCallback handles a failure.
				if(useRefererFetch) {
		    		ActionDialog ad = new ActionDialog(context);
		    		ad.setTask(new RealUrlTask(this, referer, index));
		    		ad.setCallback(new RealUrlCallback2(this, index));
		    		ad.setErrorCallback(new ErrorCallback(this));
		    		ad.start();
				} else {
					// An out-of-range index falls back to source 0 before it is used for the
					// title.
					if(index < 0 || index >= playSources.size()) {
						index = 0;
					}
					String titile = "";
					// With several sources the title starts with the source title and a section
					// count, e.g. "Part A/共3节", followed by the item title.
					if(playSources.size() > 1) {
						titile = playSources.get(index).title + "/共" + playSources.size() + "节";
					}
					String subTitile = currentAsset.getTitle();
					if(subTitile != null && subTitile.trim().length() != 0) {
						titile = titile + " " + subTitile;
					} else if(currentAsset != null) {
						subTitile = currentAsset.getDescription();
						// Without a title, the description is cut to its first 40 characters and
						// "..." is always appended, even to a shorter description.
						if(subTitile != null && subTitile.length() > 40) {
							subTitile = subTitile.substring(0, 40);
						}
						titile = titile + " " + subTitile + "...";
					}
					
					subjectView.setText(Html.fromHtml(titile));
					if(playSources.size() != 0 && playSources.get(index).subtitle != null) {
						urlPathView.setText(Html.fromHtml(playSources.get(index).subtitle));
					}
					
					if(playSources != null && playSources.size() != 0) {
						if(index <= 0 || index >= playSources.size()) {
							index = 0;
						}
						String betterPlayUrl = playSources.get(index).url;
						Logger.debug(LOG_TAG, "loading real url -- " + betterPlayUrl);
						videoView.setVideoURI(Uri.parse(betterPlayUrl));
						currentPlayIndex = index;
						// A saved position from onPause is applied right after the URI is set;
						// otherwise playback starts from 0.
						if(resumePosition > 0) {
							videoView.seekTo(resumePosition);
						}else {
							resumePosition = 0;
						}
						if(isPlaying) {
							videoView.start();
						}
					}
				}
			} else {
				showTip("无法获取播放地址");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Alert whose only button uses ReturnClickListener; the message suggests switching to software
	 * decoding in the player settings after repeated playback errors.
	 */
	final void showErrorDialog() {
		//错误提示
		new AlertDialog.Builder(context)
		.setMessage("连续播放出错，请尝试去 播放设置 中切换为 【软解】播放或稍后重试")
		.setNegativeButton("返回", new ReturnClickListener(this))
		.setTitle("星云提示")
		.show();
	}

	//消息处理
    Handler controlsHandler = new PlayerStateHandler(this);

	//播放资源地址
	public final class PlaySource implements Cloneable {
		/**
		 * Immutable description of one play source; subtitle may be null, and loadPlayUrl then
		 * leaves the path text unchanged.
		 */
		final String title;
		final String url;
		final String subtitle;

		/**
		 * title and url must be non-null, since new String(null) throws NullPointerException; only
		 * subtitle is checked.
		 */
		public PlaySource(String title, String url, String subtitle) {
			this.title = new String(title);
			this.url = new String(url);
			
			if(subtitle != null) {
				this.subtitle = new String(subtitle);
			} else {
				this.subtitle = null;
			}
		}

		@Override
		public final Object clone() {
			// Object.clone makes a shallow copy, so the clone shares the same final strings; null
			// is returned if cloning fails.
			PlaySource source = null;
			try {
				source = (PlaySource) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return source;
		}
	}

	@Override
	protected void onDestroy() {
		if(playSources != null) {
			playSources.size();
		}

		// Pending messages 0 and 1 are removed so controlsHandler does not act on this activity's
		// views after it is destroyed.
		if(controlsHandler != null) {
			controlsHandler.removeMessages(0);
			controlsHandler.removeMessages(1);
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys fall into two groups by fullScreenToggled. In the framed layout only Back is
		// handled here. In the expanded player, Back and Menu can leave it, up/down change volume,
		// left/right seek and media keys toggle play, while controls are hidden.
		boolean result = true;
		Logger.debug(LOG_TAG, "onKeyDown");
		
		if(!fullScreenToggled) {	// 非全屏播放
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				// Back from the list first tries to move focus to focusTarget; if that view cannot
				// take focus the activity finishes instead.
				if(listView.isFocused() && focusTarget != null) {
					focusTarget.requestFocus();
					if(!focusTarget.isFocused()) {
						finish();
					}
					return result;
				}
				finish();
			}
			// Every other framed-layout key, and Back after finish(), still goes to the default
			// handling.
			result = super.onKeyDown(keyCode, event);
		} else {	// 全屏播放
				// Back leaves the expanded player while the video plays. When paused with controls
				// visible it resumes and hides them; when paused with controls hidden it leaves
				// the expanded player.
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					if(videoView.isPlaying()) {
						if(controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
							toggleFullScreen();
						} else {
							toggleFullScreen();
						}
					} else {
						if(controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
							hideControls();
							videoView.start();
							isPlaying = true;
							
							if(videoBgView != null) {
								videoBgView.setBackgroundDrawable(null);
								videoBgView.clearFocus();
							}
							
							playButton.requestFocus();
							playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
        			  		if(!controlsHandler.hasMessages(0)) {
        			  			controlsHandler.sendEmptyMessage(0);
        			  		}
						} else {
							toggleFullScreen();
						}
					}
				} else if(keyCode == KeyEvent.KEYCODE_MENU) {
					// Menu always leaves the expanded player, since this branch only runs while
					// fullScreenToggled is true.
					if(fullScreenToggled) {
						toggleFullScreen();
					}
				} else {
					//先检查控制框状态
					if(controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
						result = super.onKeyDown(keyCode, event);
					} else {
							if(keyCode== KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
								//确认键直接消费，不做处理
							} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
								// Each press restarts hideHandler's message 0 one second out and
								// steps the volume by a tenth of maxVolume.
								if(controllerLayout == null || controllerLayout.getVisibility() != View.VISIBLE) {	//上调节音量
									hideHandler.removeMessages(0);
									hideHandler.sendEmptyMessageDelayed(0, 1000);
									adjustVolume(0.1f);
								}
							} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
								if(controllerLayout == null || controllerLayout.getVisibility() != View.VISIBLE) {	//下调节音量
									hideHandler.removeMessages(0);
									hideHandler.sendEmptyMessageDelayed(0, 1000);
									adjustVolume(-0.1f);
								}
							} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {	//前进
								// Right and left show the controls, queue their hide only while
								// playing, move focus to the seek bar and call fastForward or
								// rewind on the player.
								showControls();
								if(isPlaying) {
									scheduleHideControls();
								}
								if(videoView != null) {
									playButton.clearFocus();
						    		seekBar.requestFocus();
						    		videoView.fastForward();
								}
							} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {		//后退
								
								showControls();
								if(isPlaying) {
									scheduleHideControls();
								}
								if(videoView != null) {
									playButton.clearFocus();
						    		seekBar.requestFocus();
						    		videoView.rewind();
								}
							} else if(KeyEvent.KEYCODE_HEADSETHOOK == keyCode || KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode || KeyEvent.KEYCODE_MEDIA_STOP == keyCode) {
								// Pausing shows the controls, stops both controlsHandler messages
								// and switches the buffering overlay to a paused label with no
								// spinner; resuming restarts the hide timer and the message-0
								// loop.
								if(!isPlaying) {
					        		videoView.start();
					        		playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
					        		scheduleHideControls();
					        		if(!controlsHandler.hasMessages(0)) {
					        			controlsHandler.sendEmptyMessage(0);
					        		}
					        	} else {
					        		videoView.pause();
					        		showControls();
					        		playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
					        		controlsHandler.removeMessages(0);
					        		controlsHandler.removeMessages(1);

					        		// The paused label is shown only if the player has actually
					        		// stopped.
					        		LinearLayout loadLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
					        		if(loadLayout != null) {
					        			if(!videoView.isPlaying()) {
					        				loadLayout.setVisibility(View.VISIBLE);
					        				TextView tv = (TextView) findViewById(R.id.request_resourcename);
					        				if(tv != null) {
					        					tv.setText("暂停中");
					        					ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress);
					        					if(pb != null) {
													pb.setVisibility(View.GONE);
												}
					        				}
					        			}
					        		}
					        	}
								// The flag is flipped after the branch, so the branch reads the
								// state from before the key press.
								isPlaying = !isPlaying;
					        } else {
					        	result = super.onKeyDown(keyCode, event);
					        }
					}
			}
		}
		return result;
	}

	@Override
	protected void onPause() {
		// Records whether playback should resume, then pauses and saves the position that
		// loadPlayUrl seeks back to.
		Logger.debug(LOG_TAG, "onPause");
		super.onPause();
		if(isPlaying) {
			resumeAfterPause = true;
		} else {
			resumeAfterPause = false;
		}
		// isPlaying is cleared only after resumeAfterPause has copied it; the other order would
		// never resume.
		videoView.pause();
		isPlaying = false;
		resumePosition = videoView.getCurrentPosition();
	}

	@Override
	protected void onResume() {
		Logger.debug(LOG_TAG, "onResume");
		// applyBackground runs before super.onResume.
		applyBackground();
		super.onResume();
		// Playback restarts only if it was running when the activity paused.
		if(resumeAfterPause) {
			// Message 0 is sent only when none is queued, so one update loop runs.
			if(!controlsHandler.hasMessages(0)) {
				controlsHandler.sendEmptyMessage(0);
			}
			videoView.start();
			isPlaying = true;
		}
	}

    //监听ListView浏览
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector gets each touch first; the default handling runs only when the
        // gesture is not consumed.
        boolean result = gestureDetector.onTouchEvent(event);
        Logger.debug(LOG_TAG, "gesture result is " + result);
        if(!result) {
        	result = super.onTouchEvent(event);
        }

        return result;
    }
    
    private ImageView operationBgView;
    private ImageView operationPercentView;
    View volumeOperationView;
    /**
     * Stream volume read at the start of each adjustVolume call; negative readings are raised to
     * 0.
     */
    private int volumeBefore = -1;
    
    /**
     * Its message 0 is the one the up/down keys re-queue one second out on every volume step.
     */
    private Handler hideHandler = new HideProgressHandler(this);
    
    //调整音量
    private void adjustVolume(float percent) {
		// Shows the volume overlay, sets the new stream volume and sizes the bar to match; any
		// exception is printed and the volume is left as it was.
		try {
			int index = 0;
			volumeBefore = audioManager.getStreamVolume(STREAM_VOLUME);
			if (volumeBefore < 0) {
				volumeBefore = 0;
			}
			
			//修改背景
			operationBgView.setImageResource(R.drawable.videoplayer_volumn_bg);
			//显示音量
			volumeOperationView.setVisibility(View.VISIBLE);
			
			// The step truncates toward zero. With maxVolume 15 and volume 7, +0.1 gives (int)1.5
			// = 1, so 8, and -0.1 gives (int)-1.5 = -1, so 6. Above maxVolume it is capped; below
			// 0 index stays 0. With maxVolume below 10 the step is 0.
			int target = (int) (maxVolume * percent) + volumeBefore;		//从0到最大音量
			if (target > maxVolume) {
				index = maxVolume;
			} else if (target >= 0) {
				index = target;
			}
			audioManager.setStreamVolume(STREAM_VOLUME, index, 0);
			ViewGroup.LayoutParams voiceViewGroupLayoutParams = operationPercentView.getLayoutParams();
			
			// The bar width is the same share of the full bar as index is of maxVolume; with index
			// 8, maxVolume 15 and a 150-pixel bar it becomes 8*150/15 = 80.
			voiceViewGroupLayoutParams.width = (index * findViewById(R.id.operation_full).getLayoutParams().width / maxVolume);
			operationPercentView.setLayoutParams(voiceViewGroupLayoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Set back to 0 by resetLoadRetryCount.
     */
    int loadRetryCount = 0;
	int pageIndex = 0;
	int pageSize = 10;				//每页数量
	
}
