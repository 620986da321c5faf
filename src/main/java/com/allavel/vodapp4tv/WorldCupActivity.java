/*
 * Runs a TV screen that lists video assets in a grid next to an embedded player, plays the chosen
 * asset, and switches between a windowed layout and full screen. loadPlayList and
 * startSpecialTopicLoader start background loaders, and AssetListAdapter asks for the next page
 * when its last row is drawn. loadVideo either resolves the current asset's play URL through an
 * ActionDialog chain (when needsFreshUrl is set) or plays directly from episodes, indexed by
 * playIndex. The methods share currentAsset, episodeIndex, playIndex, resumePosition, isPlaying
 * and isFullScreen. Two handlers carry the timed work: handler drives progress updates, controller
 * auto-hide and toasts, and volumeHandler hides the volume overlay.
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

import com.allavel.common.ImageLoader;
import com.allavel.common.Logger;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.model.ChannelItem;
import com.allavel.common.model.VideoAsset;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.util.DateFormatter;
import com.allavel.common.util.ImageUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.videoplayer.KanBaVideoView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class WorldCupActivity extends BaseActivity {
	
	/**
	 * Tag passed to every Logger call in this class.
	 */
	private final String logTag = "WorldCupActivity";
	private final String channelHistoryName = "com.allavel.kanba4tv.KSNewsActivity_channel_history";
	private final String channelHistoryKey = "com.allavel.kanba4tv.KSNewsActivity_channel_history_key";
	private final String voteAction = "com.allavel.kanba4tv.KSNewsActivity_vote";
	/**
	 * Message codes for handler. MSG_UPDATE_PROGRESS is re-sent only when hasMessages reports none
	 * queued, so there is never more than one progress loop. MSG_HIDE_CONTROLLER is the delayed
	 * auto-hide message.
	 */
	private final int MSG_UPDATE_PROGRESS = 0;
	private final int MSG_HIDE_CONTROLLER = 1;
	private final int SCALE_ORIGINAL = 2;
	private final int SCALE_STRETCH = 4;
	private final int SCALE_FIT = 3;
	private final int MSG_SHOW_LOADING = 110;
	private final int MSG_HIDE_LOADING = 111;
	private final int MSG_UPDATE_TITLE = 112;
	private final int MSG_ERROR = 113;
	private final int MSG_SHOW_TOAST = 9;
	
	/**
	 * One playable entry of the current asset: a display title, a stream URL and an optional
	 * subtitle line that loadVideo shows under the subject. The constructor copies title and url
	 * with new String, so passing null for either throws NullPointerException. Only subtitle may
	 * be null.
	 */
	public final class Episode implements Cloneable {
		/** 剧集名称 */
		final String title;
		/** 剧集URL */
        final String url;
        final String subtitle;
        public Episode(String title, String url, String subtitle) {
        	this.title = new String(title);
        	this.url = new String(url);
        	if(subtitle!=null)
        		this.subtitle = new String(subtitle);
        	else
        		this.subtitle = null;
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
	
	 /**
	  * Builds a VideoAsset from one JSON object, or returns null when the object is null or has no
	  * keys. Each key is read only if present, so a missing key keeps the default declared below.
	  * Any exception while reading, such as a present key of the wrong type, is printed and makes
	  * the method return null, because e is still null at that point.
	  */
	 public static VideoAsset parseAsset(JSONObject asset) {
	        
	        if(asset == null || asset.length() == 0){
		        
		        return null;
	        }
	        
	        VideoAsset e = null;
	       
	        try{
	        	
	        	String assetname = "";
	            String createtime = "";
	            long id = 0;
	            String oplusphoto = "";
	            String playurl = "";
	            String assetcode = "";
	            String resourcescode="";
	            String singer = "";
	            String assetdesc = "";
	            String lastmodify = null;
	            long lastmodifystamp = 0;
	            int type = 0;
	            int count = 0;
	            int topsort = 0;
	            int toptype = 0;
	            long resourceid = 0;
	            int badvote = 0;
	            int goodvote = 0;
	        	
	        	if(asset.has("assetname"))
	            	assetname = StringUtil.valueOrDefault(asset.getString("assetname"), null);
	        	if(asset.has("createtime"))
	        		createtime = StringUtil.valueOrDefault(asset.getString("createtime"), null);
	        	if(asset.has("id"))
	        		id = StringUtil.valueOrDefault(asset.getLong("id"), 0L);
	        	if(asset.has("oplusphoto"))
	        		oplusphoto = StringUtil.valueOrDefault(asset.getString("oplusphoto"), null);
	        	if(asset.has("playurl"))
	        		playurl = StringUtil.valueOrDefault(asset.getString("playurl"), null);
	        	if(asset.has("assetcode"))
	        		assetcode = StringUtil.valueOrDefault(asset.getString("assetcode"), null);
	        	if(asset.has("resourcescode"))
	        		resourcescode = StringUtil.valueOrDefault(asset.getString("resourcescode"), null);
	        	if(asset.has("singer"))
	        		singer = StringUtil.valueOrDefault(asset.getString("singer"), null);
	        	if(asset.has("assetdesc"))
	        		assetdesc = StringUtil.valueOrDefault(asset.getString("assetdesc"), null);
	        	if(asset.has("lastmodify"))
	        		lastmodify = StringUtil.valueOrDefault(asset.getString("lastmodify"), null);
	        	if(asset.has("lastmodifystamp"))
	        		lastmodifystamp = StringUtil.valueOrDefault(asset.getLong("lastmodifystamp"), 0L);
	        	if(asset.has("type"))
	        		type = StringUtil.valueOrDefault(asset.getInt("type"), 10);
	        	if(asset.has("count"))
	        		count = StringUtil.valueOrDefault(asset.getInt("count"), 0);
	        	if(asset.has("topsort"))
	        		topsort = StringUtil.valueOrDefault(asset.getInt("topsort"), 0);
	        	// Without a toptype key, toptype copies the already parsed topsort. For example,
	        	// {"topsort":2} yields toptype 2.
	        	if(asset.has("toptype"))
	        		toptype = StringUtil.valueOrDefault(asset.getInt("toptype"), 0);
	        	else
	        		toptype = topsort;
	        	if(asset.has("resourceid"))
	        		resourceid = StringUtil.valueOrDefault(asset.getLong("resourceid"), 0);

	        	// The vote counts are read as long and narrowed to int, so values outside the int
	        	// range wrap.
	        	if(asset.has("goodvote"))
	        		goodvote = (int) StringUtil.valueOrDefault(asset.getLong("goodvote"), 0);

	        	if(asset.has("badvote"))
	        		badvote = (int) StringUtil.valueOrDefault(asset.getLong("badvote"), 0);
	        	
	        	// The argument order here differs from the declaration order above, so it must be
	        	// kept in step with the VideoAsset constructor's parameter list.
	        	e = new VideoAsset(id, assetcode, assetdesc, assetname, count, createtime, lastmodify, lastmodifystamp, oplusphoto, playurl, resourceid, resourcescode, singer, toptype, type, goodvote, badvote);
	        }
	        catch(Exception exception){
	        	
	            exception.printStackTrace();
	        }
	        
	        return e;
	    }
	
	/**
	 * Adapter behind the grid. It renders one row per VideoAsset, marks the row at episodeIndex as
	 * current, and requests the next page when the last row is drawn.
	 */
	public final class AssetListAdapter extends ArrayAdapter {

        final WorldCupActivity activity = WorldCupActivity.this;
        /**
         * The list handed to the constructor; getItem and getView index into it directly by
         * position.
         */
        private List<VideoAsset> assets;
        // row count at which the next page was last requested
        int requestedCount = -1;
        
        public AssetListAdapter(Context context, int texeViewResourceId,
                List<VideoAsset> assets) {
            super(context, texeViewResourceId, assets);
            
            this.assets = assets;
        }
        
        @Override
        public final void clear(){
        	
        	super.clear();
        	// Resetting requestedCount is what lets a reloaded list request its second page again.
        	assets.clear();
        	requestedCount = -1;
        }
        
        @Override
        public final Object getItem(int index){
            
            // An index outside the list throws IndexOutOfBoundsException from List.get.
            return assets.get(index);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as is, so every view below is overwritten on each call to
            // avoid showing the previous asset's data.
            if (convertView == null) {
    			LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.ksnews_list_item, null);
            }

        	ImageView assetPoster = (ImageView)convertView.findViewById(R.id.assetPoster);
        	TextView content_tv = (TextView)convertView.findViewById(R.id.content_tv);//title or name
        	TextView time_tv = (TextView)convertView.findViewById(R.id.time_tv);//create time
			TextView time02_tv =(TextView)convertView.findViewById(R.id.time02_tv);//create time
			
    		VideoAsset asset = assets.get(position);
			
    		if(assetPoster!=null){
	        	
    			// The loading placeholder is set first so a recycled row does not keep the
    			// previous asset's poster. A non-null drawable from loadDrawable replaces the
    			// placeholder at once; otherwise the placeholder stays, and GridImageLoadCallback
    			// is what receives the later result.
    			try {
    				
    				((ImageView)assetPoster).setImageBitmap(ImageUtil.decodeRawResource(context, R.drawable.asset_loading_horizontal));
	                String imgUrl = asset.getImageUrl();
	                assetPoster.setTag(imgUrl);
	                Drawable bitmap = imageLoader.loadDrawable(context,
	                		imgUrl, getResources().getDrawable(R.drawable.asset_loading_horizontal),
	                                new GridImageLoadCallback(this));
	                
	                if (bitmap != null){
	                	
	                	assetPoster.setImageDrawable(bitmap);
	                }
	            }
	            catch (Exception e) {
	            	
	                Logger.error(logTag, "getview loadBitmap microBlog error--");
						e.printStackTrace();
	            }
    		}
    		
    		String title = asset.getTitle();
			
			if(content_tv!=null){
				
				// A blank or whitespace-only title falls back to the description, and a null
				// result renders as empty text rather than failing in Html.fromHtml.
				if(title==null||title.trim().length()==0){
					
					title = asset.getDescription();
				}

    			content_tv.setText(Html.fromHtml(title == null ? "" : title));
    		}
    		
			
    		if (time_tv != null) {
				
    			// time_tv is filled but kept hidden, while time02_tv is shown with the same text.
    			// A blank create time shows "--" instead of a formatted date.
    			time_tv.setVisibility(View.GONE);
				
    			String assetCreateTime = asset.getCreateTime();
    			
    			if(assetCreateTime==null||assetCreateTime.trim().length()==0)
    				time_tv.setText("--");
    			else
    				time_tv.setText(DateFormatter.format(assetCreateTime,"yyyy-MM-dd HH:mm"));
    		};
			
			if(time02_tv!=null){
				
				time02_tv.setVisibility(View.VISIBLE);
				
				String assetCreateTime = asset.getCreateTime();
				
				if(assetCreateTime==null||assetCreateTime.trim().length()==0)
    				time02_tv.setText("--");
    			else
    				time02_tv.setText(DateFormatter.format(assetCreateTime,"yyyy-MM-dd HH:mm"));
			}
			
            // The row at episodeIndex gets the "now" background. Because this is set only here,
            // code that changes episodeIndex must call notifyDataSetChanged, as playNext and
            // toggleFullScreen do.
            if(episodeIndex==position){
        		
        		convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_now_selector));
        	}else{
        		
        		convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));
        	}
            
            // Reaching the last row triggers a load of the next page, but only while fewer items
            // than totalCount are held. The maxItems bound is Integer.MAX_VALUE, so in practice
            // only totalCount limits this. Only one load is started for each row count.
            if(position == this.getCount() - 1 && (this.getCount()<totalCount) && (this.getCount()<maxItems) && (this.getCount()!=requestedCount)){
            	
            	if(pageLoader!=null&&asset!=null){
            		
            		// Worked case: with 20 rows held and totalCount 50, drawing row 19 sets
            		// requestedCount to 20 and starts one load. Redrawing row 19 then does nothing
            		// until the row count changes.
            		requestedCount = this.getCount();
            		// The page argument is pageLoader's content id as a string. false is passed as
            		// isRefresh, so this is a follow-on load rather than a refresh.
            		startSpecialTopicLoader(WorldCupActivity.this, pageLoader.getContentId()+"", false);
            	}
            }
            
            return convertView;
        }
	}

	/**
	 * Hands the text to handler as MSG_SHOW_TOAST instead of touching views here. PlaybackHandler3
	 * does the showing.
	 */
	public final void showMessage(final String message){
		
		Message msg = handler.obtainMessage();
        msg.what = MSG_SHOW_TOAST;
        msg.obj = message;
        msg.sendToTarget();
	}
	
	final void hideControllers(){
		
		// The pending auto-hide is cancelled first so a queued hide cannot fire after the controls
		// have already been hidden by hand.
		handler.removeMessages(MSG_HIDE_CONTROLLER);

        if(controllerLayout!=null)
        	controllerLayout.setVisibility(View.INVISIBLE);
        if(headerLayout!=null)
        	headerLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the controls and points the play button at the action it would perform: the pause icon
	 * while isPlaying, otherwise the play icon. Focus moves to the play button so D-pad keys reach
	 * the controls. This does not schedule a hide; callers add scheduleHideControllers when
	 * playback is running.
	 */
	final void showControllers(){

        if(controllerLayout!=null){
        	
        	controllerLayout.setVisibility(View.VISIBLE);
        	
            if (isPlaying){
            	
            	playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
            }else{
            	
            	playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
            }
            
            playButton.requestFocus();
        }
        
        if(headerLayout!=null)
        	headerLayout.setVisibility(View.VISIBLE);
	}
	
	final void scheduleHideControllers(){
		
		// Removing before sending restarts the 5-second timer, so repeated calls postpone the hide
		// rather than queuing several hides.
		handler.removeMessages(MSG_HIDE_CONTROLLER);
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000L);
	}
	
	/**
	 * Asset type codes. 10 matches the fallback that parseAsset passes when reading "type".
	 */
	private final int ASSET_TYPE_DEFAULT = 10;
	private final int ASSET_TYPE_SERIES = 7;
	private final int ASSET_TYPE_SHOW = 8;
	private final int ASSET_TYPE_VARIETY = 6;
	private final int ASSET_TYPE_MOVIE = 12;
	
	/**
	 * When true, playNext moves the grid selection even while the grid has focus.
	 */
	boolean forceSelect = false;
	boolean autoPlayPending = false;
	
	/** 当前频道索引 */
	int channelIndex = 0;
	int lastIndex = 0;
	
	/** 当前剧集索引 */
	int episodeIndex = 0;
	/**
	 * Captured in the field initializer, so it is the activity itself. The adapter, image loader
	 * and ActionDialog use it.
	 */
	Context context = this;
	TextView subjectView = null;
	TextView durationView = null;
	TextView videoNameView=null;
	TextView urlPathView = null;
	com.allavel.videoplayer.KanBaVideoView videoView = null;
	private GestureDetector gestureDetector = null;
	TextView resourceNameView = null;
	LinearLayout channelLayout = null;
	LinearLayout loadingLayout = null;
	
	SiteConfigManager backgroundManager = null;
	ImageLoader imageLoader = null;
	
	AssetListAdapter assetAdapter = null;
	
	/**
	 * Intended play state rather than the player's own state. It starts true, is forced false in
	 * onPause, and is flipped by the media-key branch of onKeyDown.
	 */
	boolean isPlaying = true;
	VideoAsset currentAsset = null;
	ChannelItem pageLoader = null;
	/**
	 * True makes loadVideo resolve the play URL again through ActionDialog; false makes it play
	 * straight from episodes. playNext sets it back to true for each new asset.
	 */
	boolean needsFreshUrl = true;

	/**
	 * Playable entries for currentAsset. loadVideo reads them by playIndex only when needsFreshUrl
	 * is false, and leaves early when the list is empty.
	 */
	public LinkedList<com.allavel.vodapp4tv.WorldCupActivity.Episode> episodes = new LinkedList<com.allavel.vodapp4tv.WorldCupActivity.Episode>();
	
	// 当前正在播放的剧集索引
	int playIndex = 0;
	// 剧集播放暂停时间
	int resumePosition = 0;
	/**
	 * Stored landscape-first by onCreate, so screenWidth is always the larger display dimension.
	 * Both full-screen paths size the video from these values.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Set on the first toggleFullScreen call. A savedVideoHeight of 0 or less means the windowed
	 * layout has not been captured yet.
	 */
	private int savedVideoWidth = 0, savedVideoHeight = 0;
	View loadingMainLayout = null;
	View videoContainer = null;

	boolean isFullScreen = false;
	/**
	 * Layout params of the windowed layout, captured before the first switch to full screen and
	 * restored when leaving it.
	 */
	ViewGroup.LayoutParams savedContainerParams = null;
	ViewGroup.LayoutParams savedVideoParams = null;
	/**
	 * Records isPlaying at onPause so onResume restarts only what was playing before.
	 */
	boolean wasPlayingOnPause = true;

	/**
	 * When set, BACK pressed while the grid has focus moves focus here instead of closing the
	 * screen.
	 */
	View fallbackFocusView = null;

	TextView totalTimeView = null;
	TextView playedTimeView = null;
	SeekBar seekBar = null;
	/**
	 * When true, full screen uses the whole screen size for the video and skips the aspect-fit
	 * calculation.
	 */
	boolean isDefaultScreen = false;

	private ImageButton prevButton = null;
	private ImageButton rewindButton = null;
	ImageButton playButton = null;
	private ImageButton forwardButton = null;
	private ImageButton nextButton = null;
	ImageButton fullscreenButton = null;
	private ImageButton settingsButton = null;
	private ImageButton finishButton = null;

	private LinearLayout controllerLayout = null;
	
	KSGridView gridView = null;
	
	/**
	 * Set through markListFocusPending. On the next exit from full screen, focus goes to the grid
	 * row instead of the video background; the flag is then cleared.
	 */
	boolean listFocusPending = false;
	View videoBgView = null;
	View loadMoreView = null;
	View channelNextView = null;
	View channelPrevView = null;
	
	/**
	 * Total item count reported for the list. AssetListAdapter stops requesting pages once it
	 * holds this many rows.
	 */
	protected int totalCount = 0;
	protected final int maxItems = Integer.MAX_VALUE;
	View topLayout = null;
	View leftContentLayout = null;
	View rightContentLayout = null;
	private LinearLayout headerLayout = null;

	/**
	 * Created in the field initializer, before onCreate runs, so showMessage and the progress and
	 * auto-hide messages can be used from the start.
	 */
	Handler handler = new PlaybackHandler3(this);
	
	/**
	 * Finds all views, builds the adapter, starts the play-list load and wires every listener.
	 * assetAdapter is set on the grid before loadPlayList starts WorldCupIndexLoader, so the
	 * adapter field already exists when that loader runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ksnews_activity);
		
		gridView = (KSGridView) findViewById(R.id.listview);
		
		gridView.setNextFocuseLeftUp(false);
		gridView.setNextFocuseRightDown(false);
		
		channelNextView = findViewById(R.id.channel_gt);
		channelPrevView = findViewById(R.id.channel_lt);
		topLayout = findViewById(R.id.top_rl);
		
		rightContentLayout = findViewById(R.id.contentright_rl);
		leftContentLayout = findViewById(R.id.contentleft_rl);
		
		videoView = (com.allavel.videoplayer.KanBaVideoView) findViewById(R.id.VideoView01);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
		resourceNameView = ((TextView) findViewById(R.id.request_resourcename));
		headerLayout = (LinearLayout) findViewById(R.id.videoplayer_head_ll);
		controllerLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);
		loadingMainLayout = findViewById(R.id.loading_progress_main_rl);
		videoContainer = findViewById(R.id.VideoView01_rl);
		channelLayout = (LinearLayout) findViewById(R.id.channel_ll);
		subjectView = (TextView) findViewById(R.id.video_subject);
		urlPathView = (TextView) findViewById(R.id.video_url_path);

		durationView = (TextView) findViewById(R.id.videoduration_tv);
		videoNameView = (TextView) findViewById(R.id.videoname_tv);

		seekBar = (SeekBar) findViewById(R.id.seekbar);
		totalTimeView = (TextView) findViewById(R.id.duration);
		playedTimeView = (TextView) findViewById(R.id.has_played);
		prevButton = (ImageButton) findViewById(R.id.btn_prev);
		rewindButton = (ImageButton) findViewById(R.id.btn_rewind);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		playButton.setEnabled(false);
		forwardButton = (ImageButton) findViewById(R.id.btn_forward);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		fullscreenButton = (ImageButton) findViewById(R.id.btn_fullscreen);
		finishButton = (ImageButton) findViewById(R.id.btn_finish);
		settingsButton = (ImageButton) findViewById(R.id.btn_playersetting);

		videoBgView = findViewById(R.id.videoview_bg_rl);
		
		loadMoreView = findViewById(R.id.listview_loadingmore_rl);
		
		volumeOperationView = findViewById(R.id.operation_volume_brightness);
		operationBgView = (ImageView) findViewById(R.id.operation_bg);
		operationPercentView = (ImageView) findViewById(R.id.operation_percent);
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Read once here; adjustVolume derives its step size and bar width from this value.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		Display display = getWindowManager().getDefaultDisplay();
		int h = display.getHeight();
		int w = display.getWidth();
		
        // Swaps the display dimensions when they are reported in portrait. For example, 1080x1920
        // becomes width 1920 and height 1080.
        if(h > w){
        	
        	int mTemp = w;
        	w = h;
        	h = mTemp;
        }
        
        screenHeight = h;
        screenWidth = w;

		assetAdapter = new AssetListAdapter(context,
				R.layout.ksnews_list_item, new ArrayList<VideoAsset>());
		gridView.setAdapter(assetAdapter);

		imageLoader = ImageLoader.getInstance();

		loadPlayList();

		View smallFullscreenView = findViewById(R.id.small_btn_fullscreen);
		
		if(smallFullscreenView!=null){
			
			smallFullscreenView.setOnClickListener(new ReloadClickListener2(this));
		}
		
		ImageButton smallPlayView = (ImageButton) findViewById(R.id.small_btn_play);
		
		if(smallPlayView!=null){
			
			smallPlayView.setOnClickListener(new ImageButtonPlayPauseListener(this, smallPlayView));
		}

		View voteView = findViewById(R.id.zan_rl);
		
		if(voteView!=null){
			
			voteView.setOnClickListener(new VoteClickListener2(this));
		}

		if(isDefaultScreen){
			
			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		}else{
			
			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		}
		
		fullscreenButton.setOnClickListener(new FullscreenToggleListener4(this));
		fullscreenButton.setOnFocusChangeListener(new PlayerFocusListener3(this));
		
		finishButton.setOnClickListener(new ActionClickListener(this));
		finishButton.setOnFocusChangeListener(new PlayerFocusAutoHideListener(this));

		prevButton.setOnClickListener(new PreviousVideoClickListener(this));
		prevButton.setOnFocusChangeListener(new PlayerFocusRefreshListener(this));

		nextButton.setOnClickListener(new NextClickListener3(this));
		nextButton.setOnFocusChangeListener(new ControlsFocusListener2(this));

		playButton.setOnClickListener(new PlayPauseClickListener2(this));
		playButton.setOnFocusChangeListener(new PlayerFocusListener2(this));
		
		// ImageView.setAlpha(int) takes 0 to 255, so 187 draws these buttons at roughly 73%
		// opacity.
		prevButton.setAlpha(187);
		rewindButton.setAlpha(187);
		playButton.setAlpha(187);
		forwardButton.setAlpha(187);
		nextButton.setAlpha(187);

		rewindButton.setOnClickListener(new RewindClickListener2(this));
		rewindButton.setOnFocusChangeListener(new BarFocusListener(this));
		forwardButton.setOnClickListener(new ForwardClickListener2(this));
		forwardButton.setOnFocusChangeListener(new ButtonFocusListener(this));
		seekBar.setOnSeekBarChangeListener(new SeekBarListener3(this));

		// 1.添加“下一个”按钮相应函数体
		channelNextView.setOnClickListener(new ChildNextClickListener(this));

		// 2.添加“上一个”按钮相应函数体
		channelPrevView.setOnClickListener(new ChildPreviousClickListener(this));

		gridView.setOnItemClickListener(new ItemClickListener3(this));
		
		gridView.setOnFocusChangeListener(new EmptyFocusListener2(this));
		
		gridView.setOnItemSelectedListener(new ItemSelectedListener3(this));
		
		if(videoBgView!=null){

			videoBgView.setOnClickListener(new VideoClickListener(this));
		}
		
		videoView.setOnFocusChangeListener(new InfoFocusListener(this));
		
		videoView.setOnClickListener(new VideoViewClickListener(this));
		
		videoView.setOnTouchListener(new VideoTouchListener(this));

		videoView.setOnCompletionListener(new CompletionListener2(this));

		videoView.setOnPreparedListener(new PreparedListener3(this));
		
		videoView.setOnSeekCompleteListener(new SeekCompleteListener2(this));

		videoView.setOnErrorListener(new PlaybackErrorListener2(this));
		
		// Touch events reach this detector through onTouchEvent below.
		gestureDetector = new GestureDetector(new GestureListener2(this));
	}

	@Override
    protected void onDestroy() { 

        if (episodes != null && episodes.size() > 0) {
        }
        
        // Pending progress and auto-hide messages are dropped so they do not run against a
        // destroyed activity.
        if (handler != null) {
        	
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            handler.removeMessages(MSG_HIDE_CONTROLLER);
        }
        
        super.onDestroy();
    }
	
	/**
	 * Windowed mode handles only BACK and passes every key on to the superclass. In full screen,
	 * BACK leaves full screen unless playback is paused with the controls showing, in which case
	 * it resumes playback instead. With the controls hidden, up and down change the volume, left
	 * and right seek, and the media keys toggle pause. With the controls showing, keys other than
	 * BACK and MENU take the default handling, which moves focus between the buttons.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Logger.info(logTag, "onKeyDown");

		boolean done = true;

		if (!isFullScreen) {
			
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				// Focus is returned to fallbackFocusView instead of finishing, and the key is
				// consumed.
				if (gridView.isFocused() && fallbackFocusView != null) {
					
					fallbackFocusView.requestFocus();
					return done;
				}
					
				finish();
			}
				
			done = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (videoView.isPlaying()) {

				if (controllerLayout != null
						&& controllerLayout.getVisibility() == View.VISIBLE) {

					toggleFullScreen();
				} else {

					toggleFullScreen();
				}
				
			} else {

				if (controllerLayout != null
						&& controllerLayout.getVisibility() == View.VISIBLE) {

					// Pressing BACK here while paused with the controls showing resumes playback
					// rather than leaving full screen. The progress loop is restarted only if it
					// is not already queued.
					hideControllers();
					
					videoView.start();
					
					isPlaying = true;
					if(videoBgView != null){
					
						videoBgView.setBackgroundDrawable(null);
						videoBgView.clearFocus();
					}
					
					playButton.requestFocus();
					
					playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
					
					if (!handler.hasMessages(MSG_UPDATE_PROGRESS))
						handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
				} else {

					toggleFullScreen();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

			if (isFullScreen) {

				toggleFullScreen();
			}
		} else {

			if (controllerLayout != null
					&& controllerLayout.getVisibility() == View.VISIBLE) {
				
				done = super.onKeyDown(keyCode, event);
			} else {
				
				if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
						keyCode == KeyEvent.KEYCODE_ENTER){
					
				} else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){

					if ( (controllerLayout == null) || (!(controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE))){

						// Any pending hide is replaced, so the overlay stays up for 1 second after
						// the last volume key press.
						volumeHandler.removeMessages(HIDE_VOLUME_VIEW);
						volumeHandler.sendEmptyMessageDelayed(HIDE_VOLUME_VIEW, 1000);
						adjustVolume(CHANGE_VOLUME);
					}
				} else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					
					if ( (controllerLayout == null) || (!(controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE))){

						volumeHandler.removeMessages(HIDE_VOLUME_VIEW);
						volumeHandler.sendEmptyMessageDelayed(HIDE_VOLUME_VIEW, 1000);
						adjustVolume(-CHANGE_VOLUME);
					}
				} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
					
					showControllers();
					
					// The auto-hide timer is set only while playing, so the controls stay on
					// screen when the video is paused.
					if(isPlaying)
						scheduleHideControllers();
					
					if(videoView!=null){
						
						playButton.clearFocus();
						seekBar.requestFocus();
						videoView.fastForward();
					}
				} else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
					
					showControllers();
					
					if(isPlaying)
						scheduleHideControllers();
					
					if(videoView!=null){
						
						playButton.clearFocus();
						seekBar.requestFocus();
						videoView.rewind();
					}
				} else if(keyCode == KeyEvent.KEYCODE_HEADSETHOOK || 
						keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || 
						keyCode == KeyEvent.KEYCODE_MEDIA_STOP){
					
					if (isPlaying) {
						
						videoView.pause();
						showControllers();
						playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
						handler.removeMessages(MSG_UPDATE_PROGRESS);
						handler.removeMessages(MSG_HIDE_CONTROLLER);
						
						// The paused label is shown in the loading overlay only if the player
						// really reports not playing after pause(), and the spinner is hidden so
						// the overlay reads as a pause notice.
						LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
						
						if(loadingLayout!=null&&!videoView.isPlaying()){
						
							loadingLayout.setVisibility(View.VISIBLE);
							TextView resourceNameView = (TextView)findViewById(R.id.request_resourcename);
							
							if (resourceNameView != null) {
									resourceNameView.setText("暂停中");
									ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress);
	            					
									if(pb!=null)
			            				pb.setVisibility(View.GONE);
							}
						}
						
					} else {
						
						videoView.start();
						
						playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
						scheduleHideControllers();
						
						if(!handler.hasMessages(MSG_UPDATE_PROGRESS))
							handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
					}

					// Flipped after both branches because each branch reads the old value to
					// decide whether to pause or start.
					isPlaying = !isPlaying;
				} else {
					
					done = super.onKeyDown(keyCode, event);
				}
			}
		}

		return done;
	}
	
	@Override
	protected void onPause() {
		
		Logger.info(logTag, "onPause");
		super.onPause();
		
		// Must run before isPlaying is forced false below, or onResume would never restart
		// playback.
		if (isPlaying)
			wasPlayingOnPause = true;
		else
			wasPlayingOnPause = false;

		videoView.pause();
		isPlaying = false;
		
		// Saved so a later loadVideo can seek back to this point. onResume itself just calls
		// start.
		resumePosition = videoView.getCurrentPosition();
	}
	
	@Override
	protected void onResume() {

		Logger.info(logTag, "onResume");
		
		super.onResume();

		// Playback and the progress loop restart only when the video was playing at onPause.
		if (wasPlayingOnPause) {

			if (!handler.hasMessages(MSG_UPDATE_PROGRESS))
				handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
			
			videoView.start();
			isPlaying = true;
		}
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
    	// The gesture detector sees each event first; only events it does not consume fall through
    	// to the default handling.
    	boolean done = gestureDetector.onTouchEvent(event);

        Logger.info(logTag, "gesture result is " + done);

        if (!done)
            return super.onTouchEvent(event);

        return done;
    }
    
	/**
	 * Refreshes the vote count and the small play button from currentAsset and isPlaying, and does
	 * nothing while currentAsset is null. A count of 0 or less shows the "赞" label instead of a
	 * number.
	 */
	final void updateStatusViews(){
		
		VideoAsset featuredAsset = currentAsset;
		
		if(featuredAsset!=null){
			
			int tiwen = 0;
			int topCount = 0;

			TextView tiwenView = (TextView) findViewById(R.id.zan_total_tv);
			if(tiwenView!=null){
				tiwen = (int)(featuredAsset.getGoodVote());
				topCount = tiwen;
				tiwenView.setVisibility(View.VISIBLE);
				
				if(topCount>0) {
					
					tiwenView.setText(topCount+"");
				} else {
					
					tiwenView.setText("赞");
				}
			}
			
			ImageView smallPlayView = (ImageView) findViewById(R.id.small_btn_play);
			
			if(smallPlayView!=null){
				
				if (isPlaying){
					
					smallPlayView.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_pause_bg_bak));
				}else{
					
					smallPlayView.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_play_bg_bak));
				}
			}
		}
	}
	
	/**
	 * Flips isFullScreen and rebuilds the layout for the new mode. A video size of 0 is replaced
	 * with the screen size, which makes the aspect fit give the whole screen. The windowed params
	 * and the video size are captured only on the first call, so every later return to windowed
	 * mode restores that first layout.
	 */
	final void toggleFullScreen() {
	
		int videoWidth = videoView.getVideoWidth();
        int videoHeight = videoView.getVideoHeight();
        
        Logger.info(logTag, "videoWidth="+videoWidth+"videoHeight="+videoHeight);
        if(videoWidth == 0)
        	videoWidth = screenWidth;
        if(videoHeight == 0)
        	videoHeight = screenHeight;

		if(savedVideoHeight <= 0){
			savedVideoWidth = videoWidth;
			savedVideoHeight = videoHeight;
			savedContainerParams = videoContainer.getLayoutParams();
			savedVideoParams = videoView.getLayoutParams();
		}

		// Every branch below reads the new value, so this flip has to come first.
		isFullScreen = !isFullScreen;

		// Returning to windowed mode restores the saved params and side panels and re-highlights
		// episodeIndex in the grid. It also restarts playback and sets isPlaying true whatever the
		// previous state was.
		if (!isFullScreen) {
			
			View childView = findViewById(R.id.VideoView01_inforl);
			if(childView!=null){
			
				childView.setVisibility(View.VISIBLE);
			}
			hideControllers();

			VideoAsset featuredAsset = currentAsset;
			
			updateStatusViews();
			
			findViewById(R.id.bg_rl).setVisibility(View.GONE);
			findViewById(R.id.bg_img).setVisibility(View.VISIBLE);
			
			if(durationView!=null){
				
				durationView.setVisibility(View.VISIBLE);
			}

			if(topLayout!=null)
				topLayout.setVisibility(View.VISIBLE);
			if(leftContentLayout!=null)
				leftContentLayout.setVisibility(View.VISIBLE);
			if(rightContentLayout!=null)
				rightContentLayout.setVisibility(View.VISIBLE);
			
			if(videoContainer!=null){
				
				videoContainer.setVisibility(View.VISIBLE);
			}
			
			if(videoView!=null){
				
				videoView.setVisibility(View.VISIBLE);
			}
			
			ViewGroup.LayoutParams videoContainerLayoutParams;
			
			if(savedContainerParams==null)
				videoContainerLayoutParams = videoContainer.getLayoutParams();
			else
				videoContainerLayoutParams = savedContainerParams;
			
			videoContainer.setLayoutParams(videoContainerLayoutParams);
			
			ViewGroup.LayoutParams videoViewLayoutParams;
			
			if(savedVideoParams==null)
				videoViewLayoutParams = videoView.getLayoutParams();
			else
				videoViewLayoutParams = savedVideoParams;
			videoView.setLayoutParams(videoViewLayoutParams);

			if(videoBgView!=null){
				
				videoBgView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));
			}

			ArrayAdapter adapter = (ArrayAdapter)gridView.getAdapter();
			
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			
			gridView.setSelection(episodeIndex);

			isPlaying = true;
			videoView.start();
			
			playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			
			if(!handler.hasMessages(MSG_UPDATE_PROGRESS))
				handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
			
			if(listFocusPending){
				gridView.requestFocus(episodeIndex);
			} else{
				
				if(videoBgView!=null) {
					videoBgView.requestFocus();
				}
			}

			listFocusPending = false;
		} else {
			
			findViewById(R.id.bg_img).setVisibility(View.GONE);
			
			View childView = findViewById(R.id.VideoView01_inforl);
			if(childView!=null) {
			
				childView.setVisibility(View.GONE);
			}

			showControllers();
			
			if(durationView!=null){
				
				durationView.setVisibility(View.GONE);
			}

			if (videoView.isPlaying())
				scheduleHideControllers();

			findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);

			if(topLayout!=null)
				topLayout.setVisibility(View.GONE);
			if(leftContentLayout!=null)
				leftContentLayout.setVisibility(View.GONE);
			if(rightContentLayout!=null)
				rightContentLayout.setVisibility(View.GONE);
			
			// In full screen the container fills its parent, and the video view inside it is then
			// sized and centered.
			RelativeLayout.LayoutParams videoContainerLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			
			videoContainer.setLayoutParams(videoContainerLayoutParams);
			
			if(videoContainer!=null){
				
				videoContainer.setVisibility(View.VISIBLE);
			}
			
			int mWidth = screenWidth;
			int mHeight = screenHeight;
			
			if(isDefaultScreen){
				
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			} else {
				
				//全屏显示
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);

				// Aspect fit within the screen. Screen 1920x1080 with video 640x480: 691200 <
				// 921600, so the width becomes 1080*640/480 = 1440, giving 1440x1080. Video
				// 1280x544: 1382400 >= 1044480, so the height becomes 1920*544/1280 = 816, giving
				// 1920x816.
				if (videoWidth > 0 && videoHeight > 0) {
					if (videoWidth * mHeight >= mWidth * videoHeight) {
						mHeight = mWidth * videoHeight / videoWidth;
					} else if (videoWidth * mHeight < mWidth * videoHeight) {
						mWidth = mHeight * videoWidth / videoHeight;
					}
				}
			}
			Logger.info(logTag, "mWidth="+mWidth+"mHeight="+mHeight);
			RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
			videoViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			videoView.setLayoutParams(videoViewLayoutParams);
			
			if(videoView!=null){
				
				videoView.setVisibility(View.VISIBLE);
			}

			if(videoBgView!=null){
				
				videoBgView.setBackgroundDrawable(null);
				videoBgView.clearFocus();
			}
			
			videoView.clearFocus();
		}
	}
	
	/**
	 * Static helper that takes the activity explicitly and returns the value it stored.
	 */
	static int resetResumePosition(WorldCupActivity activity) {
		
		activity.resumePosition = 0;
		return 0;
	}
	
	/**
	 * Static helper that arms listFocusPending for the next exit from full screen and returns the
	 * stored value.
	 */
	static boolean markListFocusPending(WorldCupActivity activity) {
		
		activity.listFocusPending = true;
		return true;
	}
	
	// 加载背景图片，失败时使用默认背景
	static void loadBackgroundImage(WorldCupActivity activity, String imageUrl) {
		
		// The default background is set first and stays when the URL is blank or the loader
		// returns nothing yet.
		ImageView bgView = (ImageView) activity.findViewById(R.id.bg_img);
		
		if(bgView!=null){
			
			bgView.setImageDrawable(activity.getResources().getDrawable(R.drawable.appmarket_bg));
			
			if(imageUrl!=null&&imageUrl.trim().length()!=0){
				
				// The query parameter is appended with the right separator: "a.jpg" becomes
				// "a.jpg?type=detail" and "a.jpg?x=1" becomes "a.jpg?x=1&type=detail".
				String detailUrl = imageUrl.contains("?") ? imageUrl + "&type=detail" : imageUrl + "?type=detail";
				// An alpha of 20 out of 255 draws the background at about 8% opacity.
				bgView.setAlpha(20);
				Drawable drawable = activity.imageLoader.loadDrawable(activity.context, detailUrl,
						activity.getResources().getDrawable(R.drawable.appmarket_bg),
						new PosterImageCallback(activity, bgView));
				
				if(drawable!=null){
					
					bgView.setImageDrawable(drawable);
				}
			}
		}
	}
	
	/**
	 * A new SpecialTopicLoader is created and started on each call. The adapter's requestedCount
	 * check is what keeps paging from starting repeated loads for the same row count.
	 */
	static void startSpecialTopicLoader(WorldCupActivity activity, String page, boolean isRefresh) {
		
		new SpecialTopicLoader(activity, isRefresh, page).start();
	}
	
	// 全屏时设置视频尺寸：stretch为true时铺满屏幕，否则按视频比例缩放
	static void setVideoScale(WorldCupActivity activity, boolean stretch) {
		
		if(stretch){
			
			Logger.info(activity.logTag, "setting video scale to screenWidth:" + activity.screenWidth + " screenHeight: " + activity.screenHeight);
			activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			
			if(activity.topLayout!=null)
				activity.topLayout.setVisibility(View.GONE);
			if(activity.leftContentLayout!=null)
				activity.leftContentLayout.setVisibility(View.GONE);
			if(activity.rightContentLayout!=null)
				activity.rightContentLayout.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
			activity.videoContainer.setLayoutParams(layoutParams);
			activity.videoView.setLayoutParams(layoutParams);
			
			if(activity.videoContainer!=null)
				activity.videoContainer.setVisibility(View.VISIBLE);
			if(activity.videoView!=null)
				activity.videoView.setVisibility(View.VISIBLE);
			
			if(activity.videoBgView!=null){
				
				activity.videoBgView.setBackgroundDrawable(null);
				activity.videoBgView.clearFocus();
			}
			
			activity.videoView.clearFocus();
		} else {
			
			activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			
			if(activity.topLayout!=null)
				activity.topLayout.setVisibility(View.GONE);
			if(activity.leftContentLayout!=null)
				activity.leftContentLayout.setVisibility(View.GONE);
			if(activity.rightContentLayout!=null)
				activity.rightContentLayout.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
			activity.videoContainer.setLayoutParams(layoutParams);
			
			if(activity.videoContainer!=null)
				activity.videoContainer.setVisibility(View.VISIBLE);
			
			int videoWidth = activity.videoView.getVideoWidth();
			int videoHeight = activity.videoView.getVideoHeight();
			int mWidth = activity.screenWidth;
			int mHeight = activity.screenHeight;
			
			if (videoWidth > 0 && videoHeight > 0) {
				if (videoWidth * mHeight >= mWidth * videoHeight) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			
			RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
			Logger.info(activity.logTag, "setting video scale to mWidth: " + mWidth + " mHeight: " + mHeight);
			videoViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			activity.videoView.setLayoutParams(videoViewLayoutParams);
			
			if(activity.videoView!=null)
				activity.videoView.setVisibility(View.VISIBLE);
			
			if(activity.videoBgView!=null){
				
				activity.videoBgView.setBackgroundDrawable(null);
				activity.videoBgView.clearFocus();
			}
			
			activity.videoView.clearFocus();
		}
	}
	
	// 频道数超过5个时显示左右切换箭头
	static void updateChannelArrows(WorldCupActivity activity, int channelCount) {
		
		// Six or more channels show both arrows; five or fewer hide them.
		if(channelCount > 5){
			
			if(activity.channelNextView!=null)
				activity.channelNextView.setVisibility(View.VISIBLE);
			if(activity.channelPrevView!=null)
				activity.channelPrevView.setVisibility(View.VISIBLE);
		} else {
			
			if(activity.channelNextView!=null)
				activity.channelNextView.setVisibility(View.GONE);
			if(activity.channelPrevView!=null)
				activity.channelPrevView.setVisibility(View.GONE);
		}
	}
	
	final void loadPlayList(){
		
		new WorldCupIndexLoader(this).start();
	}

	/**
	 * 播放
	 */
	public final void selectEpisode(int index) {

		// resumePosition is cleared so the chosen episode starts from the beginning. An
		// out-of-range index is reset to 0 inside loadVideo when playing from episodes.
		this.playIndex = index;// 剧集从0开始
		resumePosition = 0;
		loadVideo(this.playIndex);
	}

	public final void playNext() {
		
		// A new asset needs its play URL resolved again, so loadVideo takes the ActionDialog path.
		needsFreshUrl = true;
		
		handler.removeMessages(MSG_UPDATE_PROGRESS);
		resumePosition = 0;

		episodeIndex++;

		int episodeCount = gridView.getAdapter().getCount();

		// episodeIndex has just been incremented from a value of 0 or more, so only 1 to count-1
		// select a next grid item. For example, with 10 items and episodeIndex 9 it becomes 10 and
		// falls through to the channel switch.
		if (episodeIndex < episodeCount && episodeIndex > 0) {
			
			VideoAsset nextAsset = (VideoAsset) gridView.getAdapter().getItem(
					episodeIndex);
			currentAsset = nextAsset;
			showMessage("即将播放下一个视频");
			
			if(isFullScreen){
				
				showControllers();
				scheduleHideControllers();
			}
			
			loadVideo(0);
			
			VideoAsset featuredAsset = currentAsset;
			updateStatusViews();
		} else {
			
			if (channelLayout != null) {
				
				// Wraps to the first channel. With 4 channels and channelIndex 3, index 4 is out
				// of range, so channel 0 is clicked.
				int nextChannelIndex = channelIndex + 1;
				
				if (nextChannelIndex >= channelLayout.getChildCount()
						|| nextChannelIndex < 0) {
					
					nextChannelIndex = 0;
				}

				View view = channelLayout.getChildAt(nextChannelIndex);
				
				if (view != null) {
					
					showMessage("即将播放下一个列表");
					view.performClick();
				} else{

					//播放至最后
					showMessage("播放至最后");
				}
			}
		}
		
		ArrayAdapter adapter = (ArrayAdapter)gridView.getAdapter();
		
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}

		// The selection is moved only when the grid is not focused, unless forceSelect is set, so
		// a user browsing the list keeps their place.
		if(!gridView.isFocused()||forceSelect)
			gridView.setSelection(episodeIndex);
	}

	// 加载并播放指定剧集
	public final void loadVideo(int playIndex){

		isPlaying = true;
		LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
		if(loadingLayout!=null){
			
			loadingLayout.setVisibility(View.VISIBLE);
			
			ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress);
        	if(pb!=null) {
        		
        		pb.setVisibility(View.VISIBLE);
        	}
			
			if (resourceNameView != null) {
				
				int percent = videoView.getBufferPercentage();
				resourceNameView.setText("缓冲...");
			}
		}
		
		try {
			String home = currentAsset.getPlayUrl();

			if (home != null && home.trim().length() != 0) {
				String referer = home;
						
				Logger.info(logTag, "referer = " + referer);
				
				if (needsFreshUrl) {
					
					ActionDialog dialog = new ActionDialog(context);
					dialog.add(new UrlResolveTask2(this, referer,
							playIndex));
					dialog.add(new PlayUrlCallback2(this, playIndex));
					dialog.add(new PlayErrorCallback(this));
					dialog.start();
				} else {
					
					if (episodes == null || episodes.size() == 0)
						return;

					// Out-of-range indexes fall back to the first entry. For example, with 3
					// episodes, index 5 or -1 plays entry 0.
					if (playIndex <= 0 || playIndex >= episodes.size())
						playIndex = 0;

					String d1 = "";
					
					// The episode prefix appears only for several entries, for example "title/共3节"
					// for three. A blank title falls back to the description, cut to 40 characters
					// and followed by "...".
					if(episodes.size()>1)//多集
						d1 = episodes.get(playIndex).title + "/共" + episodes.size() + "节";
					
					String d2 = currentAsset.getTitle();
					
					if(d2==null||d2.trim().length()==0){
					
						d2 = currentAsset.getDescription();
						if(d2!=null&&d2.length()>40){
							
							d2 = d2.substring(0, 40);
						}
						
						d2 = d1 + " " + (currentAsset==null?"":d2) + "...";
					} else {
						
						d2 = d1 + (currentAsset==null?"":d2);
					}
					
					subjectView.setText(Html.fromHtml(d2));
					if(episodes.get(playIndex).subtitle!=null){
						
						urlPathView.setText(Html.fromHtml(episodes.get(playIndex).subtitle));
					}
					
					String url = episodes.get(playIndex).url;

					Logger.info(logTag, "loading real url -- " + url);
					videoView.setVideoURI(Uri.parse(url));

					this.playIndex = playIndex;

					// Seeking before start resumes from the position saved in onPause. Otherwise
					// playback starts from the beginning.
					if (resumePosition > 0)
						videoView.seekTo(resumePosition);
					else
						resumePosition = 0;
						
					if(isPlaying)
						videoView.start();
				}
			} else
				showMessage("无法获取播放地址");
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	private ImageView operationBgView;
	private ImageView operationPercentView;
	private AudioManager audioManager;
	private int maxVolume;
	/**
	 * -1 until adjustVolume first reads the stream volume.
	 */
	private int savedVolume = -1;
	private static final float CHANGE_VOLUME = 0.1f;
	View volumeOperationView;

	/**
	 * Reads the current music-stream volume, adds a step of (int)(maxVolume*scale), clamps the
	 * result to 0..maxVolume and sets it without flags. The overlay bar is then sized to the same
	 * fraction of the operation_full width. For example, with maxVolume 15, volume 7 and scale
	 * 0.1: 7+1 = 8, and a 300-wide bar becomes 160. When maxVolume is below 10 the step truncates
	 * to 0. Any exception, including division by a maxVolume of 0, is caught and printed.
	 */
	private void adjustVolume(float scale){
		
		try{
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			if(savedVolume<0)
				savedVolume = 0;
			
			operationBgView.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeOperationView.setVisibility(View.VISIBLE);
			
			int result = savedVolume + (int)(maxVolume * scale);
			
			if(result>maxVolume)
				result = maxVolume;
			else if(result<0)
				result = 0;
			
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, result, 0);
			
			android.view.ViewGroup.LayoutParams lp = operationPercentView.getLayoutParams();
			lp.width = result * findViewById(R.id.operation_full).getLayoutParams().width / maxVolume;
			operationPercentView.setLayoutParams(lp);
		} catch(Exception e){
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Shares the value 0 with MSG_UPDATE_PROGRESS, but it is sent only to volumeHandler, whose
	 * queue is separate from handler.
	 */
	private final static int HIDE_VOLUME_VIEW = 0;
	
	/**
	 * Receives HIDE_VOLUME_VIEW, posted one second after the last volume key press;
	 * HideViewHandler3 does the hiding.
	 */
	private Handler volumeHandler = new HideViewHandler3(this);
}
