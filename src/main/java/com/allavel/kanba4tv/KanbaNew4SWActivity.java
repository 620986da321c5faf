/*
 * Runs a TV-style video screen. A background thread loads the channels, and a paged grid of video
 * items plays the chosen item in a Vitamio-backed video view with a controller bar, title bar and
 * volume overlay. The grid adapter asks for the next page when its last row is drawn, passing that
 * item's id to searchVideos as a cursor. Playback has two steps. While needsReferer is set,
 * startPlayback passes the item's referer to an ActionDialog task. Otherwise it picks an entry of
 * sources and points the video view at its url. selectedIndex, currentItem, sources, isPlaying and
 * isFullScreen are shared by the grid, the key handler, toggleFullScreen and playNext, and timed
 * work goes through messageHandler.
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
import com.allavel.videoplayer.VitamioVideoView;
import com.allavel.vodapp4tv.R;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.LibsChecker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Widget references are looked up once in onCreate and read by the static helpers and listener
 * objects, which all receive this activity as a parameter.
 */
public class KanbaNew4SWActivity  extends BaseActivity{

    private RelativeLayout titleBar;
    private LinearLayout controllerLayout;
    private LinearLayout headLayout;	
    KSGridView gridView ;
    //选台，下一个频道，上一个频道按钮

    View channelNextButton ;
    View channelPrevButton ;
    //视频播放头部，左侧，右侧区域
    View topLayout ;
    View leftLayout ;
    View rightLayout ;
    
    
  //音量布局
    View volumePanel ;
    private ImageView volumeBg;
    private ImageView volumePercent ;
    
  //音量
    private AudioManager audioManager;	
    /**
     * Read once in onCreate for STREAM_MUSIC. adjustVolume uses it both as the step scale and as
     * the clamp ceiling.
     */
    private int maxVolume;	
   
    private final String TAG = "KanbaNew4SWActivity";;
	
	
    /**
     * Message codes for messageHandler. A progress update is posted whenever playback resumes and
     * is removed on pause and destroy. The hide message is posted with a 5000 ms delay by
     * scheduleHideControls.
     */
    private final int MSG_PROGRESS_UPDATE = 0;	 
    private final int MSG_HIDE_CONTROLS =1;
 
    private final int STATE_PAUSED	= 2;    private final int STATE_ERROR = 4;    private final int STATE_BUFFERING = 3;  
  
    private final int MODE_ONE = 110;    private final int MODE_TWO = 111;    private final int MODE_THREE = 112;    private final int MODE_FOUR = 113;  
	

    /**
     * showToast sends this code with the text in the message's obj.
     */
    private final int MSG_SHOW_TOAST = 9; 
    private final int MSG_UPDATE_TITLE = 10;  
    private final int MSG_RETRY_LOAD = 7;
   
    private final int MSG_SHOW_LOADING = 8;
      
    private final int MSG_SET_SCALE = 6;
    private final int MSG_RESET_ERROR = 12;

    /**
     * When true, playNext moves the grid selection even while the grid has focus.
     */
    boolean forceSelect =false;
    boolean loadingFlag = false;
    /**
     * Position of the current channel among channelList's children. playNext moves on to
     * channelIndex + 1 and wraps to 0.
     */
    int channelIndex = 0;
    int lastIndex = 0;
    /**
     * Grid position of the item that is playing. getView paints that row with the "now"
     * background, and playNext advances it by one.
     */
    int selectedIndex = 0;
    /**
     * Field initializers run on the instance itself, so this is the activity; it is used wherever
     * a Context is needed.
     */
    Context context = this;
    TextView subjectView = null;
    TextView hintView = null;
    TextView urlView = null;
    TextView createTimeView = null;
    VitamioVideoView videoView = null;

    private GestureDetector gestureDetector = null;

    TextView resourceNameView = null;
    LinearLayout channelList = null;
    LinearLayout loadingLayout = null;
    
    SiteConfigManager backgroundHelper = null;
    private AppConfig imageCache = null;
    FeedAdapter listAdapter =null;
    /**
     * Intended play state rather than the player's own state. The media keys flip it, onPause
     * clears it, and startPlayback and toggleFullScreen set it.
     */
    boolean isPlaying = true;
    /**
     * The item that startPlayback resolves and describes. Its referer must be non-blank before
     * anything plays.
     */
    VideoItem currentItem = null;
    /**
     * Its url is the base for paging requests in getView. It must therefore be set before the last
     * grid row can be drawn while fewer than itemLimit items are loaded.
     */
    PageTarget currentSource = null;
    /**
     * While true, startPlayback resolves the referer through a dialog task instead of reading
     * sources directly. playNext sets it back to true for each new item.
     */
    boolean needsReferer = true;
    /**
     * A mutable pair of a page url and its referer. Only the url is read in this activity, as the
     * base address for paging.
     */
    public final class PageTarget {
        public final String getUrl() {
			return url;
		}
		public final void setUrl(String url) {
			this.url = url;
		}
		public final String getReferer() {
			return referer;
		}
		public final void setReferer(String referer) {
			this.referer = referer;
		}
		private String url, referer;
    }
    /**
     * One playable entry of the current item. title and url are required, because new String(null)
     * throws a NullPointerException; subtitle may be null.
     */
    public final class Episode implements Cloneable {
        public Episode(String t, String u, String st) {
            title = new String(t);
            url = new String(u);
            if(st != null) subtitle = new String(st);
            else subtitle = null;
        }
        final String title, subtitle, url;
        /**
         * Returns a shallow copy. The class implements Cloneable, so super.clone succeeds and the
         * catch path is not reached; the copy shares the same immutable strings.
         */
        @Override
        public final Object clone()   {
            Episode o = null;
            try   {
               o = (Episode)super.clone();
            } catch   (CloneNotSupportedException   e)   {
               e.printStackTrace();
            }
            return o;
         }
    };
    
    /**
     * Entries of the current item. startPlayback picks one by episode index and falls back to
     * entry 0 when the index is out of range.
     */
    public LinkedList<Episode> sources = new LinkedList<Episode>() ;
    int episodeIndex = 0;
    /**
     * Playback position in milliseconds. onPause saves it, startPlayback seeks to it when it is
     * positive, and playEpisode and playNext reset it to 0 so a new item starts from the
     * beginning.
     */
    int resumePosition = 0;
    /**
     * Stored landscape-first by onCreate, so screenWidth is always the larger side. Fullscreen
     * sizing and aspect fitting use these values.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    /**
     * A savedVideoHeight of 0 or less means the windowed layout has not been captured yet.
     * toggleFullScreen captures it on its first call and never overwrites it.
     */
    private int savedVideoWidth = 0;
    private int savedVideoHeight = 0;
    View loadingMainLayout = null;
    View videoContainer = null;
    boolean isFullScreen = false;
    /**
     * Layout params the container and video view had before the first switch to fullscreen.
     * Leaving fullscreen restores them, or keeps the current ones if they are null.
     */
    ViewGroup.LayoutParams savedContainerParams = null;
    ViewGroup.LayoutParams savedVideoParams = null;

    TextView durationView = null;
    TextView playedView = null;
    SeekBar seekBar = null;
    private ImageButton prevButton = null;
    
    private ImageButton rewindButton = null;
    ImageButton playButton = null;
    private ImageButton forwardButton = null;
    private ImageButton nextButton = null;    
    ImageButton fullscreenButton = null; 
    private ImageButton playerSettingButton = null;  
    private ImageButton finishButton = null;
    
    /**
     * Whether onResume should restart playback. onPause records this before it forces isPlaying to
     * false.
     */
    boolean wasPlayingOnPause = true;
    
    /**
     * One-shot flag read when leaving fullscreen. When set, focus returns to the grid instead of
     * the video view, and it is then cleared. markFocusOnGrid sets it.
     */
    boolean focusOnGrid = false;
    
    /**
     * On Back while the grid has focus and this view is set, focus moves here. If it cannot take
     * focus, the activity finishes.
     */
    View exitFocusView = null;
    /**
     * Chooses the fullscreen button icon. While it is set, toggleFullScreen also skips aspect
     * fitting and sizes the video to the whole screen.
     */
    boolean isDefaultScreen = false;

    View loadingMoreLayout = null;
    /**
     * Paging stops once the adapter holds this many items. Because it starts at 0, no page is
     * requested until something raises it.
     */
    protected  int itemLimit = 0;
    protected final int maxItemCount = Integer.MAX_VALUE;
    
    /**
     * Carries the progress, hide-controls and toast messages. onDestroy removes the progress and
     * hide messages so they cannot run after the activity is gone.
     */
    Handler messageHandler = new PlayerHandler(this);
    
    /**
     * Grid adapter over a list of VideoItem. It keeps its own reference to the list it was given
     * and reads rows from it.
     */
    public final class FeedAdapter extends ArrayAdapter {    
        private List<VideoItem> items;    
        /**
         * Id of the last item that triggered a page request. Keeping it stops repeated getView
         * calls on the same last row from requesting the same page again.
         */
        String requestedLastId = null;
        public FeedAdapter(Context context, int textViewResourceId, List<VideoItem> items) {    
            super(context, textViewResourceId,items);                
            this.items = items;                      
        }

        @Override
        public final void clear() {
            super.clear();
            items.clear();
            requestedLastId = null;
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }
        
        @Override    
        public final View getView(int position, View convertView, ViewGroup parent) {    
             View v = convertView;                            
             if (v == null) {    
                 LayoutInflater vi = getLayoutInflater();    
                 v = vi.inflate(R.layout.kanbanew_list_item, null);                        
             }                        
             ImageView imageView =(ImageView) v.findViewById(R.id.assetPoster); 
    	     TextView contentView = (TextView) v.findViewById(R.id.content_tv);
    	     TextView timeView = (TextView) v.findViewById(R.id.time_tv);
    	     
    	     VideoItem item = items.get(position);
    	     
                 // The placeholder is set first so a recycled row never shows the previous row's
                 // poster. If loadBitmap returns a non-null bitmap it replaces the placeholder;
                 // otherwise the placeholder stays and a PosterLoadCallback is handed over. Any
                 // failure is logged and the row is still returned.
                 if (imageView != null) {
                     try {
                     imageView.setImageResource(R.drawable.index_loading_bangdan);
                     String imageUrl =  item.getImageUrl();
                     imageView.setTag(imageUrl);
                         
                         Bitmap bitmap = imageCache.loadBitmap(imageUrl, new PosterLoadCallback(this));					  
					    if(bitmap!=null){
					    	imageView.setImageBitmap(bitmap);
					    }
                      }catch(Exception e){
                    	  Logger.error(TAG, "getview loadBitmap microBlog error--");
                    	  e.printStackTrace();
                      }
                  } 
                     String content =item.getTitle();
                     if (contentView != null) {
                     	  contentView.setText(Html.fromHtml(content==null||content.trim().length()==0?item.getContent():content));
	       			   }	                 
               // A blank or missing create time shows "--" instead of an empty field.
               if(timeView!=null){
            	   String createTime = item.getCreateTime();
            	   if(createTime!=null&&createTime.trim().length()>0){
                       timeView.setText(DateFormatter.format(createTime, "yyyy-MM-dd HH:mm"));	
            	   }else{
            	       timeView.setText("--");
            	       
            	   }
               }
              // Rows are recycled, so both branches must set the background; otherwise a reused
              // row could keep the "now playing" highlight.
              if(KanbaNew4SWActivity.this.selectedIndex==position){
            	  v.setBackgroundDrawable(getResources().getDrawable(R.drawable.kanbalist_now_selector));
               }else{
            	  v.setBackgroundDrawable(getResources().getDrawable(R.drawable.kanbalist_selector)); 
               }
         
              // the last row is on screen: load the next page
              if (position == getCount() - 1
                      && getCount() < itemLimit
                      && getCount() < maxItemCount
                      && !String.valueOf(item.getId()).equals(requestedLastId)) {
                      // Paging trigger: when the last row is rendered and fewer items than
                      // itemLimit are loaded, the next page is requested using the id of that last
                      // item as the cursor. getView can run more than once for the same row, so
                      // the cursor is remembered and each page is requested only once.
                      requestedLastId = String.valueOf(item.getId());
                      searchVideos(KanbaNew4SWActivity.this, currentSource.getUrl(), false, item.getId());
                      }
             return v;    
            }    
       }        

    /**
     * Reads the channel history from private preferences (mode 0), falling back to an empty string
     * when nothing is stored.
     */
    final String loadChannelHistory() {
        SharedPreferences preferences = context.getSharedPreferences("com.allavel.kanba4tv.KanbaNewActivity_channel_history", 0);
        return preferences.getString("com.allavel.kanba4tv.KanbaNewActivity_channel_history_key", "");
    }

    // stores the channel history and returns the stored value
    static String saveChannelHistory(KanbaNew4SWActivity activity, String history) {
        // commit writes synchronously, so the following read returns the value just written.
        SharedPreferences preferences = activity.context.getSharedPreferences("com.allavel.kanba4tv.KanbaNewActivity_channel_history", 0);
        preferences.edit().putString("com.allavel.kanba4tv.KanbaNewActivity_channel_history_key", history).commit();
        return activity.loadChannelHistory();
    }

    /**
     * Static setters like this one let code that holds only an activity reference change a field.
     * Each returns the value it stored.
     */
    static int resetResumePosition(KanbaNew4SWActivity activity) {
        activity.resumePosition = 0;
        return 0;
    }

    static boolean markFocusOnGrid(KanbaNew4SWActivity activity) {
        activity.focusOnGrid = true;
        return true;
    }

    static int resetBufferingRetry(KanbaNew4SWActivity activity) {
        activity.bufferingRetry = 0;
        return 0;
    }

    /**
     * Starts a new SearchVideosThread on every call. Duplicate requests are filtered in the
     * adapter, not here.
     */
    static void searchVideos(KanbaNew4SWActivity activity, String url, boolean refresh, String lastId) {
        new SearchVideosThread(activity, refresh, url, lastId).start();
    }

    static void showItemInfo(KanbaNew4SWActivity activity, VideoItem item) {
        activity.updateItemInfo(item);
    }

    // the channel arrows are only shown when there are more than five channels
    static void updateChannelArrows(KanbaNew4SWActivity activity, int channelCount) {
        // For example, with six channels both arrows are visible; with five or fewer they are
        // gone. Missing arrow views are skipped.
        if (channelCount > 5) {
            if (activity.channelNextButton != null) activity.channelNextButton.setVisibility(View.VISIBLE);
            if (activity.channelPrevButton != null) activity.channelPrevButton.setVisibility(View.VISIBLE);
        } else {
            if (activity.channelNextButton != null) activity.channelNextButton.setVisibility(View.GONE);
            if (activity.channelPrevButton != null) activity.channelPrevButton.setVisibility(View.GONE);
        }
    }

    // stretch fills the whole screen, otherwise the video keeps its aspect ratio
    static void setVideoScale(KanbaNew4SWActivity activity, boolean stretch) {
        if (stretch) {
            Logger.debug(activity.TAG, "setting video scale to screenWidth:" + activity.screenWidth + " screenHeight: " + activity.screenHeight);
            activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
            if (activity.topLayout != null) activity.topLayout.setVisibility(View.GONE);
            if (activity.leftLayout != null) activity.leftLayout.setVisibility(View.GONE);
            if (activity.rightLayout != null) activity.rightLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
            activity.videoContainer.setLayoutParams(params);
            activity.videoView.setLayoutParams(params);
            if (activity.videoContainer != null) activity.videoContainer.setVisibility(View.VISIBLE);
            if (activity.videoView != null) activity.videoView.setVisibility(View.VISIBLE);
            activity.videoView.setBackgroundDrawable(null);
            activity.videoView.clearFocus();
        } else {
            activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
            if (activity.topLayout != null) activity.topLayout.setVisibility(View.GONE);
            if (activity.leftLayout != null) activity.leftLayout.setVisibility(View.GONE);
            if (activity.rightLayout != null) activity.rightLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
            activity.videoContainer.setLayoutParams(params);
            if (activity.videoContainer != null) activity.videoContainer.setVisibility(View.VISIBLE);
            // Aspect fitting: the video keeps its ratio and fills one side of the screen. With a
            // 1920x1080 screen and a 640x480 video, 640*1080 = 691200 is less than 1920*480 =
            // 921600, so the width becomes 1080*640/480 = 1440, giving 1440x1080 centered. Integer
            // division truncates. A zero video size leaves the full screen size.
            int w = activity.videoView.getVideoWidth();
            int h = activity.videoView.getVideoHeight();
            int mWidth = activity.screenWidth;
            int mHeight = activity.screenHeight;
            if (w > 0 && h > 0) {
                if (w * mHeight >= mWidth * h) {
                    mHeight = mWidth * h / w;
                } else if (w * mHeight < mWidth * h) {
                    mWidth = mHeight * w / h;
                }
            }
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
            Logger.debug(activity.TAG, "setting video scale to mWidth: " + mWidth + " mHeight: " + mHeight);
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            activity.videoView.setLayoutParams(videoParams);
            if (activity.videoView != null) activity.videoView.setVisibility(View.VISIBLE);
            activity.videoView.setBackgroundDrawable(null);
            activity.videoView.clearFocus();
        }
    }

    /**
     * Offers a single "back" button whose handling lives in BackButtonListener.
     */
    final void showErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
        .setMessage("当前列表无法正常播放， 请切换其他列表！")
        .setNegativeButton("返回", new BackButtonListener(this))
        .setTitle("快手提示").show();
    }
  /**
   * -1 until the first adjustment. After that it holds the volume read at the start of the latest
   * call.
   */
  private int originalVolume = -1;
   /**
    * Changes the music volume by percent of maxVolume, measured from the current level and clamped
    * to 0 through maxVolume. For example, with maxVolume 15, percent 0.1 gives (int)1.5 = 1 step,
    * so 7 becomes 8. The bar width is then fullWidth*8/15, which is 106 for a 200-pixel track. Any
    * exception is printed and swallowed.
    */
   private void adjustVolume(float percent) { 
        try{
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if(originalVolume<0){
            	originalVolume = 0;
            }
            volumeBg.setImageResource(R.drawable.videoplayer_volumn_bg);
            volumePanel.setVisibility(View.VISIBLE);
            int delta = (int) (percent * maxVolume);            
            int volume = delta+originalVolume;
            if (volume > maxVolume) {
                volume = maxVolume;
            } else if (volume < 0) {
                volume = 0;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);	    
            ViewGroup.LayoutParams params = volumePercent.getLayoutParams();
            params.width =  findViewById(R.id.operation_full).getLayoutParams().width * volume / maxVolume;
            volumePercent.setLayoutParams(params);
    }catch(Exception e){
    	e.printStackTrace();
    }
  }
   
   /**
    * Fills the detail panel. The avatar and name come from the first user of the item, and the
    * text shows the content, falling back to the title when blank. If there are no users, the
    * fields are emptied and the method returns before the content is shown.
    */
   private void updateItemInfo(VideoItem item){

       ImageView imageView =(ImageView) findViewById(R.id.thumbnail); 
	   TextView contentView = (TextView) findViewById(R.id.username);
 	   TextView titleView = (TextView) findViewById(R.id.microblog_content);
 	   TextView timeView = (TextView) findViewById(R.id.content_createtime);
 	   if(imageView!=null&&contentView!=null){
 	       imageView.setVisibility(android.view.View.VISIBLE);
 	       contentView.setVisibility(android.view.View.VISIBLE);
 	       imageView.setImageResource(R.drawable.default_user);
   	       List<UserInfo> userList =item.getUsers();
   	     if(userList==null||userList.size()==0){
       	     if(contentView!=null){
    	    	 contentView.setText("");
    	     }
      	     if(titleView!=null){
   	    	 titleView.setText("");
   	     }
         	 if(timeView!=null){
         		 timeView.setText("");
          	}
   	     return ;
   	     }
   	     UserInfo userInfo = userList.get(0);
   	     String imageUrl = userInfo!=null?userInfo.getAvatarUrl():null;
   	  // If loadBitmap returns a non-null bitmap, it replaces the default avatar at once; otherwise
   	  // the default stays and a ThumbnailCallback is handed over with the image view.
   	  android.graphics.Bitmap thumbnailBitmap = imageCache.loadBitmap(imageUrl, new ThumbnailCallback(this, imageView));
			
            if(thumbnailBitmap!=null){
            	imageView.setImageBitmap(thumbnailBitmap);
            }	
      	     if(contentView!=null){
      	    	 contentView.setText(userInfo.getName());
      	     }
 	   }
         if (titleView != null) {
       	      titleView.setVisibility(android.view.View.VISIBLE);
       	      String content =item.getContent();
       	      titleView.setText(content==null||content.trim().length()==0?item.getTitle():content);
   	       }	 
    	 // The time field always shows "--" here, even when the item has a create time.
    	 if(timeView!=null){
    		 timeView.setText("--");
     	}
   }
 
  
    /**
     * Loads the channels on a background thread, ChannelLoadThread, so onCreate is not blocked by
     * the network.
     */
    final void fetchData() {
        new ChannelLoadThread(this).start();
    }
    /**
     * Downloads and SAX-parses a video list, blocking until done. A null stream is turned into an
     * IOException so it takes the same path as other failures. Any exception is printed, and the
     * method returns null.
     */
    static VideoListResult parseXml(String url) {
    	VideoListHandler handler = new VideoListHandler();
    	VideoListResult listResult = null;
        try {
            InputStream inputStream =  HttpHelper.getStream(url);
            if (inputStream == null) {
                throw new IOException("inputStream is null:"+url);
            }

            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            parser.parse(inputStream, handler);
            listResult = handler.getResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kanba_new4sw);
        // Analytics failures are swallowed so they cannot stop the screen from opening.
        try{
	        MobclickAgent.onEvent(this,"channel_btn_click","kanba");
	   }catch(Exception e){
		   e.printStackTrace();
	   }
        // If the Vitamio libraries are not ready, the method returns before any view or listener
        // is set up, so the fields stay null.
        boolean hasInit = LibsChecker.checkVitamioLibs(this);
        if(hasInit==false){
      	  return ;
        }
 
        gridView =  (KSGridView)findViewById(R.id.listview);
        gridView.setNextFocuseLeftUp(false);
        gridView.setNextFocuseRightDown(false);
        channelNextButton = findViewById(R.id.channel_gt);
        channelPrevButton = findViewById(R.id.channel_lt);
        topLayout = findViewById(R.id.top_rl);
        rightLayout =findViewById(R.id.contentright_rl); 
        leftLayout = findViewById(R.id.contentleft_rl);
      
        videoView = (VitamioVideoView)findViewById(R.id.VideoView01);
         loadingLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
         resourceNameView = (TextView)this.findViewById(R.id.request_resourcename);
         headLayout =  (LinearLayout)findViewById(R.id.videoplayer_head_ll);
         titleBar = (RelativeLayout)findViewById(R.id.title_rl);
         controllerLayout = (LinearLayout)findViewById(R.id.videoplayer_controller_ll);
         loadingMainLayout = findViewById(R.id.loading_progress_main_rl);
         videoContainer =findViewById(R.id.VideoView01_rl);
         channelList = (LinearLayout)findViewById(R.id.channel_ll);
         subjectView =(TextView)findViewById(R.id.video_subject);
         urlView =(TextView)findViewById(R.id.video_url_path);
         createTimeView =(TextView)findViewById(R.id.content_createtime);
         seekBar = (SeekBar)findViewById(R.id.seekbar);
         durationView = (TextView)findViewById(R.id.duration);
         playedView = (TextView)findViewById(R.id.has_played);
         prevButton = (ImageButton)findViewById(R.id.btn_prev);
         rewindButton = (ImageButton)findViewById(R.id.btn_rewind);
         playButton = (ImageButton)findViewById(R.id.btn_play); 
         // The play button stays disabled until something else enables it.
         playButton.setEnabled(false);
         forwardButton = (ImageButton)findViewById(R.id.btn_forward);
         nextButton = (ImageButton)findViewById(R.id.btn_next);
         fullscreenButton = (ImageButton)findViewById(R.id.btn_fullscreen); 
         finishButton =  (ImageButton)findViewById(R.id.btn_finish);
         playerSettingButton = (ImageButton)findViewById(R.id.btn_playersetting); 
         loadingMoreLayout=findViewById(R.id.listview_loadingmore_rl);
     
         volumePanel = findViewById(R.id.operation_volume_brightness);
         volumeBg= (ImageView)findViewById(R.id.operation_bg);
         volumePercent = (ImageView)findViewById(R.id.operation_percent);
         audioManager= (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
         maxVolume =audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        
         Display display = getWindowManager().getDefaultDisplay();
         screenHeight= display.getHeight(); 
         screenWidth = display.getWidth();
         // Normalizes to landscape, so a display reported as 1080x1920 is stored as 1920x1080.
         if(screenHeight >screenWidth){
        	 int  temp = screenWidth;
        	 screenWidth=  screenHeight;
        	 screenHeight = temp;
         }
        // The adapter must exist before fetchData, since the loaded data goes into it.
        listAdapter =new  FeedAdapter(context, R.layout.kanbanew_list_item, new ArrayList<VideoItem>());
        gridView.setAdapter(listAdapter);
        imageCache = AppConfig.getInstance();
        fetchData();    
         
       if(isDefaultScreen){
        fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
       }else{
        fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
       }	
       fullscreenButton.setOnClickListener(new FullscreenToggleListener(this));
       fullscreenButton.setOnFocusChangeListener(new ViewFocusListener(this));
       finishButton.setOnClickListener(new FinishClickListener(this));
       finishButton.setOnFocusChangeListener(new PlayerFocusListener(this));
       prevButton.setOnClickListener(new PrevButtonListener(this));
       prevButton.setOnFocusChangeListener(new PrevButtonFocusListener(this));
       nextButton.setOnClickListener(new NextButtonListener(this));
       nextButton.setOnFocusChangeListener(new ControlBarFocusListener(this));
       playButton.setOnClickListener(new PlayPauseClickListener(this));
       playButton.setOnFocusChangeListener(new VideoFocusListener(this));
       
       
       // Alpha on the 0 to 255 scale: 187 makes these controller buttons about 73 percent opaque.
       prevButton.setAlpha(187);         
       rewindButton.setAlpha(187);     
       playButton.setAlpha(187);    
       forwardButton.setAlpha(187); 
       nextButton.setAlpha(187);          
       
       rewindButton.setOnClickListener(new RewindClickListener(this));
       rewindButton.setOnFocusChangeListener(new RewindFocusListener(this));
       forwardButton.setOnClickListener(new ForwardClickListener(this));
       forwardButton.setOnFocusChangeListener(new ForwardFocusListener(this));
       seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
       channelNextButton.setOnClickListener(new NextChannelClickListener(this));
       channelPrevButton.setOnClickListener(new PrevChannelClickListener(this));
       gridView.setOnItemClickListener(new ItemClickListener(this));
       gridView.setOnFocusChangeListener(new GridFocusListener(this));
       gridView.setOnItemSelectedListener(new GridSelectedListener(this));
       videoView.setOnFocusChangeListener(new ControllerFocusListener(this));
       videoView.setOnClickListener(new PlayerClickListener(this));
       videoView.setOnTouchListener(new PlayerTouchListener(this));
       videoView.setOnCompletionListener(new PlayCompletionListener(this));
       videoView.setOnPreparedListener(new PlayPreparedListener(this));
       videoView.setOnSeekCompleteListener(new SeekCompleteListener(this));
       videoView.setOnErrorListener(new PlayErrorListener(this));
   
       gestureDetector = new GestureDetector(new GestureListener(this));
    }
    @Override
    protected void onDestroy() {
           if(sources != null){
        	   sources.size();
           }
           if (messageHandler != null) {
               messageHandler.removeMessages(MSG_PROGRESS_UPDATE);
               messageHandler.removeMessages(MSG_HIDE_CONTROLS);
           }
        super.onDestroy();
    }
    
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	  Logger.debug(TAG, "onKeyDown");
       boolean isKeyDown = true;
       if(!isFullScreen){
    	   if (keyCode == KeyEvent.KEYCODE_BACK) {
    		   // If exitFocusView refuses focus, the activity finishes. Either way the key counts
    		   // as handled.
    		   if(gridView.isFocused()&&exitFocusView!=null){
    			   exitFocusView.requestFocus(); 
    			   if(!exitFocusView.isFocused()){
    			     this.finish();
    			   }
    			   return isKeyDown;
    		   }
    		   this.finish();
    	   }
    	   isKeyDown = super.onKeyDown(keyCode, event);
       }else{
         if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (videoView.isPlaying()) {
				if (controllerLayout != null&&controllerLayout.getVisibility()==View.VISIBLE) {
              	  toggleFullScreen();
                  } else {
                	  toggleFullScreen();
                  }
			} else {
			 if(controllerLayout==null||controllerLayout.getVisibility()!=View.VISIBLE){
				 toggleFullScreen();
			 }else{
				hideControls();
				videoView.start(); 
				videoView.setBackgroundDrawable(null);
				playButton.requestFocus();
				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg); 
				if (!messageHandler.hasMessages(MSG_PROGRESS_UPDATE)) {
                  messageHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);   	
                  }	
			 }
			}
		 }else if(keyCode==KeyEvent.KEYCODE_MENU){
		   if(isFullScreen){
			   toggleFullScreen(); 
		   }
		 }else if(controllerLayout==null||controllerLayout.getVisibility()!=View.VISIBLE){
			 if(keyCode == KeyEvent.KEYCODE_ENTER||keyCode ==KeyEvent.KEYCODE_DPAD_CENTER){
			 }else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
				if(controllerLayout==null||controllerLayout.getVisibility()!=View.VISIBLE){
				 // Each press restarts the 1-second timer of keyHandler's message 0, so it fires
				 // only one second after the last volume key. Each press moves the volume by a
				 // tenth of maxVolume.
				 keyHandler.removeMessages(0);
				 keyHandler.sendEmptyMessageDelayed(0, 1000);
				 adjustVolume(0.1f);
				}
			 }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
				if(controllerLayout==null||controllerLayout.getVisibility()!=View.VISIBLE){
				 keyHandler.removeMessages(0);
				 keyHandler.sendEmptyMessageDelayed(0, 1000);
				 adjustVolume(-0.1f);
				}
			 }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
				 // Seeking first shows the controls and moves focus from the play button to the
				 // seek bar. The controls are scheduled to hide only when playback is running.
				 showControls();
				 if(isPlaying){
		        	 scheduleHideControls();
		         }
				 if(videoView!=null){
					 playButton.clearFocus();
					 seekBar.requestFocus();
				     videoView.forward();
				 }
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
				showControls();
				if(isPlaying){
		        	 scheduleHideControls();
		         }
				if(videoView!=null){
					 playButton.clearFocus();
					 seekBar.requestFocus();
					videoView.rewind();
				}
			}else if(keyCode == KeyEvent.KEYCODE_HEADSETHOOK|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||keyCode == KeyEvent.KEYCODE_MEDIA_STOP ){
		         // Play/pause toggle driven by isPlaying. Pausing cancels the progress and hide
		         // messages and shows the controls. If the player has really stopped, the loading
		         // panel is reused with the pause text and the spinner hidden.
		         if (! isPlaying) {
	                 videoView.start(); 
	                 playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
	                 scheduleHideControls();
	                 if (!messageHandler.hasMessages(MSG_PROGRESS_UPDATE)) {
		                  messageHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);   	
		                  }	
	             } else {
	            	 videoView.pause(); 
	            	 playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
	                 messageHandler.removeMessages(MSG_PROGRESS_UPDATE);
	                 messageHandler.removeMessages(MSG_HIDE_CONTROLS);
	                 showControls();
	             	  LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
	             	  if(loadingLayout!=null&&!videoView.isPlaying()){
	             		  loadingLayout.setVisibility(View.VISIBLE);
	             		  TextView resourceNameView = (TextView)this.findViewById(R.id.request_resourcename);
	             		if (resourceNameView != null) {
                    	resourceNameView.setText("暂停中");
                    	ProgressBar loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
	         			if (loadingProgress != null) {
	         				loadingProgress.setVisibility(View.GONE);
	         			}
                     }
	             	  }
	             }
	             isPlaying = ! isPlaying;
	         }else{
	        	 isKeyDown = super.onKeyDown(keyCode, event);
	         }
		 }else{
			 isKeyDown = super.onKeyDown(keyCode, event);
		 }
       }
       return isKeyDown;
   }
   @Override
   protected void onPause() {
 	  Logger.debug(TAG, "onPause");
	   super.onPause();
        if(isPlaying){
        	wasPlayingOnPause = true;
        }else{
       	wasPlayingOnPause = false;
        }
		videoView.pause();
		isPlaying = false;
		resumePosition  = (int)videoView.getCurrentPosition();
	}
   
   @Override
   protected void onResume() {
 	  Logger.debug(TAG, "onResume");
        super.onResume();
        if(wasPlayingOnPause){
       	 // The progress message is sent only when none is queued, so the progress updates
       	 // restart without running twice.
       	 if (!messageHandler
                   .hasMessages(MSG_PROGRESS_UPDATE)) {
               messageHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
           }
       	 videoView.start();
       	 isPlaying = true;
        }
   }
  /**
   * Flips between the windowed layout and fullscreen. A video size of 0 falls back to the screen
   * size, so aspect fitting then keeps the full screen. The windowed layout params are captured
   * only on the first call.
   */
  final void toggleFullScreen() {
	  int w= videoView.getVideoWidth();
	  int h = videoView.getVideoHeight();
	  Logger.debug(TAG, "videoWidth="+w+"videoHeight="+h);
	  w =  w == 0 ? screenWidth: w;
	  h = h == 0 ? screenHeight: h ;
      if(savedVideoHeight<=0){
    	  savedVideoWidth = w;
  		  savedVideoHeight = h;
  		  savedContainerParams = (ViewGroup.LayoutParams) videoContainer.getLayoutParams();
  		  savedVideoParams = (ViewGroup.LayoutParams) videoView.getLayoutParams();
      }
        isFullScreen = !isFullScreen;
        // Leaving fullscreen restores the panels and saved params. It then refreshes the grid so
        // the highlight is redrawn, reselects the current row and always resumes playback,
        // whatever the state was before.
        if(!isFullScreen){
        	
     	   hideControls();
     	   findViewById(R.id.bg_rl).setVisibility(View.GONE);
   if(hintView!=null) hintView.setVisibility(View.VISIBLE);
   if(topLayout!=null) topLayout.setVisibility(View.VISIBLE);
   if(leftLayout!=null)leftLayout.setVisibility(View.VISIBLE);
   if(rightLayout!=null)rightLayout.setVisibility(View.VISIBLE);
   if(videoContainer!=null) videoContainer.setVisibility(View.VISIBLE);
   if(videoView!=null) videoView.setVisibility(View.VISIBLE);
          ViewGroup.LayoutParams svp = savedContainerParams==null?
        		  videoContainer.getLayoutParams():
        			  savedContainerParams;
          videoContainer.setLayoutParams(svp);
          ViewGroup.LayoutParams params = savedVideoParams==null?
        		  videoView.getLayoutParams():
        			  savedVideoParams;
         videoView.setLayoutParams(params);
         videoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.videoview_bg));
         ArrayAdapter adapter = (ArrayAdapter)gridView.getAdapter();
         if(adapter!=null){
        	 adapter.notifyDataSetChanged();
         }
         gridView.setSelection(selectedIndex);
         isPlaying = true;
         videoView.start(); 
         playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
         // Posted only when none is queued, so progress updates never run twice at once.
         if(!messageHandler.hasMessages(MSG_PROGRESS_UPDATE)){
        	 messageHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE); 
         }
         if(focusOnGrid){
        	 gridView.requestFocus(selectedIndex);
         }else{
        	 videoView.requestFocus();
         }
         focusOnGrid = false;
        }else{
       	 // Entering fullscreen shows the controls but schedules hiding only while the video plays,
       	 // so a paused video keeps its controls on screen.
       	 showControls();
       	 
       		if(hintView!=null) hintView.setVisibility(View.GONE);
       		 if (videoView.isPlaying()) 
                 scheduleHideControls();
       		 findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
       		if(topLayout!=null) topLayout.setVisibility(View.GONE);
       		if(leftLayout!=null)leftLayout.setVisibility(View.GONE);
       		if(rightLayout!=null)rightLayout.setVisibility(View.GONE);
       		  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
       	       videoContainer.setLayoutParams(params);  
       	       if(videoContainer!=null) videoContainer.setVisibility(View.VISIBLE);
               int mWidth = screenWidth;
   	         int mHeight =screenHeight;
      
               // With isDefaultScreen set, the size stays at the full screen. Otherwise the video
               // keeps its ratio, as in setVideoScale; for example, a 1280x720 video on a
               // 1920x1080 screen gives 1920*720/1280 = 1080, filling the screen.
               if (isDefaultScreen) {
            fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
            } else {
            fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
            
            if(w>0&&h>0){
                  if(w * mHeight >= mWidth * h){
                 	 mHeight = mWidth * h / w;
                  }else if(w * mHeight < mWidth * h){
                 	 mWidth =  mHeight * w / h;
                  }
            }
            }
            Logger.debug(TAG, "mWidth="+mWidth+"mHeight="+mHeight);
            params = new RelativeLayout.LayoutParams(mWidth,mHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
       		videoView.setLayoutParams(params);
       		 if(videoView!=null) videoView.setVisibility(View.VISIBLE);
       		videoView.setBackgroundDrawable(null);
       		videoView.clearFocus();
   	   
        }
    }
  /**
   * Cancels any pending hide message first so a later timer does not act on the new state. The
   * controller becomes INVISIBLE and keeps its space, while the title bar becomes GONE.
   */
  final void hideControls(){

      messageHandler.removeMessages(MSG_HIDE_CONTROLS);
      if(controllerLayout!=null){
        controllerLayout.setVisibility(View.INVISIBLE);
      }
      if (titleBar != null) {
      	  titleBar.setVisibility(View.GONE);
         }
    }
  /**
   * Focus goes to the play button so the next remote keys land on the controller.
   */
  final void showControls(){
      if(controllerLayout!=null){
          controllerLayout.setVisibility(View.VISIBLE);
          playButton.requestFocus();
          }
      if (titleBar != null) {
       	  titleBar.setVisibility(View.VISIBLE);
          }
    }
  
    /**
     * Replaces any pending hide with a new one 5000 ms from now, so the controls disappear five
     * seconds after the last call.
     */
    final void scheduleHideControls() {
        messageHandler.removeMessages(MSG_HIDE_CONTROLS);
        Message hideMessage = messageHandler.obtainMessage(MSG_HIDE_CONTROLS);
        messageHandler.sendMessageDelayed(hideMessage, 5000);
    }

    /**
     * Its message 0 is posted one second after the last volume key.
     */
    private Handler keyHandler = new  LoadingHideHandler(this);
    /**
     * resetBufferingRetry sets this back to 0.
     */
    int bufferingRetry = 0;
    int tempCount = 0;
    int maxRetries = 10;
    /**
     * Plays the given entry from the beginning of the current item.
     */
    public final void playEpisode(int episode) {
        episodeIndex = episode;
        resumePosition = 0;
        startPlayback(episodeIndex);
    }

    /**
     * Advances to the next grid row. For example, with selectedIndex 4 and 10 rows, row 5 plays.
     * Once the index reaches the row count, it clicks the next channel instead, wrapping from the
     * last to the first; with no channel child it only shows the "end" toast. needsReferer is set
     * first so the new item's address is resolved again.
     */
    public final void playNext() {
    	needsReferer = true;
    	messageHandler.removeMessages(MSG_PROGRESS_UPDATE);
        resumePosition = 0;
        selectedIndex=selectedIndex+1;
        int count = gridView.getAdapter().getCount();
        if(selectedIndex<count&&selectedIndex>0){
        	currentItem =(VideoItem) gridView.getAdapter().getItem(selectedIndex);
        	showToast("即将播放下一个视频");
        	if(isFullScreen){
        		showControls();
        		scheduleHideControls();
        	}
        	startPlayback(0);
            updateItemInfo(currentItem);
        }else if(channelList!=null){
        	int index = channelIndex+1;
        	if(index>=channelList.getChildCount()||index<0){
            	index =0;
            }
        	 View childView =  channelList.getChildAt(index);
        	 if(childView!=null){
        		 showToast("即将播放下一个列表");
        		 childView.performClick();
        	 }else{
        		 showToast("播放至最后");
        	 }
        }
        // The adapter is refreshed so the "now playing" highlight moves. The selection is moved
        // only when the grid lacks focus or forceSelect is set, so a user browsing the grid keeps
        // their position.
        ArrayAdapter adapter = (ArrayAdapter)gridView.getAdapter();
        if(adapter!=null){
       	 adapter.notifyDataSetChanged();
        }
       if(!gridView.isFocused()||forceSelect){
        gridView.setSelection(selectedIndex);  
       }
    }
    /**
     * Goes through messageHandler as MSG_SHOW_TOAST with the text in obj, which makes it usable
     * from worker threads.
     */
    public final void showToast(final String msg){
      	  Message  toastMessage = messageHandler.obtainMessage();
   	      toastMessage.what = MSG_SHOW_TOAST;
   	      toastMessage.obj =msg;
        toastMessage.sendToTarget();
    }
    
    /**
     * Shows the buffering panel, then either resolves the item's referer or plays an entry of
     * sources. A blank referer only shows a toast. Any exception, such as a null currentItem, is
     * printed and playback is not started.
     */
    public final void startPlayback(int episode) {
    	isPlaying = true;
     	LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
		if (loadingLayout!=null) {
			loadingLayout.setVisibility(View.VISIBLE);
			ProgressBar loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
			if (loadingProgress != null) {
				loadingProgress.setVisibility(View.VISIBLE);
			}
			if (resourceNameView != null) {
				videoView.getBufferPercentage();
				resourceNameView.setText("缓冲...");
			}
		}
        try {
            String referer = currentItem.getReferer();
            if(referer == null || referer.trim().length() == 0) {
            	showToast("无法获取播放地址");
            } else {
                Logger.debug(TAG, "referer = " + referer);
                
                // The dialog runs UrlResolveTask with the referer and episode. RealUrlCallback
                // receives the result and ErrorCallback receives failures.
                if(needsReferer) {
                    ActionDialog loader = new ActionDialog(context);

                    loader.setTask(new UrlResolveTask(this, referer, episode));
                    loader.setCallback(new RealUrlCallback(this, episode));
                    loader.setErrorCallback(new ErrorCallback(this));
                    loader.start();
                } else {
                    if(sources == null || sources.size() == 0) {
                        return;
                    }
                    // Out-of-range episodes fall back to entry 0; for example, episode 5 with 3
                    // sources plays entry 0.
                    int indexNumber = (episode > 0 && episode < sources.size()) ? episode  : 0 ;
                	String subject ="";
                	   // The "title/共N节" prefix appears only when there is more than one entry.
                	   // The item title follows, or else the first 40 characters of the content
                	   // followed by "...".
                	   if(sources.size()>1){
                           subject = sources.get(indexNumber).title+"/共"+sources.size()+"节";
                       }
                	   
                	   String title = currentItem.getTitle();
            	       if(title!=null&&title.trim().length()!=0){
            	   	       subject+=" "+(currentItem==null? "":currentItem.getTitle());	
            	       }else if(currentItem!=null){
            	       	String content =currentItem.getContent();
            	   	    if(content!=null&&content.length()>40){
            	   	    	content= content.substring(0, 40);
            	   	    }
            	   	   subject+=" "+content+"...";
            	       }
                   	subjectView.setText(Html.fromHtml(subject)); 
                    // A null subtitle leaves urlView showing whatever text it had before.
                    if(sources.get(indexNumber).subtitle!=null){
                        urlView.setText(Html.fromHtml(sources.get(indexNumber).subtitle));
                    }
                   
                    String targetUrl =   sources.get(indexNumber).url;
                    Logger.debug(TAG, "loading real url -- " + targetUrl);
                    videoView.setVideoURI(Uri.parse(targetUrl));
                    episodeIndex = episode;
                    // The seek is issued right after setVideoURI and before start, so a saved
                    // position is honored when the same item is played again.
                    if (resumePosition > 0) {
                        videoView.seekTo(resumePosition);
                    }
                    else {
                        resumePosition = 0;
                    }
                    if(isPlaying) videoView.start();
                }
              
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
  
   

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = gestureDetector.onTouchEvent(event);
        Logger.debug(TAG, "gesture result is " + result);
        if (!result) {
            return super.onTouchEvent(event);
        }
        else {
            return result;
        }
    }
   
   
}
