/*
 * A full-screen TV activity that plays an hourly schedule of music videos. On resume it fetches
 * the program list on a worker thread and shows it in a side list that hides itself after a delay.
 * It plays the chosen program's current item in a VideoView: loadCurrentProgram starts a worker
 * for the item's referer, and playStream either hands URL loading to an ActionDialog chain or
 * resolves the stream's redirect itself. State such as programs, currentProgram, currentItem,
 * currentIndex and playedTime is shared by these steps and by the listener and handler objects
 * built with this activity. onPause clears programs, so the next onResume loads the list again.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.AssetList;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.DateFormatter;
import com.allavel.common.util.NetworkUtil;
import com.allavel.videoplayer.VideoView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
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

public class KSMVActivity extends BaseActivity {
	private final String tag = "KSMVActivity";
	/**
	 * Kept as a field so dialogs, adapters and analytics calls can use the activity where a
	 * Context is needed.
	 */
	Context 		context = this;
	VideoView 		videoView = null;
	private GestureDetector gestureDetector = null;
	
	/**
	 * Candidate streams for the current source; playStream plays one by index, and playItem resets
	 * out-of-range positions to 0 before using this list.
	 */
	public LinkedList<StreamEntry> 	streams = new LinkedList<StreamEntry>();
	CharSequence	[] 	dialogItems = null;
	boolean 	fullScreen = false;
	boolean		autoPlay = true;
	VideoInfo	currentSource = null;
	boolean		urlResolving = false;
	boolean 	playEnabled = true;
	boolean 	networkError = false;

	/**
	 * Static and normalized in onCreate so width is always the longer side: a 720x1280 reading
	 * becomes 1280x720.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	
	private final int stateIdle = 0;
	private final int stateLoading = 1;
	private final int statePlaying = 2;
	private final int stateError = 3;
	/**
	 * Message codes for messageHandler: showStatus posts messageStatus with the text in obj.
	 * Elsewhere the code uses codes 0 and 1 as well, and scheduleHideList posts code 1.
	 */
	private final int messageStatus = 9;
	private final int messageHint = 10;
	
	/**
	 * Set by playStream to the position it was asked for, even when it clamped the list index to
	 * 0.
	 */
	int	playIndex = -1;
	
	private TextView	subjectNameView = null;
	TextView subjectTimeView = null;
	TextView playHintView = null;
	TextView resourceNameView = null;
	
	/**
	 * Playback position in milliseconds, saved in onPause and restored by playStream's seek;
	 * playItem, playNextItem and stopPlayback reset it to 0 so the next stream starts from the
	 * beginning.
	 */
	int	playedTime = 0;
	
	SiteConfigManager	mediaSettings = null;
	
	List<AssetList> programs = null;
	AssetList	currentProgram = null;
	AssetList.AssetListItem currentItem = null;
	
	/**
	 * Row that showProgramList focuses and selects each time it rebuilds the list.
	 */
	int focusPosition = 0;
	/**
	 * Index into currentProgram's items; playNextItem advances it and wraps it around.
	 */
	int currentIndex = 0;
	// programs to try before giving up (set with the list, capped at maxRetries) and failures so far
	int retryCount = 0;
	int maxRetries = 10;
	int errorCount = 0;
	/**
	 * Row whose hint gets the icon background in ProgramAdapter; updateBottomImage shows the
	 * disabled image when this is the last row.
	 */
	int appointmentIndex = 0;
	/**
	 * Read from the launching intent, and again in onNewIntent; -1 when the extra is absent.
	 */
	private int appointmentTime = -1;
	boolean needsReload = true;
	boolean allowSwitch = true;
	private View bottomImage = null;
	private RelativeLayout listViewLayout = null;
	ListView listView = null;
	LinearLayout loadingLayout = null;
	
	private AudioManager audioManager;
	/**
	 * Music-stream volume read at the start of each adjustVolume call; negative readings are
	 * raised to 0.
	 */
	private int savedVolume = -1;
	View volumeBrightnessPanel;
	private ImageView operationBackground;
	private ImageView operationPercent;
	private int maxVolume;
	
	/**
	 * Up and down keys replace this handler's pending message 0 with one due 1000 ms later, so it
	 * fires one second after the last volume key press.
	 */
	private Handler keyHandler = new VolumeHideHandler(this);
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Binds views, fixes the screen size, applies the stored scale mode and registers the
        // player and list listeners. Each listener receives this activity. Playback does not start
        // here; onResume triggers the list load that leads to it.
        super.onCreate(savedInstanceState);
        Logger.debug(tag, "onCreate");
		setContentView(R.layout.ksmv_activity);

		listViewLayout = (RelativeLayout)findViewById(R.id.ksmv_listview_rl);
		listView = (ListView)findViewById(R.id.ksmv_listview);
		videoView = (VideoView) findViewById(R.id.VideoView01);
		subjectNameView = (TextView)findViewById(R.id.video_subject_name);
		subjectTimeView = (TextView)findViewById(R.id.video_subject_time);
		playHintView = (TextView)findViewById(R.id.playhint_tv);
		loadingLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
		resourceNameView = (TextView)findViewById(R.id.request_resourcename);
		bottomImage = findViewById(R.id.listview_bottom_img);
		
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		// The scaling code assumes landscape, so the dimensions are swapped when the display
		// reports portrait.
		if(screenHeight>screenWidth) {
			int tmp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tmp;
		}
		
		if(videoView!=null) {
			
			// Mode 0 stretches the video to the whole screen; mode 1 fits it while keeping its
			// aspect ratio.
			if(AppSettings.isFullscreenEnabled(context)) {
				applyVideoScale(0);
			} else {
				applyVideoScale(1);
			}
		}
		
		gestureDetector = new GestureDetector(new MvGestureListener(this));
        videoView.setOnPreparedListener(new MvPreparedListener(this));
        videoView.setOnSeekCompleteListener(new MvSeekCompleteListener(this));
        videoView.setMySizeChangeLinstener(new MvSizeChangeListener(this));
		videoView.setOnErrorListener(new MvErrorListener(this));
		videoView.setOnCompletionListener(new MvCompletionListener(this));
  		
        // Hides the status bar so the video area matches the measured display size.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        volumeBrightnessPanel = (View) findViewById(R.id.operation_volume_brightness);
		operationBackground = (ImageView) findViewById(R.id.operation_bg);
		operationPercent = (ImageView) findViewById(R.id.operation_percent);

		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		
		appointmentTime = getIntent().getIntExtra("appointmentTime", -1);
		
		listView.setOnItemSelectedListener(new MvItemSelectedListener(this));
		listView.setOnItemClickListener(new MvItemClickListener(this));
				
		// Analytics errors are caught so that they cannot abort onCreate; the begun event is ended
		// in onDestroy.
		try {
			MobclickAgent.onEvent(this, "channel_btn_click", "yinyuehui");
			MobclickAgent.onEventBegin(context, "yinyuehui_play");
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Clearing programs makes the following onResume, which Android runs after onNewIntent,
		// fetch the list again for the new appointmentTime.
		Logger.info(tag, "handling new Intent");

		appointmentTime = intent.getIntExtra("appointmentTime", -1);
		autoPlay = true;
		programs = null;
		currentProgram = null;
		currentItem = null;
	}
	
	/**
	 * Receives UI messages posted by showStatus and scheduleHideList; onPause, onDestroy,
	 * showNetworkError and the back key remove its pending message 0.
	 */
	Handler messageHandler = new MvHandler(this);
	
	/**
	 * Also saves the mode as the full-screen preference. In mode 1 on a 1280x720 screen, a 640x480
	 * video gives 640*720=460800 < 1280*480=614400, so width = 720*640/480 = 960 and the view
	 * becomes 960x720. A 1920x800 video gives height = 1280*800/1920 = 533 (integer division).
	 * Until the video size is known (0), the full screen size is used.
	 */
	final void applyVideoScale(int mode) {
		switch(mode) {
		case 0:
			setFullScreenPreference(true);
			Logger.info(tag, "setting video scale to screenWidth:" + screenWidth + " screenHeight: " + screenHeight);
			videoView.setFullScreen(true);
			videoView.setVideoScale(screenWidth, screenHeight);
			break;
		case 1:
			{
				setFullScreenPreference(false);
				int videoWidth = videoView.getVideoWidth();
				int videoHeight = videoView.getVideoHeight();
				int width = screenWidth;
				int height = screenHeight;
				// fit the video into the screen keeping its aspect ratio
				if(videoWidth > 0 && videoHeight > 0) {
					if(videoWidth * height >= width * videoHeight) {
						height = width * videoHeight / videoWidth;
					} else if(videoWidth * height < width * videoHeight) {
						width = height * videoWidth / videoHeight;
					}
				}
				Logger.info(tag, "setting video scale to mWidth: " + width + " mHeight: " + height);
				videoView.setFullScreen(false);
				videoView.setVideoScale(width, height);
				break;
			}
		default:
			break;
		}
	}
	
	/**
	 * Replaces any pending code-1 message with one due in 5000 ms, so each call restarts the delay
	 * rather than stacking timers.
	 */
	void scheduleHideList() {
		messageHandler.removeMessages(1);
		messageHandler.sendEmptyMessageDelayed(1, 5000);
	}
	
	void hideProgramList() {
		if(listViewLayout!=null) {
			listViewLayout.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * Only posts a message, so worker threads can report status without touching views themselves.
	 */
	final void showStatus(String status) {
		// send message to update view
		Message updateUI = Message.obtain(messageHandler);				
		updateUI.what = messageStatus;
		updateUI.obj = status;
		updateUI.sendToTarget();
	}
	
	/**
	 * Does nothing until a non-empty list is loaded. Otherwise it builds a fresh adapter on every
	 * call, restores the focused row, refreshes the bottom image and restarts the auto-hide timer.
	 */
	private void showProgramList() {		
		if( programs == null || programs.size() == 0) {
			return;
		}
						
		if(listViewLayout == null) {
			return;
		}
						
		listViewLayout.bringToFront();
		listViewLayout.setVisibility(View.VISIBLE);
		if(listView != null && programs != null) {
			final ProgramAdapter adapter = new ProgramAdapter(
												context,
												R.layout.ksmv_listview_item,
												programs);

			listView.setAdapter(adapter);
			listView.requestFocus(focusPosition);
			listView.setSelection(focusPosition);
			
			updateBottomImage();
		}
		
		scheduleHideList();
	}
	
	
	/**
	 * With 24 rows, the disabled image is chosen only when appointmentIndex is 23; any other value
	 * gets the normal image.
	 */
	final void updateBottomImage() {
		ProgramAdapter adapter = (ProgramAdapter)(listView.getAdapter());
		if(adapter != null) {
			final int count = adapter.getCount();
			View moreView = findViewById(R.id.listview_bottom_img_rl);
			ImageView bottomImage = (ImageView)findViewById(R.id.listview_bottom_img);
			if(appointmentIndex == count-1) {
				if(moreView != null) {
					bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.ksmv_more1_disable));
				}
			} else {
				if(bottomImage != null) {
					bottomImage.setImageDrawable(getResources().getDrawable(R.drawable.ksmv_more1));
				}
			}
		}
	}
	
	// picks the entry matching the current minute of the hour
	static int getMVContentPosition(int count) {
		int position;
		if(count == 0) {
			position = 0;
		} else {
			try {
				// The minute is scaled onto the entries: at minute 45 with 8 entries, 45/60*8 =
				// 6.0 gives 6; at minute 59, 7.87 truncates to 7. The clamp keeps the result at
				// most count-1, and an unparsable minute falls back to 0.
				double offset = Double.parseDouble(DateFormatter.format(new Date(), "mm")) / 60.0 * count;
				Logger.info("KSMVActivity", "getMVContentPosition=" + (int) offset);
				position = (int) (offset >= count ? count - 1 : offset);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				position = 0;
			}
		}
		return position;
	}
	
	/**
	 * Keeps its own reference to the list it is given and reads size and items from it, so the
	 * list passed in must be an ArrayList or the cast in the constructor fails.
	 */
	final class ProgramAdapter extends ArrayAdapter {

		private ArrayList<AssetList> programs;
		public ProgramAdapter(Context context, int textViewResourceId,
				List<AssetList> objects) {
			super(context, textViewResourceId, objects);
			programs = (ArrayList<AssetList>) objects;
		}

		@Override
		public final void clear() {
			super.clear();
			programs.clear();
		}
		
		@Override
		public final int getCount() {
			return this.programs.size();
		}
		 
		@Override
		public final Object getItem(int position) {
			return programs.get(position);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			 final View root;
			 if (convertView == null) {
				 final LayoutInflater inflater = getLayoutInflater();
				 root = inflater.inflate(R.layout.ksmv_listview_item, null);
			 } else {
				 root = convertView;
			 }
			 
			 final AssetList item = programs.get(position);
             if (item != null) {
            	 final TextView timeTextView = (TextView) root.findViewById(R.id.item_time_tv);
            	 final TextView nameTextView = (TextView) root.findViewById(R.id.item_name_tv);
            	 final TextView hintTextView = (TextView) root.findViewById(R.id.item_hint_tv);
            	 final View currentRl =  root.findViewById(R.id.item_current_rl);
            	 
            	 if(timeTextView != null) {
            		 int position_time = item.getHour();
            		 // Pads single-digit hours: 7 becomes "07:00", 15 becomes "15:00".
            		 String time_text = position_time <= 9 ? ("0" + position_time + ":00") : position_time + ":00";
            		 timeTextView.setText(time_text);
            	 }
            	 
            	 if(currentProgram != null) {
            		 if(item.getHour() == currentProgram.getHour()) {
            			 if(currentRl != null) {
            				 currentRl.setVisibility(View.VISIBLE);
            			 }
            			            			 
            			 final ImageView playImageView = (ImageView)root.findViewById(R.id.play_img);
            			 if( playImageView != null) {
            				 playImageView.setImageDrawable(getResources().getDrawable(R.drawable.ksmv_play));
            			 }
            			 
            			 final TextView currentNameTextview = (TextView) root
 								.findViewById(R.id.item_currentname_tv);
						 if (currentNameTextview != null) {
							 // Shows the item's name only when this row's id equals currentItem's
							 // id and the name is not blank; otherwise a placeholder text is
							 // shown.
							 if (currentItem == null || item.getId() != currentItem.getId()) {
								 currentNameTextview.setText("-暂无MV内容-");
							 } else {	 
								 String currentName = currentItem.getName();			 									 
								 currentNameTextview.setText(currentName == null || currentName.trim().length() == 0 ? "-暂无MV内容-" : currentName);
							 }
            			 }
            			 
            			 if(timeTextView != null) {
            				 timeTextView.setTextColor(Color.parseColor("#cc6600"));
            			 }
            			 
            			 if(nameTextView != null) {
            				 String nameText = item.getTitle();
            				 nameTextView.setText(nameText == null || nameText.trim().length() == 0 ? "--" : nameText);
            				 nameTextView.setTextColor(Color.parseColor("#cc6600"));
            			 }
            			 
            			 // The appointmentIndex row gets the icon-backed hint in white; the
            			 // current row otherwise gets a plain hint in the highlight color.
            			 if(appointmentIndex == position) {
           					 if( hintTextView != null) {
           						hintTextView.setVisibility(View.VISIBLE);
           						hintTextView.setText("从头播");
           						hintTextView.setTextColor(Color.WHITE);
           						hintTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksmv_yuyue_icon));
           					 }
            			 } else {
            				 if(hintTextView != null) {
            					 hintTextView.setVisibility(View.VISIBLE);
            					 hintTextView.setText("正在播放");
            					 hintTextView.setTextColor(Color.parseColor("#cc6600"));
            					 hintTextView.setBackgroundDrawable(null);
            				 }
            			 }
            		 } else {
            			 if(currentRl != null) {
            				 currentRl.setVisibility(View.GONE);
            			 }
          							 
            			 if(timeTextView != null) {
            				 timeTextView.setTextColor(Color.WHITE);
         				 }
            			 
            			 if(nameTextView != null) {
            				 String nameText = item.getTitle();
            				 nameTextView.setText(nameText == null || nameText.trim().length() == 0 ? "--" : nameText);
            				 nameTextView.setTextColor(Color.WHITE);
            			 }
            			 
            			 // Rows after the current hour and rows before it get different hint
            			 // texts, but only when they are appointmentIndex; other rows get an empty
            			 // hint with no background.
            			 if(item.getHour() > currentProgram.getHour()) {
            				 if(appointmentIndex == position) {
                				 if( hintTextView != null) {
                					 hintTextView.setVisibility(View.VISIBLE);
                					 hintTextView.setText("抢先看");
                					 hintTextView.setTextColor(Color.WHITE);
                					 hintTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksmv_yuyue_icon));
                				 }
            				 } else {           						 
	           					 if( hintTextView != null) {
	            					hintTextView.setVisibility(View.VISIBLE);
	           						hintTextView.setText("");
	            					hintTextView.setBackgroundDrawable(null);
	           					 }  			            					 
            				 }       					 
            			 } else if(item.getHour() < currentProgram.getHour()) {
            				 if( appointmentIndex == position) {
                				 if( hintTextView != null) {
                					 hintTextView.setVisibility(View.VISIBLE);
                					 hintTextView.setText("可回看");
                					 hintTextView.setTextColor(Color.WHITE);
                					 hintTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksmv_yuyue_icon));
                				 } 
            				 } else {
            					 if( hintTextView != null) {
	            					hintTextView.setVisibility(View.VISIBLE);
	           						hintTextView.setText("");
	            					hintTextView.setBackgroundDrawable(null);
            					 }  
            				 }
            			 } else {
            				 if( hintTextView != null) {
            					hintTextView.setVisibility(View.VISIBLE);
            					hintTextView.setTextColor(Color.WHITE);
           						hintTextView.setText("");
            					hintTextView.setBackgroundDrawable(null);
            				}
            			 }
            		 }
            	 }           	 
             }
             
			return root;
		}
	 }
	
	/**
	 * Offers a single negative button, whose action is left to ReturnClickListener.
	 */
	final void showUnplayableDialog() {
		new AlertDialog.Builder(context)
			.setMessage("当前列表无法正常播放， 请切换其他列表！")
			.setNegativeButton("返回", new ReturnClickListener(this))
			.setTitle("快手提示")
			.show();
	}
	
    /**
     * Updates the field and persists the flag in the app defaults under the key from the string
     * resources.
     */
    private void setFullScreenPreference(boolean fs) {
    	fullScreen = fs;
    	AppSettings.setDefaultBoolean(
    		getApplication(),
    		getString(R.string.setting_videoplayer_fullscreen_key),
    		fullScreen
    	);
    }
   
	/**
	 * Holds one playable stream. The constructor copies its strings, so name and url must be
	 * non-null (new String(null) throws), while referer may be null.
	 */
	public final class StreamEntry implements Cloneable {
		final String name;
		final String url;
		final String referer;
			
		public StreamEntry(String name, String url, String referer) {
			this.name = new String(name);
			this.url = new String(url);
			if(referer!=null)
				this.referer = new String(referer);
			else
				this.referer = null;
		}
		
		@Override
		public final Object clone() {
		     Object o = null;
		     try {
		         o = super.clone();
		     } catch(CloneNotSupportedException e) {
		         e.printStackTrace();
		     }
		     return o;
		}
	}	
	
	@Override
	protected void onDestroy() {
		// Pending messages 0 and 1 are removed so that no delayed handler work touches views after
		// the activity is gone.
		Logger.debug(tag, "onDestroy");
		messageHandler.removeMessages(0);
		messageHandler.removeMessages(1);
		if(videoView!=null)
			videoView.release();
		super.onDestroy();
		try {
			MobclickAgent.onEventEnd(context, "yinyuehui_play");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// Saves the position and clears programs so onResume reloads the list. Errors are caught
		// so that super.onPause, which Android requires, always runs.
		Logger.debug(tag, "onPause ");
		try {	
			if(playHintView != null) {
				playHintView.setText("");
			}

			autoPlay = false;
			playedTime = videoView.getCurrentPosition();
			videoView.pause();
			programs = null;
			Logger.debug(tag, "onPause --playedTime" + playedTime);
			messageHandler.removeMessages(0);
			hideProgramList();
	
		} catch(Exception e) {
			e.printStackTrace();
		}	
		super.onPause();


	}

	@Override
	protected void onResume() {
		// Shows the preparing text and spinner first. The list is fetched with begintime 0 only
		// when programs is null, which holds on first start and after onPause or onNewIntent.
		super.onResume();
		
		Logger.debug(tag, "onResume");
		LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
		TextView request_resourcename = (TextView) findViewById(R.id.request_resourcename);
		if (request_resourcename != null) {
			request_resourcename.setText("正在准备播放");
		}
	
		if (loadingLayout != null)
			loadingLayout.setVisibility(LinearLayout.VISIBLE);
		
		if(programs == null) { 	
			final String url = CommonUtil.replaceAllLiteral(ApiUrls.mvProgramListUrl, "{begintime}", "0");
		
			loadProgramList(url);
		}
	}

	final void loadProgramList( final String url) {
		// Network access runs on a new thread each call, since Android forbids network I/O on the
		// main thread; an offline device gets the error screen instead.
		if(!NetworkUtil.isNetworkAvailable(getApplication())) {
			showNetworkError();
			return;
		}
	
		new Thread(new ProgramListLoader(this, url)).start();
	}
	
	final void showNetworkError() {
		// Stops playback by releasing the player and shows the refresh button. The button gets
		// focus so a D-pad press reaches its listener, which is set again on each call.
		showStatus(getString(R.string.network_problem));
		messageHandler.removeMessages(0);
		
		if(loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
		}
		
		if(videoView != null) {
			videoView.release();
		}
		
		if(playHintView != null) {
			playHintView.setText("");
		}
		
		View refreshButton = findViewById(R.id.refresh_btn);
		if(refreshButton != null) {
			refreshButton.setVisibility(View.VISIBLE);
			hideProgramList();
			refreshButton.requestFocus();
			refreshButton.requestFocusFromTouch();
			refreshButton.setOnClickListener(new RefreshClickListener(this));
		}
	}
	
	final void loadCurrentProgram() {
		
		if(!NetworkUtil.isNetworkAvailable(getApplication())) {
			showNetworkError();
			return;
		} 

		final LinearLayout loadingLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
		final TextView resourceNameView = (TextView)findViewById(R.id.request_resourcename);

		final AssetList.AssetListItem currentProgram = this.currentItem;
		if( currentProgram == null) {
			showNoMvMessage();
			return;
		}
		
		final String referer = currentProgram.getReferer();
		if(referer == null || referer.length() == 0) {
			showNoMvMessage();
			return;
		}
		
		Logger.info(tag,"referer==" + referer);
		
        new Thread(new MvLoadRunnable(this,resourceNameView, loadingLayout, referer)).start();
	}
	
	// moves on to the next MV of the current program, wrapping around at the end
	final void playNextItem() {
		// With 3 items and currentIndex 2, the index becomes 3 and wraps to 0. The adapter is
		// notified so the current row's name follows the new item. If currentProgram is null,
		// nothing happens.
		playedTime = 0;
		if(currentProgram != null) {
			List<AssetList.AssetListItem> items = currentProgram.getItems();
			if(items != null && items.size() != 0) {
				currentIndex++;
				if(currentIndex >= items.size()) {
					currentIndex = 0;
				}
				if(currentIndex < items.size()) {
					currentItem = items.get(currentIndex);
					loadCurrentProgram();
					ArrayAdapter adapter = (ArrayAdapter) listView.getAdapter();
					if(adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				showNoMvMessage();
			}
		}
	}
	
	final void stopPlayback() {
		// Only forgets the saved position, so the next playStream starts from the beginning
		// instead of seeking.
		playedTime = 0;
	}
	
	final void showNoMvMessage() {
		// Reuses the loading panel to show the message and keeps it visible, so the spinner area
		// doubles as the empty-state display.
		final LinearLayout loadingLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
		final TextView resourceNameView = (TextView)findViewById(R.id.request_resourcename);
		
		if(resourceNameView != null) {
			resourceNameView.setText("当前时间段暂无MV直播！");
		}
		
		if(loadingLayout != null) {		
			loadingLayout.setVisibility(LinearLayout.VISIBLE);
		}
	}
	 
	/**
	 * For network URLs it sends a GET with browser-like headers and the source's referer and waits
	 * for the response. It then rebuilds the address from the final request and target host stored
	 * in the HttpContext, as host URI plus request URI. Non-network URLs, and any failure while
	 * reading those attributes, leave the original url as the result.
	 */
	private String resolveRedirectedUrl(String url, VideoInfo mvInfo) {
		 String mstUrl = url;
		 
			// get real URL of flv if it is redirected
			if( URLUtil.isNetworkUrl(url)) {
				
				String referer = mvInfo.getReferer();
				
				// Video type 1 skips resolution and the URL is used as given. Note that mvInfo is
				// already dereferenced above, so it must not be null.
				if(mvInfo == null || mvInfo.getVideoType() != 1) {
					
					DefaultHttpClient client = new DefaultHttpClient();  
					HttpGet get = new HttpGet(url); 
					
					HttpContext context = new BasicHttpContext(); 
					get.setHeader("Accept", "*/*");
					get.setHeader("Accept-Encoding", "gzip, deflate");
					get.setHeader("Accept-Language", "zh-cn");
					
					if ( referer!=null ) {
						Logger.info("KSMVActivity", "setting referer in getRedirectedUrl " + referer);
						get.setHeader("Referer", referer);
					}
					 
					get.setHeader("User-Agent",
							"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
					 
					HttpResponse response;
					try {
							response = client.execute(get, context);
							Logger.info("KSMVActivity", "content type is " + response.getEntity().getContentType());
							Logger.info("KSMVActivity", "status is " + response.getStatusLine().toString());
					} catch (ClientProtocolException e) { 
						// Request failures only set networkError; the code after this still tries
						// to read the context attributes.
						networkError = true;
						e.printStackTrace(); 
					} catch (IOException e) {
						networkError = true;
						e.printStackTrace();
					}
					
					try {
						HttpUriRequest currentReq  = (HttpUriRequest)context.getAttribute("http.request"); 
						HttpHost currentHost = (HttpHost)context.getAttribute("http.target_host");
						 
						String flvInfo = currentHost.toURI() + currentReq.getURI();
						
						if( flvInfo != null ) {
							// got real streaming server
							Logger.info("KSMVActivity", "real flv is at " + flvInfo);
							mstUrl = flvInfo;
						}
						
					} catch (Exception e) {
						
					}
				
				}
			}
			 
			return mstUrl;
	}
	 
	 public final void playItem(int position) {	
		 // Any position outside streams becomes 0; e.g. -1 or 5 with 3 streams plays entry 0 from
		 // the start.
		 if( position < 0 || position >= streams.size() ) {
			 position = 0;
		 }
		 
		 playedTime = 0;
		 autoPlay = true;
		 urlResolving = false;
		 playStream(position);
	 }

	 
	public final void playStream(int position) {
		// Play video
		autoPlay = true;
		urlResolving = false;
		
		LinearLayout loadingLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
		if( loadingLayout != null ) {
			loadingLayout.setVisibility(LinearLayout.VISIBLE);
		}
		
		try {	
			if( currentSource !=null && currentItem != null ) {
								
				// A non-negative valid resolves the URL asynchronously through dialog
				// callbacks; otherwise the URL is taken from the already known streams.
				if(currentSource.getValid() >= 0) {
					ActionDialog actionDialog = new ActionDialog(context);
					actionDialog.add(new MvUrlLoader(this, position));
					actionDialog.add(new RealUrlCallback(this, position));
					actionDialog.add(new MvLoadFailedCallback(this));
					actionDialog.start();
					
				} else if(streams != null && streams.size() !=0) {			
	
					// Guards the list index separately: position 5 with 3 streams reads entry 0.
					int index = position > 0 && position < streams.size() ? position : 0;
	
					final StreamEntry firstEntry = streams.get(index);
					String realUrl = resolveRedirectedUrl( firstEntry.url, currentSource);
	
					Logger.info(tag, "loading real url -- " + realUrl);		
	
					// Load real video stream URL
					videoView.setVideoURI(Uri.parse(realUrl));
				
					playIndex = position;
				
					// Seeks only when the saved position lies within the duration; e.g. 30000 ms
					// in a 240000 ms video resumes there. Otherwise the saved value is dropped.
					if(playedTime>0 && playedTime<=videoView.getDuration()) {
						videoView.seekTo(playedTime);
					} else {
						playedTime = 0;
					}
				
					if( autoPlay ) {
						videoView.start();
					
						if(playHintView != null && currentItem != null) {
							playHintView.setText("正在播放：" + currentItem.getName());
						}
					}
	
				} 
			}						
		} catch(Exception e) {
			e.printStackTrace();
		}		
	}
	
	int mTouchStartX = 0;
	int mTouchStartY = 0;

	int savedVolumeTime = 10;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if( programs == null) {
			return super.onKeyDown(keyCode, msg);
		}
		
		switch(keyCode) {		
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if( listViewLayout != null && listViewLayout.getVisibility() == View.VISIBLE) {
				hideProgramList();
			} else if(listViewLayout != null && listViewLayout.getVisibility() != View.VISIBLE) {
				showProgramList();
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if(listViewLayout != null && listViewLayout.getVisibility() != View.VISIBLE) {
				showProgramList();
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			if( listViewLayout != null && listViewLayout.getVisibility() != View.VISIBLE) {
				keyHandler.removeMessages(0);
				keyHandler.sendEmptyMessageDelayed(0, 1000);
				// A step is a tenth of maxVolume, truncated in adjustVolume: with 15 levels, 1.5
				// becomes one level up or down.
				adjustVolume(1.0f / 10);
			}
			return true;				
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if( listViewLayout != null && listViewLayout.getVisibility() != View.VISIBLE) {
				keyHandler.removeMessages(0);
				keyHandler.sendEmptyMessageDelayed(0, 1000);
				adjustVolume(-1.0f / 10);
			}
			return true;
		case KeyEvent.KEYCODE_BACK:
			if(listViewLayout != null && listViewLayout.getVisibility() == View.VISIBLE) {
				hideProgramList();
				return true;
			}
			
			// After removing message 0, the key falls through to default back handling.
			messageHandler.removeMessages(0);
			break;
		default:	
			
			break;
		}
		
		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the gesture detector does not consume open the program list and then go to the
		// default handler.
		boolean result = gestureDetector.onTouchEvent(event);
		
		Logger.info(tag, "gesture result is " +result);
		
		if(!result) {
			showProgramList();	
			result = super.onTouchEvent(event);	
		}
		
		return result;
	}
	
	private void adjustVolume(float percent) {
		// Offsets the current music volume by percent of maxVolume and clamps it to [0,
		// maxVolume]. It applies the result with no flags, so no system volume UI appears. The
		// percent bar is then resized to the same share of the operation_full view's layout width.
		try {		
			savedVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			if( savedVolume < 0) {
				savedVolume = 0;
			}
			
			int mGestureDownVolume = savedVolume;
			
			operationBackground.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeBrightnessPanel.setVisibility(View.VISIBLE);
			
			// With maxVolume 15, current 6 and percent 0.1, index = (int)1.5 + 6 = 7; at current
			// 15 it clamps to 15.
			int index = (int) (percent * maxVolume) + mGestureDownVolume;
			if (index > maxVolume)
				index = maxVolume;
			else if (index < 0)
				index = 0;
			
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					index, 0);
			
  			// 变更进度条
			ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
			// At level 6 of 15 with a 300-pixel full bar, the bar becomes 6*300/15 = 120 pixels;
			// multiplying before dividing keeps integer precision.
			lp.width = index * findViewById(R.id.operation_full).getLayoutParams().width
					/ maxVolume;
			operationPercent.setLayoutParams(lp);
	
		} catch (Exception e) {
				e.printStackTrace();
		}	
	}
}
