/*
 * Drives a TV screen of cloud-pushed items split across four tab buttons: latest pushes, hot
 * pushes, the user's own pushes and a usage guide. Whether a list or a not-logged-in panel appears
 * depends on one test, repeated throughout: cloud share is enabled and the stored user name is
 * non-blank. The inner CloudPushAdapter fills a KSGridView with CloudAsset rows and requests the
 * next page in a background thread when the last row is shown. Playing a row records its id in a
 * preferences file, so the adapter can hide the row's new marker. Playback runs as a PlayItemTask
 * inside an ActionDialog, and a successful result moves on to the item one position earlier in the
 * grid.
 */
package com.allavel.vodapp4tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.common.AppConfig;
import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.CloudAsset;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudPushActivity extends BaseActivity {

	/**
	 * Set to this activity at the start of onCreate; the adapter reads preferences through it and
	 * toasts are shown with it as context.
	 */
	CloudPushActivity activity = null;
	
	private final String logTag = "CloudPushActivity";
	
	private final int threshold = 3;
	
	private final int noSelection = -1;
	
	private final int firstIndex = 0;
	
	private final int defaultStep = 1;
	
	/**
	 * Name of the private preferences file whose "ids" key holds a JSON array of objects with an
	 * "id" field; playItem writes it and getView reads it.
	 */
	private final String watchHistoryPrefsName = "watchHistory";
	
	/**
	 * The panel currently visible under the tabs; each show method hides it and then points it at
	 * the panel it displays, so the previous panel is left hidden.
	 */
	private RelativeLayout contentContainer = null;
	/**
	 * The tab button currently chosen; every click listener compares against it with equals and
	 * ignores a click on the tab that is already chosen.
	 */
	Button selectedTab = null;
	private Button hotPushButton = null;
	Button myPushButton = null;
	private Button useNavButton = null;
	
	/**
	 * Built fresh by each playItem call; only its referer is read back.
	 */
	private VideoInfo pageLoader = null;

	private Button latestPushButton = null;
	/**
	 * True while the latest-push tab is showing for a logged-in user; cleared on other tabs, on
	 * back and on destroy.
	 */
	boolean latestPushSelected = false;

	KSGridView pushGrid = null;
	CloudPushAdapter pushAdapter = null;
	private AppConfig imageLoader = null;
	String pendingUrl = null;
	private final int playRequestCode = 1;
	/**
	 * Index of the last played row; onActivityResult steps it down by one before each automatic
	 * play.
	 */
	int playIndex = -1;

	/**
	 * The name the lists were last built for: the user name when logged in, otherwise the short
	 * device code; onResume compares it to decide whether to rebuild the non-latest tabs.
	 */
	private String lastTitle = null;

	/**
	 * One-shot flag: when set, the next onResume puts focus back on the chosen tab and clears it.
	 */
	boolean refocusOnResume = false;

	/**
	 * Lazily inflated panel contents, kept so each layout is inflated only once and re-added only
	 * to an empty container.
	 */
	private View latestView = null;
	private View placeholderView = null;
	private View useNavView = null;

	/**
	 * Both handlers are constructed with this activity.
	 */
	Handler loadHandler = new CloudPushLoadHandler(this);

	Handler refreshHandler = new CloudPushHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(logTag, "onActivityResult---------------");
		// Any pending URL is dropped on every result, whatever the request code.
		pendingUrl = null;
		// After a successful play, the row just before playIndex is played next. For example,
		// playIndex 3 becomes 2 and row 2 is selected and played; at 0 it becomes -1 and nothing
		// more is played.
		if(playRequestCode == requestCode && resultCode == Activity.RESULT_OK){
			if(pushAdapter.getCount() == 0) return;
			this.playIndex = this.playIndex - 1;
			if(this.playIndex < 0) return;
			Logger.log(logTag, "myCloudPushAdapter.getCount()== " + pushAdapter.getCount());
			if(pushAdapter != null && pushAdapter.getCount() > this.playIndex){
				Toast.makeText(activity,"准备播放下一个内容", Toast.LENGTH_LONG).show();
				CloudAsset asset = pushAdapter.getItem(this.playIndex);
				pushGrid.setSelection(this.playIndex);
				playItem(asset, false, false, 1);
			}
		}
	};
	  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Assigned before super.onCreate, so anything that reads the field during base setup
    	// already finds it set.
    	activity = this;
        super.onCreate(savedInstanceState);
        // The analytics event is best effort; any exception is printed and the screen still opens.
        try {
			ActivityLifecycleUtil.recordEvent(this, "channel_btn_click", "yunfenxiang");
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        setContentView(R.layout.cloudpush_activity);
        
        contentContainer = (RelativeLayout)findViewById(R.id.content_latest_push_rl);
        imageLoader = AppConfig.getInstance();
        
        hotPushButton = (Button)findViewById(R.id.hot_push_btn);
        myPushButton = (Button)findViewById(R.id.my_push_btn);
        latestPushButton = (Button)findViewById(R.id.latest_push_btn);
        useNavButton = (Button)findViewById(R.id.use_nav_btn);
        // The latest-push tab starts as the chosen tab; it is widened to MATCH_PARENT, matching
        // what the tab listeners do for a newly chosen tab.
        selectedTab = latestPushButton;
        selectedTab.setSelected(true);
        selectedTab.requestFocus();
        ViewGroup.LayoutParams params = selectedTab.getLayoutParams();
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        selectedTab.setLayoutParams(params);
        
        hotPushButton.setOnClickListener(new HotPushClickListener());
        myPushButton.setOnClickListener(new MyPushClickListener());
        useNavButton.setOnClickListener(new UseNavClickListener());
        latestPushButton.setOnClickListener(new LatestPushClickListener());
        
        // The adapter starts empty; rows arrive later from the load threads.
        pushAdapter = new CloudPushAdapter(getBaseContext(), R.layout.cloudpush_list_row, new ArrayList<CloudAsset>());
        pushGrid = (KSGridView)findViewById(R.id.content_cloudpush_list);
        pushGrid.setNextFocuseRightDown(false);
        pushGrid.setNextFocuseLeftUp(false);
        pushGrid.setAdapter(pushAdapter);
        pushGrid.setOnItemClickListener(new CloudPushItemClickListener(this));
        String userName = AppSettings.getCloudShareUsername(getApplication());
        boolean cloudShareEnabled = AppSettings.isCloudShareEnabled(getApplication());
        
        // Logged in means cloud share is on and the user name has non-whitespace text; the two
        // change buttons are swapped so only one of them is visible.
        if(cloudShareEnabled && userName.trim().length() > 0){
        	showLatestPushList();
            Button btn = (Button) findViewById(R.id.clouduser_change_btn);
	    	if(btn != null) btn.setVisibility(View.VISIBLE);
	    	btn = (Button) findViewById(R.id.clouduser_change_btn_bak);
	    	if(btn != null) btn.setVisibility(View.GONE);
    		this.lastTitle = userName;
        } else{
        	showNotLoggedIn();
            Button btn = (Button) findViewById(R.id.clouduser_change_btn);
	    	if(btn != null) btn.setVisibility(View.GONE);
	    	btn = (Button) findViewById(R.id.clouduser_change_btn_bak);
	    	if(btn != null) btn.setVisibility(View.VISIBLE);
        	this.lastTitle = CommonUtil.getShortDeviceCode(activity); 
        }
        Logger.log(logTag, "getCloudSwitch=" + AppSettings.isCloudShareEnabled(getApplication()));
        Logger.log(logTag, "userName=" + AppSettings.getCloudShareUsername(activity));
        
        refreshUserInfo();
        if(latestPushButton != null){
        	latestPushButton.performClick();
        }
    }
    

	@Override
	protected void onDestroy() {
		super.onDestroy();
		latestPushSelected = false;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			latestPushSelected = false;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * Binds CloudAsset rows and triggers paging; it keeps its own reference to the list handed to
	 * ArrayAdapter, so getView reads the same items the base class counts.
	 */
	final class CloudPushAdapter extends ArrayAdapter<CloudAsset> {
        
        private ArrayList<CloudAsset> items;
        private int layoutResId;
        // row count at which the next page was last requested
        int requestedCount = -1;
        
        /**
         * The passed list becomes the backing store; callers must not share it with another
         * adapter.
         */
        public CloudPushAdapter(Context context, int textViewResourceId, ArrayList<CloudAsset> items) {
                super(context, textViewResourceId, items);
                this.items = items;
                this.layoutResId = textViewResourceId;
        }
        
        /**
         * Resetting requestedCount lets the first page of a new list trigger a load again even if
         * it has the same row count as the old list.
         */
        @Override
        public final void clear(){
            this.requestedCount = -1;
            this.items.clear();
            super.clear();
        }
                
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
        	View v = convertView;
            if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(layoutResId, null);
            }
            CloudAsset o = items.get(position);
            if (o != null) {
	            // A placeholder drawable is shown first; loadBitmap either returns a bitmap right
	            // away, which replaces it, or hands the view to ImageLoadCallback for a later
	            // update.
	            ImageView photo = (ImageView)v.findViewById(R.id.content_oplusphoto_img);
	            if(photo != null){
	            	photo.setImageResource(R.drawable.cloudpush_icon_webpage_2);
		            Bitmap bitmap = imageLoader.loadBitmap(o.getOplusPhoto(), new ImageLoadCallback(this, photo));
		            if(bitmap != null){
		            	photo.setImageBitmap(bitmap);
		            }
	            }
            	
            	// The new marker is hidden as soon as any stored id equals this item's id and
            	// shown after each non-matching entry, so the final state is hidden on a match and
            	// visible otherwise; with no stored history the marker is always shown.
            	SharedPreferences settings = activity.getSharedPreferences(watchHistoryPrefsName, 0);
            	String json = settings.getString("ids", "");
            	Logger.log(logTag, "json===" + json);
				if (json != null && json.length() > 0) {
					try {
						JSONArray ids = new JSONArray(json);
						// The loop breaks on the first match, so later entries cannot turn the
						// marker back on.
						for (int i = 0; i < ids.length(); i++) {
							JSONObject obj = (JSONObject) ids.opt(i);
							if (obj.has("id")) {
								long lastId = obj.getLong("id");
								if (lastId  == o.getId()) {
									ImageView newPhoto = (ImageView)v.findViewById(R.id.content_new_img);
									newPhoto.setVisibility(View.GONE);
									break;
								}
							}
							ImageView newPhoto = (ImageView)v.findViewById(R.id.content_new_img);
							newPhoto.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					ImageView newPhoto = (ImageView)v.findViewById(R.id.content_new_img);
					newPhoto.setVisibility(View.VISIBLE);
				}
                
	            TextView name = (TextView)v.findViewById(R.id.content_name);
	            TextView time = (TextView)v.findViewById(R.id.content_url);
	            if (name != null) {
	                // A non-empty content name is trimmed and rendered as HTML; otherwise the URL
	                // is shown as plain text, and a null URL shows as an empty string.
	                String showStr = o.getContentName();
	                if(showStr != null && showStr.length() > 0){
	                	name.setText(Html.fromHtml(showStr.trim()));
	                }else{
	                	showStr = o.getContentUrl();
	                	if(showStr != null){
	                		// URLs longer than 45 characters are cut. For example, a 60-character
	                		// URL shows its first 45 characters followed by "...", 48 characters
	                		// in all.
	                		if(showStr.length() > 45){
	                			showStr = new StringBuffer().append(showStr.substring(0, 45)).append("...").toString();
	                		}
	                	}else{
	                		showStr = "";
	                	}
	                	name.setText(showStr);
	                }
	            }
	            if (time != null) {
	            	String timeStr = o.getCreateTime();
	            	Logger.log(logTag, "time=" + timeStr);
	            	// "--" is shown when the item has no create time; otherwise the label is "今天"
	            	// plus the time, a weekday plus the time, or month-day plus the time.
	            	String showTime = "--";
	            	if(timeStr != null){
	            		int minuteIndexStart = 0;
	            		int minuteIndexEnd = 0;
	            		String dateStr = "";
	            		String hourMinuteStr = "";
	            		String yearAndMonthDateStr = "";
	            		String currentDateStr = "";
	            		String placeTimeStr = "";
						SimpleDateFormat sdf = null;
						Date currentDate = null;
	            		// The hour and minute are taken around the first colon. For a yyyy-MM-dd
	            		// HH:mm:ss string the colon is at index 13, so characters 11 to 15 give
	            		// HH:mm; with no colon "00:00" is used.
	            		minuteIndexStart = timeStr.indexOf(":");
	            		if(minuteIndexStart > 0){
	            			minuteIndexEnd = minuteIndexStart + 3;
	            			minuteIndexStart = minuteIndexStart - 2;
	            			
	            			
	            			hourMinuteStr = timeStr.substring(minuteIndexStart, minuteIndexEnd);
	            		}else{
	            			hourMinuteStr = "00:00";
	            		}
						
						// The reference date is the server time carried by the item when positive,
						// otherwise the device clock, so "today" follows the server when it
						// supplies a time.
						if(o.getServiceTime() <= 0){
            				currentDate = new Date();
            			}else{
            				currentDate = new Date(o.getServiceTime());
            			}
	            		
	            		// The first ten characters are taken as yyyy-MM-dd and compared with the
	            		// reference date in the same pattern to detect today.
	            		currentDateStr = timeStr.substring(0, 10);
	            		
	            		if(currentDateStr.equals(DateFormatter.format(currentDate, "yyyy-MM-dd"))){
	            			showTime = "今天 " + hourMinuteStr;
	            		}else{
	            			// Everything up to two characters past the first dash, the yyyy-MM
	            			// part, decides whether the item is in the reference month.
	            			yearAndMonthDateStr = timeStr.substring(0, timeStr.indexOf("-") + 3);
	            			placeTimeStr = DateFormatter.format(currentDate, "yyyy-MM");
	            			String timeToShow = DateFormatter.getWeekDay(DateFormatter.parse(currentDateStr));
	            			if(yearAndMonthDateStr.equals(placeTimeStr)){
	            				// same week of the month: show the week day, otherwise month-day
	            				sdf = new SimpleDateFormat("F");
	            				// Pattern "F" gives the day-of-week-in-month, which is 1 for days
	            				// 1 to 7, 2 for days 8 to 14 and so on. For example, days 9 and 12
	            				// both give 2 and show a weekday, while days 6 and 9 give 1 and 2
	            				// and show month-day.
	            				String weekDayForDataToShow = sdf.format(DateFormatter.parse(currentDateStr));
	            				String weekDayForCurrent = sdf.format(currentDate);
	            				if(weekDayForDataToShow.equals(weekDayForCurrent)){
	            					showTime = timeToShow + " " + hourMinuteStr;
	            				}else{
	            					showTime = DateFormatter.getMonth(DateFormatter.parse(currentDateStr)) + "-"
	      									 + DateFormatter.getDayOfMonth(DateFormatter.parse(currentDateStr)) + " "
											 + hourMinuteStr;
	            				}
	            			}else{
	            				showTime = DateFormatter.getMonth(DateFormatter.parse(currentDateStr)) + "-"
									   	 + DateFormatter.getDayOfMonth(DateFormatter.parse(currentDateStr)) + " "
										 + hourMinuteStr;
	            			}
	            		}
	            	}
	                time.setText(showTime);
	            }
	           
            }
            
            // Showing the last row starts loading the next page, as long as fewer items are loaded
            // than the server total. Only one load is started for each row count.
            if(position == getCount()-1){
            	if(getCount() < o.getTotal() && getCount() != requestedCount){
            		// For example, with 20 rows loaded and a total of 50, binding row 19 requests
            		// once and stores 20; binding row 19 again does nothing until a new page
            		// raises the count.
            		requestedCount = getCount();
            		loadPushPage(false, AppSettings.getCloudShareUsername(getApplication()));
            	}
            }
            
            return v;
        }
	}

	/**
	 * Rebuilds the account label and the change button from current settings. When logged in, the
	 * label shows the label_favorite_clouduserinfo text with {username} replaced; otherwise it
	 * shows the machine code title and the short device code.
	 */
	private void refreshUserInfo() {
		String userName = AppSettings.getCloudShareUsername(getApplication());
		TextView tv = (TextView) findViewById(R.id.clouduser_info);
		Button btn = (Button) findViewById(R.id.clouduser_change_btn);
        if(tv != null){
        	if(AppSettings.isCloudShareEnabled(getApplication()) 
        			&& userName.trim().length() > 0){
        		tv.setText("已登录：" + CommonUtil.replaceAllLiteral(getString(R.string.label_favorite_clouduserinfo),
        						"{username}", userName));
        	}else{
        		tv.setText(getString(R.string.setting_cloudshare_machinecode_title) + " : " +
        				CommonUtil.getShortDeviceCode(getApplication()));
        	}
        	tv.setVisibility(View.VISIBLE);
        }
        if(btn != null){
        	if(AppSettings.isCloudShareEnabled(getApplication()) 
        			&& userName.trim().length() > 0){
        		btn.setText(getString(R.string.clouduser_change));
        	}else{
        		btn.setText(getString(R.string.clouduser_set_cloud));
        	}
        	btn.setVisibility(View.VISIBLE);
        }
        // The change button gets a new ChangeUserClickListener on each refresh, carrying the user
        // name read at that moment.
        String username = AppSettings.getCloudShareUsername(getApplication());
        btn = (Button) findViewById(R.id.clouduser_change_btn);
        btn.setOnClickListener(new ChangeUserClickListener(this,username));
        
        // Only the latest and my-push tabs swap the two change buttons by login state; the hot and
        // guide tabs leave them as they were.
        if(selectedTab.equals(latestPushButton) || selectedTab.equals(myPushButton)){
	        if(AppSettings.isCloudShareEnabled(getApplication()) 
	    			&& userName.trim().length() > 0){
	        	if(btn != null) btn.setVisibility(View.VISIBLE);
	        	btn = (Button) findViewById(R.id.clouduser_change_btn_bak);
	        	if(btn != null) btn.setVisibility(View.GONE);
	        }else{
	        	if(btn != null) btn.setVisibility(View.GONE);
	        	btn = (Button) findViewById(R.id.clouduser_change_btn_bak);
	        	if(btn != null) btn.setVisibility(View.VISIBLE);
	        }
    	}
	}

    /**
     * Runs on every return to the screen, so settings changed elsewhere are picked up here.
     */
    @Override
   	protected void onResume() {
       	// Background and user info are refreshed before the base class resumes.
       	applyBackground();
       	refreshUserInfo();
   		super.onResume();
   		if(refocusOnResume){
   			selectedTab.requestFocus();
   			refocusOnResume = false;
   		}
   		
   		String userName = AppSettings.getCloudShareUsername(getApplication());
   		// The latest tab is reloaded on every resume while logged in, independent of the title
   		// check below.
   		if(selectedTab.equals(latestPushButton)){
   			 if(AppSettings.isCloudShareEnabled(getApplication()) 
	    			 && userName.trim().length() > 0){
	    		latestPushSelected = true;
	    		showLatestPushList();
	    	}else{
	    		showNotLoggedIn();
	    	}
    	} 
    	
   		String historyTitle = lastTitle;
   		String currentTitle;
   		if(AppSettings.isCloudShareEnabled(getApplication()) 
	    		&& userName.trim().length() > 0){
   			currentTitle = userName;
    	}else{
    		currentTitle = CommonUtil.getShortDeviceCode(activity);
    	}
   		Logger.log("CloudPushActivity", "historyTitle=" + historyTitle + "   currentTitle=" + currentTitle);
   		
   		// The other tabs are rebuilt only when either title is null or the saved title differs
   		// from the stored user name, and lastTitle is updated to the current one first.
   		if(historyTitle == null || currentTitle == null || !historyTitle.equals(userName)){
   			lastTitle = currentTitle;
   		
	    	if(selectedTab.equals(hotPushButton)){
	    		showHotPushList();
	    	}
	    	
	    	if(selectedTab.equals(myPushButton)){
	    		if(AppSettings.isCloudShareEnabled(getApplication()) &&
		    		   userName.trim().length() > 0){
	    			showMyPushList(userName);
		    	}else{
		    		showNotLoggedIn();
		    	}
	    	}
	    	
	    	if(selectedTab.equals(useNavButton)){
	    		showUseNavPage();
	    	}
   		}
   		
   	}
    
    /**
     * Starts a new CloudPushLoadThread on each call, so rapid calls can run loads side by side;
     * initLoad is true for a fresh list and false for the next page.
     */
    void loadPushPage(boolean initLoad, String userName){
    	new CloudPushLoadThread(this, initLoad, userName).start();	    	
    }
    
    /**
     * Clears the grid and shows the shared list panel, but starts no load and leaves the refresh
     * view as it was.
     */
    private void showHotPushList(){
    	pushAdapter.clear();
		pushAdapter.notifyDataSetChanged();
		
		contentContainer.setVisibility(View.GONE);
		contentContainer = (RelativeLayout)findViewById(R.id.content_push_list_rl);
		contentContainer.setVisibility(View.VISIBLE);
		
		View view = findViewById(R.id.result_null_rl);
		view.setVisibility(View.GONE);
		
		view = findViewById(R.id.loading_rl);
		view.setVisibility(View.GONE);
		
		refreshUserInfo();
    }
    
    /**
     * Every step sits inside a try; any exception is printed and the screen keeps whatever state
     * it reached.
     */
    private void showUseNavPage(){
		try {
			contentContainer.setVisibility(View.GONE);
			RelativeLayout newContentContainer = (RelativeLayout)findViewById(R.id.content_use_nav_rl);
			// The guide view is added only when the container is empty, so repeat visits reuse the
			// same child instead of adding a second copy.
			if(newContentContainer != null && newContentContainer.getChildCount() == 0){
				if(this.useNavView == null){
					this.useNavView = getLayoutInflater().inflate(R.layout.cloudpush_use_nav, null);
				}
				newContentContainer.addView(this.useNavView);
			}
			contentContainer = newContentContainer;
			contentContainer.setVisibility(View.VISIBLE);
			refreshUserInfo();
			View view = findViewById(R.id.result_null_rl);
			view.setVisibility(View.GONE);
			
			view = findViewById(R.id.loading_rl);
			view.setVisibility(View.GONE);
			
			view = findViewById(R.id.content_push_refresh_rl);
			view.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    }
    
    /**
     * Clears the grid, shows the latest panel and starts a CloudPushThread; the latest view is
     * inflated once, and the container is centred and filled only while it has no children.
     */
    private void showLatestPushList(){
    	try {
			pushAdapter.clear();
			pushAdapter.notifyDataSetChanged();
			RelativeLayout newContentContainer = (RelativeLayout)findViewById(R.id.content_latest_push_rl);
			if(newContentContainer != null && newContentContainer.getChildCount() == 0){
				if(this.latestView == null){
					this.latestView = getLayoutInflater().inflate(R.layout.cloudpush_latest, null);
				}
				newContentContainer.setGravity(Gravity.CENTER);
				newContentContainer.addView(this.latestView);
			}
			contentContainer.setVisibility(View.GONE);
			contentContainer = newContentContainer;
			contentContainer.setVisibility(View.VISIBLE);
			// A new thread is started on every call, including every resume while this tab is
			// chosen.
			new CloudPushThread(CloudPushActivity.this).start();
			
			refreshUserInfo();
			View view = findViewById(R.id.result_null_rl);
			view.setVisibility(View.GONE);
			
			view = findViewById(R.id.loading_rl);
			view.setVisibility(View.GONE);
	
			view = findViewById(R.id.content_push_refresh_rl);
			view.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Uses the same list panel as the hot tab, then starts the first page load for the given user.
     */
    private void showMyPushList(String userName){
    	pushAdapter.clear();
		pushAdapter.notifyDataSetChanged();
		contentContainer.setVisibility(View.GONE);
		contentContainer = (RelativeLayout)findViewById(R.id.content_push_list_rl);
		contentContainer.setVisibility(View.VISIBLE);
		refreshUserInfo();
		View view = findViewById(R.id.result_null_rl);
		view.setVisibility(View.GONE);
		
		view = findViewById(R.id.loading_rl);
		view.setVisibility(View.GONE);

		view = findViewById(R.id.content_push_refresh_rl);
		view.setVisibility(View.GONE);
		
		// initLoad true marks this as a fresh list; later pages come from getView with false.
		loadPushPage(true, userName);
    }
    
    /**
     * Shows the not-logged-in panel and hides the empty, loading and refresh views.
     */
    private void showNotLoggedIn(){
    	try {
    		contentContainer.setVisibility(View.GONE);
    		contentContainer = (RelativeLayout) findViewById(R.id.content_notlogin_rl);
    		contentContainer.setVisibility(View.VISIBLE);
    		refreshUserInfo();
    		View view = findViewById(R.id.result_null_rl);
    		view.setVisibility(View.GONE);
    		
    		view = findViewById(R.id.loading_rl);
    		view.setVisibility(View.GONE);
    		
    		view = findViewById(R.id.content_push_refresh_rl);
    		view.setVisibility(View.GONE);
    		
    		Button btn = (Button) findViewById(R.id.clouduser_change_btn_bak);
    		// The backup button becomes the login entry while logged out.
    		if(btn != null) btn.setOnClickListener(new LoginClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns without doing anything when the item or its URL is null. Otherwise the item's id is
     * recorded in the watch history, and a loading dialog is started with a PlayItemTask carrying
     * the URL, the plain-text name and the three play flags unchanged.
     */
    final void playItem(CloudAsset channel, boolean pagePlay,boolean intentPlay,int playFlag) {
        String urlToPlay = null;
        String nameToPlay = "";
        if(channel != null){
	  	    if (channel != null){
	  	    	urlToPlay = channel.getContentUrl();
		        if(urlToPlay == null) return;
		        String channelName = channel.getContentName();
		        if (channelName == null) channelName="";
		        // Html.fromHtml strips markup, so the player receives plain text; a null name
		        // becomes an empty string.
		        nameToPlay = "" + Html.fromHtml(channelName);
	  	    }else{
	  	    	return;
	  	    }
	  	    if(channel != null){
	
	  	    	// remember the played id so the list no longer marks it as new
	  	    	SharedPreferences settings = activity.getSharedPreferences(watchHistoryPrefsName, 0);
		  	    String json = settings.getString("ids", "");
				Logger.log(logTag, "set str==" + json);
				try {
					// Each play appends a new record, even for an id already stored; commit writes
					// synchronously before playback starts.
					if (json != null && json.length() > 0) {
	
						JSONArray array = new JSONArray(json);
						JSONObject lastRecord = new JSONObject();
						lastRecord.put("id", channel.getId());
						array.put(lastRecord);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("ids", array.toString()).commit();
					} else {
						JSONObject lastRecord = new JSONObject();
						lastRecord.put("id", channel.getId());
						JSONArray array = new JSONArray();
						array.put(lastRecord);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("ids", array.toString()).commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	  	    }
        } else {
        	return;
        }
        final String srcUrl = urlToPlay;      
        // The dialog owns the play task; its cancel and dismiss listeners get this activity so
        // they can react when the dialog ends.
        ActionDialog pd = new ActionDialog(CloudPushActivity.this);
    	pd.setMessage("文件内容加载中...");
    	
    	pageLoader = new VideoInfo();
    	pageLoader.setReferer(srcUrl);
    	// The VideoInfo is built with valid 2, video type 1 and no URLs yet. Its referer is passed to the
    	// play task.
    	pageLoader.setValid(2);
    	pageLoader.setVideoType(1);
    	pageLoader.setUrls(null);
    	// vId is the referer just set, so it equals srcUrl.
    	final String vId =  pageLoader.getReferer();
    	
    	pd.setTask(new PlayItemTask(this, srcUrl, vId, nameToPlay,playFlag,pagePlay,intentPlay));
    	pd.setOnCancelListener(new DialogCancelListener(this));
    	pd.setOnDismissListener(new DialogDismissListener(this));
    	pd.start();   	
    	
	}
    
    /**
     * Posts to the UI thread, so it may be called from the background play path.
     */
    private void showPlayerMissingError() {
    	runOnUiThread(new PlayerMissingRunnable(this));
    }

    
    /**
     * True only when the site configuration contains the exact URL; any exception while reading
     * the configuration yields false.
     */
    final boolean isPlayableUrl(String sUrl){
    	boolean bIsPlayableUrl = false;
        try {
        	bIsPlayableUrl = SiteConfigManager.getInstance(getApplication()).getConfig().contains(sUrl);
        } catch (Exception e) {
			e.printStackTrace();
		}
		Logger.log(logTag, "url-"+sUrl);
		Logger.log(logTag, "isPlayableResource--"+bIsPlayableUrl);
		return bIsPlayableUrl;
	}    
    
    /**
     * Returns true for any URL with the prefix tested below, whether or not launching succeeds,
     * and false for every other URL without trying to launch anything.
     */
    final boolean playQvodUrl(String url){
    	boolean isQVOD = false;
		if (url.startsWith("qvod://")){
			isQVOD = true;
			Logger.log(logTag, "is qvod resource");
			
			try {
				// A NameNotFoundException means the player package is absent; the error is shown
				// and no launch is attempted.
				getApplication().getPackageManager().getApplicationInfo("com.qvod.player", PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
				showPlayerMissingError();
				return isQVOD;
			}
			try {
				// The URL is sent to the player's custom action with a video MIME type; a failed
				// launch also shows the missing-player error.
				Intent intent = new Intent("QvodPlayer.VIDEO_PLAY_ACTION");				
		        intent.setDataAndType(Uri.parse(url), "video/*");
		        startActivity(intent);
		    } catch (Exception ex) {
		    	showPlayerMissingError();
		    }
		}
		return isQVOD;
    }

    /**
     * Switches to the guide tab, which needs no login, so the main change button is always shown
     * here.
     */
    final class UseNavClickListener implements View.OnClickListener {
    	@Override
    	public final void onClick(View view) {
    		if(!selectedTab.equals(view)){
    			// shrink the previous tab and widen the clicked one
    			selectedTab.setSelected(false);
    			if(selectedTab != null){
    				selectedTab.setSelected(false);
    				// The previous tab shrinks to WRAP_CONTENT and the clicked one widens to
    				// MATCH_PARENT, so only the chosen tab spans the bar.
    				ViewGroup.LayoutParams oldParams = selectedTab.getLayoutParams();
    				oldParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    				selectedTab.setLayoutParams(oldParams);
    			}
    			ViewGroup.LayoutParams params = view.getLayoutParams();
    			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    			view.setLayoutParams(params);
    			selectedTab = (Button) view;
    			selectedTab.setSelected(true);
    			latestPushSelected = false;
    			showUseNavPage();
    			Button btn = (Button) findViewById(R.id.clouduser_change_btn);
    			if(btn != null) btn.setVisibility(View.VISIBLE);
    			btn = (Button) findViewById(R.id.clouduser_change_btn_bak);
    			if(btn != null) btn.setVisibility(View.GONE);
    		}
    	}
    }

    /**
     * Switches to the user's own pushes when logged in, otherwise to the not-logged-in panel, and
     * swaps the change buttons to match.
     */
    final class MyPushClickListener implements View.OnClickListener {
    	@Override
    	public final void onClick(View view) {
    		if(!selectedTab.equals(view)){
    			latestPushSelected = false;
    			// shrink the previous tab and widen the clicked one
    			selectedTab.setSelected(false);
    			if(selectedTab != null){
    				selectedTab.setSelected(false);
    				ViewGroup.LayoutParams oldParams = selectedTab.getLayoutParams();
    				oldParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    				selectedTab.setLayoutParams(oldParams);
    			}
    			ViewGroup.LayoutParams params = view.getLayoutParams();
    			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    			view.setLayoutParams(params);
    			selectedTab = (Button) view;
    			selectedTab.setSelected(true);
    			String userName = AppSettings.getCloudShareUsername(getApplication());
    			if(AppSettings.isCloudShareEnabled(getApplication()) && userName.trim().length() > 0){
    				showMyPushList(userName);
    				Button btn = (Button) findViewById(R.id.clouduser_change_btn);
    				if(btn != null) btn.setVisibility(View.VISIBLE);
    				btn = (Button) findViewById(R.id.clouduser_change_btn_bak);
    				if(btn != null) btn.setVisibility(View.GONE);
    			}else{
    				showNotLoggedIn();
    				Button btn = (Button) findViewById(R.id.clouduser_change_btn);
    				if(btn != null) btn.setVisibility(View.GONE);
    				btn = (Button) findViewById(R.id.clouduser_change_btn_bak);
    				if(btn != null) btn.setVisibility(View.VISIBLE);
    			}
    		}
    	}
    }

    /**
     * Switches to the latest pushes, setting latestPushSelected before the login test, so it is
     * true even when the not-logged-in panel ends up shown.
     */
    final class LatestPushClickListener implements View.OnClickListener {
    	@Override
    	public final void onClick(View view) {
    		if(!selectedTab.equals(view)){
    			latestPushSelected = true;
    			// shrink the previous tab and widen the clicked one
    			selectedTab.setSelected(false);
    			if(selectedTab != null){
    				selectedTab.setSelected(false);
    				ViewGroup.LayoutParams oldParams = selectedTab.getLayoutParams();
    				oldParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    				selectedTab.setLayoutParams(oldParams);
    			}
    			ViewGroup.LayoutParams params = view.getLayoutParams();
    			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    			view.setLayoutParams(params);
    			selectedTab = (Button) view;
    			selectedTab.setSelected(true);
    			String userName = AppSettings.getCloudShareUsername(getApplication());
    			if(AppSettings.isCloudShareEnabled(getApplication()) && userName.trim().length() > 0){
    				showLatestPushList();
    				Button btn = (Button) findViewById(R.id.clouduser_change_btn);
    				if(btn != null) btn.setVisibility(View.VISIBLE);
    				btn = (Button) findViewById(R.id.clouduser_change_btn_bak);
    				if(btn != null) btn.setVisibility(View.GONE);
    			}else{
    				showNotLoggedIn();
    				Button btn = (Button) findViewById(R.id.clouduser_change_btn);
    				if(btn != null) btn.setVisibility(View.GONE);
    				btn = (Button) findViewById(R.id.clouduser_change_btn_bak);
    				if(btn != null) btn.setVisibility(View.VISIBLE);
    			}
    		}
    	}
    }

    /**
     * Unlike the other tabs it changes only the selected state, not tab widths, and shows the hot
     * list without a login check.
     */
    final class HotPushClickListener implements View.OnClickListener {
    	@Override
    	public final void onClick(View view) {
    		if(!selectedTab.equals(view)){
    			latestPushSelected = false;
    			selectedTab.setSelected(false);
    			selectedTab = (Button) view;
    			selectedTab.setSelected(true);
    			showHotPushList();
    		}
    	}
    }

}
