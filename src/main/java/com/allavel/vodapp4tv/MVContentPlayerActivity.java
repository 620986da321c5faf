/*
 * Plays a list of music-video items passed as a serialized AssetList under "ksmv", with a side
 * panel for picking items. onResume shows the loading view and panel, then loadCurrentMv hands the
 * current item's URL to a worker runnable. Prepared, error, completion and seek events come back
 * through listener classes that hold this activity. itemPosition and currentItem track the item in
 * play, and playNextMVContent advances them until the list ends. playUrlAt either re-resolves a
 * URL through a dialog task or plays straight from playList, depending on player. D-pad keys
 * toggle the panel or step the music-stream volume.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.AssetList;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.util.NetworkUtil;
import com.allavel.videoplayer.VideoView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MVContentPlayerActivity extends BaseActivity  {
	private final String logTag = "MVContentPlayerActivity";
	Context context = this;
	VideoView videoView = null;	
	private ImageView operationBg;
	private ImageView operationPercent;
	View operationView;
	private AudioManager audioManager;
	private RelativeLayout listLayout;
	KSGridView listView;
	private GestureDetector gestureDetector = null;
	/** the max volume */
	private int maxVolume;
	/** the player's screen width */
	private static int screenWidth = 0;
	/** the player's screen height */
	private static int screenHeight = 0;
	/**
	 * Entries played directly by playUrlAt when player's valid value is negative; playItem clamps
	 * positions against its size.
	 */
	public LinkedList<PlayItem> playList = new LinkedList<PlayItem>();
	CharSequence[] titles = null;
	boolean fullScreen = false;
	/** whether automatically begin playing the url */
	boolean autoPlay = true;
	/**
	 * playUrlAt does nothing while this is null.
	 */
	VideoInfo player = null;
	boolean seekPending = false;
	private int savedVolume = -1;
	private boolean initialized = true;
	boolean dragging = false;
	private final int stateIdle = 0;
	private final int stateLoading = 1;
	private final int statePlaying = 2;
	private final int statePaused = 3;
	/**
	 * Message what-code used by showMessage so text is shown through handler.
	 */
	private final int msgShowText = 9;
	private final int maxRetries = 10;
	/** the index of current play url */
	int currentIndex = -1;
	private TextView subjectName = null;
	TextView subjectTime = null;
	TextView playHint = null;
	LinearLayout loadingLayout = null;
	TextView requestName = null;
	/** used for seek the player to the last position */
	int resumePosition = 0; 
	SiteConfigManager settings = null;
	AssetList contentSet = null;
	AssetList.AssetListItem currentItem = null;
	int retryCount = 0;
	/** record listItem position */
	int itemPosition = 0;
	int pendingIndex = 0;
	private int appointmentTime = -1;
	
	/** handle our player's message */
	Handler handler = new MVPlayerHandler(this);
	
	/**
	 * Volume keys post message 0 here one second after each press, removing any earlier one, so
	 * only the last press's timer remains.
	 */
	private Handler hideHandler = new MVHideHandler(this);
	
	int errorCount = 0;
	int visibleCount = 0;
	/**
	 * Caps visibleCount; for example 14 items give a visibleCount of 10.
	 */
	private int maxVisibleCount = 10;
	
	public MVContentPlayerActivity() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(logTag, "onCreate");
		// The list comes from the intent when there is one, otherwise from saved state. With no
		// items, currentItem stays null and onResume shows a message and finishes.
		if (getIntent() != null)
			contentSet = (AssetList)getIntent().getSerializableExtra("ksmv");
		else if (savedInstanceState != null)
			contentSet = (AssetList)savedInstanceState.getSerializable("ksmv");
		if (contentSet != null && contentSet.getItems() != null && contentSet.getItems().size() > 0) {
			currentItem = contentSet.getItems().get(0);
			visibleCount = contentSet.getItems().size();
			if (visibleCount > maxVisibleCount)
				visibleCount = maxVisibleCount;
		}
		setContentView(R.layout.mvcontent_player_activity);
		listLayout = (RelativeLayout) findViewById(R.id.ksmv_listview_rl);
		listView = (KSGridView) findViewById(R.id.ksmv_listview);
		listView.setNextFocuseLeftUp(false);
		listView.setNextFocuseRightDown(false);
		videoView = (VideoView) findViewById(R.id.VideoView01);
		subjectName = (TextView) findViewById(R.id.video_subject_name);
		playHint = (TextView) findViewById(R.id.playhint_tv);
		subjectTime = (TextView) findViewById(R.id.video_subject_time);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
		requestName = (TextView) findViewById(R.id.request_resourcename);
		// Stores the display size in landscape order. For example, a reported 720x1280 becomes
		// width 1280 and height 720, the bounds applyScale works with.
		Display dis = getWindowManager().getDefaultDisplay();
		screenHeight = dis.getHeight();
		screenWidth = dis.getWidth();
		if (screenHeight > screenWidth) {
			int tmp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tmp;
		}
		if (videoView != null) {
			// 获取用户设置是否全屏
			boolean isFullScreenEnabled = AppSettings.isFullscreenEnabled(context);
			// Scale mode 0 stretches to the whole screen; mode 1 keeps the video's aspect ratio.
			if (isFullScreenEnabled)
				applyScale(0);
			else
				applyScale(1);
		}
		this.gestureDetector = new GestureDetector(new MVGestureListener(this));
		videoView.setOnPreparedListener(new MVPreparedListener(this));
		videoView.setOnSeekCompleteListener(new MVSeekCompleteListener(this));
		videoView.setMySizeChangeLinstener(new MVVideoViewListener(this));
		videoView.setOnErrorListener(new MVErrorListener(this));
		videoView.setOnCompletionListener(new MVCompletionListener(this));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		operationView = (View) findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) findViewById(R.id.operation_bg);
		operationPercent = (ImageView) findViewById(R.id.operation_percent);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Upper bound that adjustVolume clamps to and divides by.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		appointmentTime = getIntent().getIntExtra("appointmentTime", -1);
		listView.setOnItemSelectedListener(new MVItemSelectedListener(this));
		listView.setOnItemClickListener(new MVItemClickListener(this));
		try {
			// Starts an analytics event that onDestroy ends with the same name.
			MobclickAgent.onEventBegin(MVContentPlayerActivity.this.context, "yinyuehui_play");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		Logger.d(logTag, "onDestroy");
		// Drops pending messages 0 and 1 before the player is released, so none run against a
		// released player.
		handler.removeMessages(0);
    	handler.removeMessages(1);
		if (videoView != null) {
			videoView.release();
		}
		super.onDestroy();
		try {
			MobclickAgent.onEventEnd(MVContentPlayerActivity.this.context, "yinyuehui_play");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true so the keys handled below are consumed; only the back key's exit path and
		// unlisted keys defer to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (listLayout != null && listLayout.getVisibility() == View.VISIBLE)
				hideListPanel();
			else if (listLayout != null && listLayout.getVisibility() != View.VISIBLE)
				showListPanel();
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (listLayout != null && listLayout.getVisibility() != View.VISIBLE)
				showListPanel();
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// Volume changes only while the panel is hidden; while it is visible, up and down are
			// left to the list for moving the selection.
			if (listLayout != null && listLayout.getVisibility() != View.VISIBLE) {
				hideHandler.removeMessages(0);
				hideHandler.sendEmptyMessageDelayed(0, 1000);
				adjustVolume(0.1f);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (listLayout != null && listLayout.getVisibility() != View.VISIBLE) {
				hideHandler.removeMessages(0);
				hideHandler.sendEmptyMessageDelayed(0, 1000);
				adjustVolume(-0.1f);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open panel first. Otherwise it exits, and when "canBack" is set it
			// reopens KSMVActivity with CLEAR_TOP before finishing.
			if (listLayout != null && listLayout.getVisibility() == View.VISIBLE) {
				hideListPanel();
			} else {
				handler.removeMessages(0);
				boolean isClickNotification = getIntent().getBooleanExtra("canBack", false);
				if (isClickNotification) {
					startActivity(new Intent(context, KSMVActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
				finish();
				result = super.onKeyDown(keyCode, event);
			}
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onPause() {
		try {
			// Keeps playback from starting while paused; onResume sets it again and reloads the
			// item.
			autoPlay = false;
			// Saved so playback can seek back here when the item is loaded again.
			resumePosition = videoView.getCurrentPosition();
			Logger.d(logTag, "onPause " + resumePosition);
			videoView.pause();
			handler.removeMessages(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(logTag, "onResume");
		// Without a network the error screen is shown and nothing is loaded.
		if (!NetworkUtil.isNetworkAvailable(this.getApplication())) {
			showNetworkError();
			return;
		}
		final TextView requestNameView = (TextView) findViewById(R.id.request_resourcename);
		if (requestNameView != null) {
			requestNameView.setText("正在准备播放");
		}
		if (loadingLayout != null)
			loadingLayout.setVisibility(View.VISIBLE);
		showListPanel();
		if (contentSet != null && currentItem != null) {
			// autoPlay is false after any pause, so it is set again here and returning to the
			// activity reloads the item.
			autoPlay = true;
			loadCurrentMv();
		}
		else {
			showMessage("暂无可播放的内容");
			finish();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = this.gestureDetector.onTouchEvent(event);
		Logger.verbose(logTag, "gesture result is " + result);
		// Touches the gesture detector does not consume open the list panel.
		if (result == false) {
			showListPanel();
			result = super.onTouchEvent(event);
		}
		return result;
	}

	/**
	 * 改变声音大小
	 * 
	 * @param percent
	 */
	private void adjustVolume(float percent) {
		try {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0)
				savedVolume = 0;
			operationBg.setImageResource(R.drawable.videoplayer_volumn_bg);
			operationView.setVisibility(View.VISIBLE);
			// The step is a fraction of the maximum, truncated toward zero. With a maximum of 15,
			// +0.1 gives +1 and -0.1 gives -1; a current 15 plus 1 is clamped back to 15.
			int sysVolume = savedVolume + (int) (maxVolume * percent);
			if (sysVolume > maxVolume) {
				sysVolume = maxVolume;
			} else if (sysVolume < 0) {
				sysVolume = 0;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sysVolume, 0);
			ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
			// The fill width scales with the volume; with a full width of 200 and volume 10 of 15
			// it is 200*10/15 = 133.
			lp.width = findViewById(R.id.operation_full).getLayoutParams().width * sysVolume / maxVolume;
			operationPercent.setLayoutParams(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * send the msg to the handler
	 * 
	 * @param text
	 */
	private void showMessage(String text) {
		// Queues the text on handler under msgShowText, so it is shown when handler processes the
		// message rather than in this call.
		Message msg = Message.obtain(handler);
		msg.what = msgShowText;
		msg.obj = text;
		msg.sendToTarget();
	}

	/**
	 * 保存选项
	 * 
	 * @param value
	 */
	private void saveFullScreen(boolean value) {
		// Keeps the choice in the field and also persists it in app settings under the fullscreen
		// setting key.
		fullScreen = value;
		AppSettings.setDefaultBoolean(getApplication(), getString(R.string.setting_videoplayer_fullscreen_key), fullScreen);
	}

	/**
	 * 图片箭头控制
	 */
	final void updateBottomImage() {
		MVContentAdapter adapter = null;
		View bottomRl = null;
		ImageView bottomImg = null;
		adapter = (MVContentAdapter)listView.getAdapter();
		if (adapter != null) {
			int itemCount = adapter.getCount();
			Logger.verbose(logTag, "lastVisiblePosition=" + listView.getLastVisiblePosition());
			bottomRl = (View) findViewById(R.id.listview_bottom_img_rl);
			bottomImg = (ImageView) findViewById(R.id.listview_bottom_img);
			// Lists under 8 items hide the down-arrow row; longer lists show it with the
			// more-items image.
			if (itemCount < 8) {
				if (bottomRl != null) {
					bottomRl.setVisibility(View.GONE);
				}
			}else {
				if (bottomRl != null) {
					bottomRl.setVisibility(View.VISIBLE);
				}
				if (bottomImg != null) {
					bottomImg.setImageDrawable(getResources().getDrawable(R.drawable.ksmv_more1));
				}
			}
		}
	}
	
	/**
	 * Only 0 and 1 are handled; any other value leaves the scale unchanged. Each mode also
	 * persists the choice through saveFullScreen.
	 */
	final void applyScale(int screenScale) {
		switch (screenScale) {
		case 0:
			saveFullScreen(true);
			Logger.verbose(logTag, "setting video scale to screenWidth:" + screenWidth + " screenHeight: " + screenHeight);
			videoView.setFullScreen(true);
			videoView.setVideoScale(screenWidth, screenHeight);
			break;
		case 1:
			saveFullScreen(false);
			int width = videoView.getVideoWidth();
			int height = videoView.getVideoHeight();
			int maxWidth = screenWidth;
			int maxHeight = screenHeight;
			int mWidth = maxWidth;
			int mHeight = maxHeight;
			if (width > 0 && height > 0) {
				// Cross-multiplying compares the video's aspect ratio with the screen's without
				// division. On 1280x720, a 640x480 video gives 460800 < 614400, so the width
				// becomes 720*640/480 = 960. A 1920x800 video gives 1382400 >= 1024000, so the
				// height becomes 1280*800/1920 = 533. If the video size is not yet known (0), the
				// full screen size is used.
				if (width * maxHeight >= maxWidth * height) {
					mHeight = (maxWidth * height / width);
				} else if (width * maxHeight < maxWidth * height) {
					mWidth = (maxHeight * width / height);
				}
			}
			Logger.verbose(logTag, "setting video scale to mWidth: " + mWidth + " mHeight: " + mHeight);
			videoView.setFullScreen(false);
			videoView.setVideoScale(mWidth, mHeight);
			break;
		}
	}

	/**
	 * Builds a new adapter over contentSet's item list each time it opens, then restores selection
	 * to itemPosition. scheduleHide restarts the five-second hide timer on every call.
	 */
	private void showListPanel() {
		if (listLayout != null) {
			listLayout.bringToFront();
			listLayout.setVisibility(View.VISIBLE);
			if (listView != null && contentSet != null && contentSet.getItems() != null){
				MVContentAdapter adapter = new MVContentAdapter(context, R.layout.mvcontent_listview_item, contentSet.getItems());
				listView.setAdapter(adapter);
				listView.requestFocus(itemPosition);
				listView.setSelection(itemPosition);
				updateBottomImage();
			}
			TextView nameView = (TextView) findViewById(R.id.video_subject_name);
			if (nameView != null && contentSet != null) {
				// A null list title falls back to a fixed default heading.
				nameView.setText(contentSet.getTitle() == null ? "播放列表" : contentSet.getTitle());
			}
			scheduleHide();
		}
	}
	
	final void scheduleHide() {
		// Removing before posting keeps at most one pending hide, so each call pushes the deadline
		// five seconds out.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 5000);
	}
	
	final void hideListPanel() {
		if (listLayout != null && listLayout.getVisibility() == View.VISIBLE) {
			listLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stops playback for good by resetting and releasing the player. It then shows the refresh
	 * button with focus and closes the panel so the button takes remote input.
	 */
	final void showNetworkError() {
		showMessage(getString(R.string.network_problem));
		handler.removeMessages(0);
		if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (videoView != null) {
			videoView.reset();
			videoView.release();
		}
		if (playHint != null) {
			playHint.setText("");
		}
		View view = findViewById(R.id.refresh_btn);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			hideListPanel();
			view.requestFocus();
			view.requestFocusFromTouch();
			view.setOnClickListener(new MVOverlayCloseListener(this));
		}
	}
	
	/**
	 * Expects currentItem to be set; getUrl is called on it without a null check.
	 */
	final void loadCurrentMv() {
		if (!NetworkUtil.isNetworkAvailable(this.getApplication())) {
			showNetworkError();
			return;
		}
		final TextView requestNameView = (TextView) findViewById(R.id.request_resourcename);
		String itemUrl = currentItem.getUrl();
		// resolve the item on a worker thread
		Thread loadUrlThread = new Thread(new MVPrepareRunnable(this, requestNameView, itemUrl));
		loadUrlThread.start();
	}

	/**
	 * plays the next item of the list, or finishes when the list is done
	 */
	final void playNextMVContent() {
		// Each call moves one item forward. With 3 items at position 2, the new position 3 reaches
		// the size, so a finished message is shown and the activity finishes, returning to
		// KSMVActivity when "canBack" is set.
		resumePosition = 0;
		if (contentSet != null) {
			List<AssetList.AssetListItem> items = contentSet.getItems();
			if (items != null && items.size() != 0) {
				itemPosition++;
				Logger.verbose(logTag, "playNextMVContent mvContentPosition=" + itemPosition);
				if (itemPosition >= items.size()) {
					showMessage("播放完毕");
					if (getIntent().getBooleanExtra("canBack", false)) {
						startActivity(new Intent(context, KSMVActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
					finish();
				} else {
					currentItem = items.get(itemPosition);
					loadCurrentMv();
					ArrayAdapter adapter = (ArrayAdapter) listView.getAdapter();
					if (adapter != null) {
						// Redrawing the rows lets getView move the play icon to the new
						// currentItem.
						adapter.notifyDataSetChanged();
					}
					listView.setSelection(itemPosition);
				}
			}
		}
	}

	/**
	 * plays the specified index of the list automatically
	 * 
	 * @param position
	 *            the url's position in our list
	 */
	public final void playItem(int position) {
		resumePosition = 0;
		autoPlay = true;
		seekPending = false;
		// Out-of-range positions, including any position when playList is empty, fall back to 0.
		if (position < 0 || position >= playList.size())
			position = 0;
		playUrlAt(position);
	}

	final void showPlayError() {
		// The only button uses ExitDialogListener with this activity.
		new AlertDialog.Builder(context).setMessage("当前列表无法正常播放， 请切换其他列表！")
			.setNegativeButton("返回", new ExitDialogListener(this))
			.setTitle("星河提示").show();
	}

	/**
	 * plays the specified index of the list
	 * 
	 * @param position
	 *            the url's position in our list
	 */
	public final void playUrlAt(int position) {
		autoPlay = true;
		seekPending = false;
		if (loadingLayout != null)
			loadingLayout.setVisibility(View.VISIBLE);
		try {
			if (player != null) {
				// A non-negative valid re-resolves the URL through a dialog-backed task; a
				// negative one plays directly from playList.
				if (player.getValid() >= 0) { // reload the url
					// The task, success and error callbacks all get this activity; the first two
					// also get the requested position. Nothing starts when currentItem is null.
					if (currentItem != null) {
						ActionDialog actionDialog = new ActionDialog(context);
						actionDialog.setTask(new MVUrlLoadTask(this, position));
						actionDialog.setCallback(new MVPlayCallback(this, position));
						actionDialog.setErrorCallback(new MVErrorCallback(this));
						actionDialog.start();
					}
				} else { // browse the embedded list --
					if (playList == null || playList.size() == 0) {
						return;
					}
					int index = position;
					// Positions outside playList play the first entry, while currentIndex still
					// records the requested position.
					if (0 >= index || index >= playList.size())
						index = 0;
					
					String innerUrl = playList.get(index).url;
					Logger.verbose(logTag, "loading real url -- " + innerUrl);
					videoView.setVideoURI(Uri.parse(innerUrl));
					currentIndex = position;

					// A saved position is used only while it lies within the new stream's
					// duration; otherwise it is cleared so later loads start from the beginning.
					if (resumePosition > 0 && resumePosition <= videoView.getDuration()) {
						videoView.seekTo(resumePosition);
					} else
						resumePosition = 0;
					
					if (autoPlay) {
						videoView.start();
						if (playHint != null && currentItem != null) {
							playHint.setText("正在播放：" + currentItem.getName());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds name, URL and an optional extra as new String copies. The fields are final strings, so
	 * the shallow clone from super.clone shares them.
	 */
	public final class PlayItem implements Cloneable {
		final String name;
		final String url;
		final String extra;

		public PlayItem(String name, String url, String extra) {
			this.name = new String(name);
			this.url = new String(url);
			if (extra != null)
				this.extra = new String(extra);
			else
				this.extra = null;
		}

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
	
	/**
	 * Expects the list passed in to be an ArrayList, since the constructor casts it. Both the
	 * superclass and this field refer to that list, so clear empties the content set's own items.
	 */
	private final class MVContentAdapter extends ArrayAdapter {
			
		private ArrayList<AssetList.AssetListItem> items;
		
		public MVContentAdapter(Context context, int textViewResourceId,
				List<AssetList.AssetListItem> items) {
			super(context, textViewResourceId, items);
			this.items = (ArrayList<AssetList.AssetListItem>)items;
		}
		
		@Override
		public final void clear() {
			super.clear();
			items.clear();
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final View getView(int position, View contentView, ViewGroup parent) {
			ImageView playImg = null;
			TextView itemTv = null;
			if (items == null || items.size() == 0) return contentView;
			AssetList.AssetListItem item = (AssetList.AssetListItem)items.get(position);
			if (contentView == null) {
				contentView = MVContentPlayerActivity.this.getLayoutInflater().inflate(R.layout.mvcontent_listview_item, null);
			}
			playImg = (ImageView) contentView.findViewById(R.id.play_img);
			itemTv = (TextView) contentView.findViewById(R.id.item_name_tv);
			if (playImg != null)
				playImg.setVisibility(View.GONE);
			if (itemTv != null)
				itemTv.setText(item.getName());
			// The play icon is shown only on the row whose id equals currentItem's id; every other
			// row has it hidden above.
			if (currentItem != null && currentItem.getId() == item.getId()) {
				if (playImg != null)
					playImg.setVisibility(View.VISIBLE);
				else
					playImg.setVisibility(View.GONE);
			}
			return contentView;
		}
	}
}
