/*
 * Screen that looks up a video's play addresses and plays its segments one after another. onCreate
 * starts a background launch task and wires the transport buttons and touch gestures.
 * fetchPlayInfo asks ContentApi for play sources. If the first source is not the requested one, it
 * shows a source chooser and returns null; otherwise it fetches the video info and throws
 * AppException when that info or its URL list is missing. requestPlay either refreshes the play
 * info once its validity window has passed, or posts message 2 or 3 to the handler. Each time
 * onActivityResult runs, it moves to the next URL and starts a one-second countdown, or finishes
 * once the list is used up.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allavel.common.AppException;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.PlaySource;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ThirdPartyVideoPlayerActivity extends BaseActivity {
	private Context activityContext = null;

	/**
	 * Index into urls of the current segment; saved as "currPlayUrlIndex".
	 */
	int currentIndex = 0;

	ArrayList<String> urls = null;

	Bundle savedState;

	/**
	 * When this is 1, resolveRedirectUrl returns its argument untouched.
	 */
	int isRealFilePath = 0;

	String logTag = "ThirdPartyVideoPlayerActivity";

	/**
	 * Code here uses only actionFourth (3), as the default playMode, whose value startCountdown
	 * copies into countdownValue.
	 */
	private final int actionFirst = 0;
	private final int actionSecond = 1;
	private final int actionThird = 2;
	private final int actionFourth = 3;
	private final int actionFifth = 4;
	private final int actionSixth = 5;
	int playMode = actionFourth;
	/**
	 * Set by onDestroy, by every key press and when the last segment has been played.
	 */
	boolean finishing = false;

	private GestureDetector gestureDetector = null;

	String taskDownloadDir = null;
	/**
	 * validDuration is in seconds, and -1 means the address has no expiry. validStartTime is the
	 * millisecond clock reading the window is measured from.
	 */
	int validDuration = -1;
	long validStartTime = 0;
	int videoType = 1;
	String referer;
	PlaySource currentSource = null;
	VideoInfo playInfo = null;
	AssetItem assetItem = null;
	String resourceCode= "";

	/**
	 * Static, so a single map is shared by every instance of this activity.
	 */
	public static Map<String, Integer> resultCodes = new HashMap<String, Integer>();
	private Timer ticker;
	
	Handler handler = new ThirdPartyPlayerHandler(this);
	int countdownValue = 0;
	/**
	 * Set when a segment ends and the countdown for the next one starts; requestPlay clears it
	 * when it posts a play message.
	 */
	boolean pendingPlay = false;
	
	/**
	 * Only the first entry of the list is compared with the requested code. On a mismatch the
	 * method returns null after showing the chooser, so a null result means the user still has to
	 * choose a source.
	 */
	final VideoInfo fetchPlayInfo(int videoType, long assetId,
			long videoId, String sourceCode) throws AppException {

		List<PlaySource> playList = ContentApi.getPlayUrls(getApplication(), videoType, assetId, videoId,
				sourceCode);

		// A null list is reported as a network error and an empty list as not found.
		if (playList == null) {
			throw new AppException(getString(R.string.epg_exception_networkerror));
		} else if (playList.size() == 0) {
			throw new AppException(getString(R.string.epg_exception_notfound));
		}
		
		currentSource = playList.get(0);
		VideoInfo info = null;
		if (!currentSource.getResourceCode().equals(sourceCode)) {
			Logger.debug(logTag, "1来源无法播放");
			currentSource = null;
			// Parallel arrays: chooser row i shows dynamicItems[i] and maps to sourceCodes[i].
			final String[] dynamicItems = new String[playList.size()];
			final String[] sourceCodes = new String[playList.size()];
			for (int i = 0; i < playList.size(); i++) {
				PlaySource s = playList.get(i);
				dynamicItems[i] = s.getResourceName();
				sourceCodes[i] = s.getResourceCode();
			}
			// The retry listener gets the originally requested code; the source listener gets the
			// codes in row order.
			final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder
					.setTitle("当前选择的来源暂无该视频，请选择其他来源")
					.setItems(dynamicItems, new SourceChoiceListener(this, sourceCodes))
					.setPositiveButton("重试", new RetryClickListener(this, sourceCode))
					.setNegativeButton("返回", new ReturnClickListener(this));
			// This runs on the launch task's thread; the dialog is shown on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					alertBuilder.show();
				}
			});
			Logger.debug(logTag, "3来源无法播放");
		} else {
			Logger.debug(logTag, "4继续");
			// A fetch failure is swallowed so that info stays null and is reported as not found
			// just below.
			try {
				info = FlvInfoFetcher.fetchFlvInfo(getApplication(),
						this.currentSource);
			} catch (AppException e) {
				// 获取失败按未找到处理
			}

			if (info == null) {
				throw new AppException(getString(R.string.flvcat_exception_notfound));
			} else if (info.getUrls() == null
					|| info.getUrls().size() == 0) {
				throw new AppException(getString(R.string.flvcat_exception_parsefail));
			}
		}
		// On the chooser path info was never set, so null is returned rather than an exception
		// thrown.
		return info;
	}
	
	/**
	 * 重定向地址
	 */
	String resolveRedirectUrl(String url) {
		if (isRealFilePath != 1) {
	    	if (url != null && url.startsWith("http://")) {
		    	try {
			    	URL aURL = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
					conn.setReadTimeout(15000);
					conn.setRequestProperty("Connection", "close");
					conn.getContent();
					int code = conn.getResponseCode();
					if (code == 200) {
						String redirectUrl = conn.getURL().toString();
						url = redirectUrl;
						return url;
					} else {
						url = null;
						return url;
					}
				} catch (Exception e) {
				}
		    	url = null;
	    	}
		}
		return url;
	}
	
	void startCountdown(int playMode) {
		// Any earlier timer is cancelled, so only one countdown runs at a time. The new timer is a
		// daemon whose task fires one second after scheduling and then every second after that.
		if (ticker != null) {
			ticker.cancel();
			ticker = null;
		}
		
		ticker = new Timer(true);
	    
		countdownValue = playMode;
		
		TimerTask updateTask = new CountdownTask(this);
		ticker.schedule(updateTask, 1000, 1000);
	}
	
	final void fetchInBackground(final String defaultUrl) {
		// Each call runs the launch task on a new thread.
		new Thread(new ThirdPartyPlayerLaunchTask(this, defaultUrl)).start();
	}
	
	/**
	 * 地址有有效期且已过期时重新获取，无有效期时直接通知播放
	 */
	void requestPlay(int section) {
		// A negative validDuration means the address never expires.
		// validDuration is in seconds, so elapsed milliseconds are divided by 1000; for
		// example 125000 ms elapsed against 120 refreshes.
		if (validDuration >= 0
				&& (System.currentTimeMillis() - validStartTime) / 1000 > validDuration) {
			Logger.debug(logTag, "-----------------------this.valid = " + validDuration);
			// The refresh runs under a progress dialog, and the section is handed to the success
			// callback.
			ActionDialog runner = new ActionDialog(this);
			runner.setMessage(getString(R.string.get_video_ing));
			runner.setTask(new PlayInfoRefreshTask(this));
			runner.setCallback(new PlayInfoRefreshedCallback(this, section));
			runner.setErrorCallback(new PlayInfoRefreshFailedCallback(this));
			runner.start();
		} else {
			// Message.obtain(handler) sets the handler as target, so sendToTarget delivers to it.
			// Section -1 is sent as what 2 and any other section as what 3, with arg2 carrying the
			// section in both cases.
			Message message = Message.obtain(handler);
			pendingPlay = false;
			if (section == -1) {
				message.what = 2;
			} else {
				message.what = 3;
			}
			message.arg2 = section;
			message.sendToTarget();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		TextView sectionInfoLabel = (TextView) findViewById(R.id.sectioninfo_label);
		if (sectionInfoLabel != null) {
			sectionInfoLabel.setText("");
		}
		
		// urls must be filled before any result arrives. With 3 URLs: index 0 becomes 1 and the
		// countdown starts; index 2 becomes 3, which is not below 3, so the activity finishes.
		currentIndex++;
		if (currentIndex < urls.size()) {
			pendingPlay = true;
			startCountdown(playMode);
		} else {
			finishing = true;
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thirdparty_videoplayer_activity);
		activityContext = this;
		// The bundle is stored as given; Android passes null here on a first launch.
		savedState = savedInstanceState;
		// The background fetch starts before any view is wired, with no default URL.
		fetchInBackground(null);
		
		// Each button is bound only if the layout contains it.
		ImageButton btnFirst = (ImageButton) findViewById(R.id.btnFirst);
		if (btnFirst != null) {
			btnFirst.setOnClickListener(new FirstButtonListener(this));
		}

		ImageButton btnLast = (ImageButton) findViewById(R.id.btnLast);
		if (btnLast != null) {
			btnLast.setOnClickListener(new LastButtonListener(this));
		}

		ImageButton btnPre = (ImageButton) findViewById(R.id.btnPre);
		if (btnPre != null) {
			btnPre.setOnClickListener(new PreviousButtonListener(this));
		}

		ImageButton btnNext = (ImageButton) findViewById(R.id.btnNext);
		if (btnNext != null) {
			btnNext.setOnClickListener(new NextButtonListener(this));
		}

		ImageButton btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		if (btnPlay != null) {
			btnPlay
					.setOnClickListener(new PlayButtonListener(this));
		}
		btnPlay.requestFocus();

		// onTouchEvent hands each touch to this detector first.
		gestureDetector = new GestureDetector(new PlayerGestureListener(this));

		Window w = this.getWindow();
		w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	@Override
	protected void onDestroy() {
		finishing = true;
		super.onDestroy();
	}

	/**
	 * 当按下某个键的时候触发的函数
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key marks the activity as finishing before the normal key handling runs.
		this.finishing = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TextView sectionInfoLabel = (TextView) findViewById(R.id.sectioninfo_label);
		// The label is filled only once urls has entries. "{currentSection}" becomes currentIndex
		// and "{totalSection}" becomes the URL count; for example, index 1 of 3 gives 1 and 3.
		if (sectionInfoLabel != null && urls != null && urls.size() > 0) {
			sectionInfoLabel
					.setText(CommonUtil.replaceAllLiteral(CommonUtil.replaceAllLiteral(getString(R.string.sectioninfo_label),
							"{currentSection}", StringUtil.toStringOrDefault(
									Integer.valueOf(currentIndex), "1")), "{totalSection}",
							StringUtil.toStringOrDefault(Integer.valueOf(urls.size()), "1")));
		}
	}

	/**
	 * 保存状态
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Code that restores this state must read back these exact keys, including
		// "isRealfilepath" and "valid". resourceCode, a String, is stored as a Serializable.
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putStringArrayList("urls", urls);
		savedInstanceState.putInt("isRealfilepath", isRealFilePath);
		savedInstanceState.putInt("currPlayUrlIndex", currentIndex);
		savedInstanceState.putInt("valid", validDuration);
		savedInstanceState.putInt("videoType", videoType);
		savedInstanceState.putString("referer", referer);
		savedInstanceState.putLong("validStartTime", validStartTime);
		savedInstanceState.putString("taskDownloadDir", taskDownloadDir);
		savedInstanceState.putSerializable("assetItem", assetItem);
		savedInstanceState.putSerializable("resourceCode", resourceCode);
	}
	
	/**
	 * 监听触屏事件,用以触发手势的监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gestures are checked first; the event goes to the default handling only when the
		// detector did not consume it.
		boolean result = gestureDetector.onTouchEvent(event);
		Logger.debug(logTag, "gesture result is "+result);
		if (!result) {
			event.getAction();
			result = super.onTouchEvent(event);
		}
		return result;
	}
	
}
