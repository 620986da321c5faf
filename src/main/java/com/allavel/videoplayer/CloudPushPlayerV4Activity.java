/*
 * Full-screen TV video player that fetches play sources for an episode on background threads,
 * resolves stream URLs and hands them to the VideoView by posting a message to controlHandler.
 * onResume starts a PlayerStartTask. onPause and onDestroy store playIndex and playedTime in
 * SharedPreferences, under keys built from the current video's referer and valid values, so
 * playback can resume later. The controller bar appears on keys or touches and is hidden by a
 * message sent 5000 ms later. The listener and task classes share the package-visible fields such
 * as playIndex, playedTime, autoPlay and hasError, reading and changing them as playback proceeds.
 */
package com.allavel.videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.common.AppException;
import com.allavel.common.AppSettings;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.PlaySource;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.vodapp4tv.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class CloudPushPlayerV4Activity extends BaseActivity {
	/**
	 * Shared by all instances. onCreate sets both, with the width always holding the longer side
	 * of the display.
	 */
	static int screenWidth = 0;
	static int screenHeight = 0;

	View volumeBrightnessView;
	LinearLayout headLayout;
	LinearLayout controllerLayout;
	TextView durationText = null;
	TextView playedText = null;
	SeekBar seekBar = null;
	private boolean isLoading = false;
	boolean isDirty = false;
	String episodeKey = "";
	int episodeCount = 0;
	/**
	 * Message codes for controlHandler: the hide methods use msgControllerHide,
	 * sendVideoUrlMessage uses msgSetVideoUrl, and onDestroy also clears msgVolumeHide.
	 */
	private final int msgVolumeHide = 0;
	private final int msgControllerHide = 1;
	private final int msgSetVideoUrl = 9;

	boolean controllerVisible = true;
	private ImageButton btnPrev = null;
	private ImageButton btnRewind = null;
	ImageButton btnPlay = null;
	private ImageButton btnForward = null;
	private ImageButton btnNext = null;
	ImageButton btnFullscreen = null;
	private ImageButton btnFinish = null;

	VideoView videoView = null;
	TextView subjectText = null;
	TextView urlPathText = null;
	private GestureDetector gestureDetector = null;
	private AudioManager audioManager;
	private int maxVolume;
	private ImageView operationBgView;
	private ImageView operationPercentView;

	String logTag = "CloudPushPlayerV4Activity";

	public LinkedList<PlayItem> playList = new LinkedList<PlayItem>();;

	CharSequence[] itemTitles = null;

	/**
	 * Stays -1 until an item is chosen. onPause and onDestroy save it as the _position value.
	 */
	int playIndex = -1;
	int playedTime = 0;
	boolean isFullScreen = false;

	boolean autoPlay = true;
	long fetchTime = 0;
	String videoName = "";
	String videoImageUrl = "";
	PlaySource currentSource = null;
	VideoInfo currentVideo = null;
	AssetItem currentEpisode = null;
	List<AssetItem> episodes = null;
	boolean needReload = false;

	/**
	 * skipSave stops onPause from writing progress. skipPositionUpdate keeps playedTime from being
	 * overwritten by the view's position for one onPause, which then resets it.
	 */
	boolean skipSave = false;
	boolean hasError = false;
	boolean isSeekingByKey = false;
	boolean skipPositionUpdate = false;

	boolean isBusy = false;
	Handler controlHandler = new PlayerHandler(this);
	/**
	 * Stays -1 until the first adjustVolume call reads the stream volume.
	 */
	private int savedVolume = -1;
	Handler volumeHandler = new VolumeHandler(this);

	/**
	 * 发送停止播放广播，带上当前播放进度
	 */
	void sendPlayStopBroadcast() {
		try {
			// Position is duration times playIndex plus playedTime. For example, duration 600000,
			// playIndex 2 and playedTime 30000 give 1230000, and the reported duration is 600000 *
			// 3 = 1800000. A zero position sends nothing.
			int position = videoView.getDuration() * playIndex + playedTime;
			if (position != 0) {
				Intent intent = new Intent();
				intent.setAction("com.tv.playstop");
				intent.putExtra("srcApp", getApplicationInfo().packageName + ".PlayVideoReceiver");
				intent.putExtra("videoId", currentEpisode.getAssetId() + "|" + currentEpisode.getAssetType());
				intent.putExtra("videoName", videoName);
				intent.putExtra("videoImgUrl", videoImageUrl);
				// For asset type 12, the third part of episodeId is the showtime instead of the
				// index.
				if (currentEpisode.getAssetType() == 12) {
					intent.putExtra("episodeId", currentEpisode.getItemId() + "|" + episodeKey + "|"
							+ currentEpisode.getShowtime());
				} else {
					intent.putExtra("episodeId", currentEpisode.getItemId() + "|" + episodeKey + "|"
							+ currentEpisode.getIdx());
				}
				intent.putExtra("episodeName", currentEpisode.getDisplayName(videoName));
				intent.putExtra("episodeCount", episodeCount);
				intent.putExtra("currentPosition", position);
				intent.putExtra("duration", videoView.getDuration() * (playIndex + 1));
				sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取剧目播放源
	 * 
	 * @return
	 * @throws AppException
	 */
	final VideoInfo playEpisodeSource(int assetJd, long sourceTj, long abcJd,
			String sortDm) throws AppException {
		VideoInfo eps = null;
		List<PlaySource> sources = ContentApi.getPlayUrls(getApplication(),
				assetJd, sourceTj, abcJd, sortDm);
		// A null list and an empty list each set hasError and throw, with different messages.
		if (sources == null) {
			hasError = true;
			throw new AppException(getString(R.string.epg_exception_networkerror));
		} else if (sources.size() == 0) {
			hasError = true;
			throw new AppException(getString(R.string.epg_exception_notfound));
		} else {
			currentSource = sources.get(0);
			// Only when the first source's resource code equals the requested sortDm are its URLs
			// fetched. Otherwise a picker is posted to the UI thread and null is returned.
			if (currentSource.getResourceCode().equals(sortDm)) {
				Logger.log(logTag, "4继续");
				try {
					// A url with | after its first character holds several segments. The first
					// segment builds the VideoInfo from a copy of the source that carries only
					// that url, and each later segment appends its fetched urls. For example,
					// "a|b|c" gives the info from a plus the urls of b and c. A later segment that
					// fails sets hasError and is skipped.
					if (currentSource.getUrl().indexOf("|") > 0) {
						String[] playUrls = currentSource.getUrl().split("\\|");
						for (int i = 0; i < playUrls.length; i++) {
							String urlCode = playUrls[i];
							if (eps == null) {
								PlaySource source0 = new PlaySource();
								source0.setFileType(currentSource.getFileType());
								source0.setHd(currentSource.getHd());
								source0.setResourceCode(currentSource.getResourceCode());
								source0.setResourceName(currentSource.getResourceName());
								source0.setUrl(urlCode);
								eps = FlvInfoFetcher.fetchFlvInfo(
										getApplication(), source0);
							} else {
								try {
									ArrayList<String> urls = FlvInfoFetcher
											.fetchFlvUrls(urlCode,
													getApplication(),
													currentSource.getHd());
									eps.getUrls().addAll(urls);
								} catch (AppException e1) {
									hasError = true;
									e1.printStackTrace();
								}
							}
						}
					} else {
						eps = FlvInfoFetcher.fetchFlvInfo(getApplication(),
								currentSource);
					}
				} catch (AppException e) {
					hasError = true;
					throw e;
				}
				// The result must be non-null, have result code "0" and contain at least one url.
				// Otherwise hasError is set and an AppException is thrown.
				if (eps == null) {
					hasError = true;
					throw new AppException(getString(R.string.flvcat_exception_notfound));
				} else if (!eps.getResultCode().equals("0")) {
					hasError = true;
					throw new AppException(getString(R.string.flvcat_exception_parsefail));
				} else if (eps.getUrls() == null || eps.getUrls().size() == 0) {
					hasError = true;
					throw new AppException(getString(R.string.flvcat_exception_parsefail));
				}
			} else {
				currentSource = null; // 播放源出错
				hasError = true;
				// Names and codes go into parallel arrays, so a name chosen in the picker maps
				// back to the code at the same index.
				String[] allSources = new String[sources.size()];
				String[] sourceCodes = new String[sources.size()];
				Logger.log(logTag, "1来源无法播放");
				for (int i = 0; i < sources.size(); i++) {
					PlaySource ps = sources.get(i);
					allSources[i] = ps.getResourceName();
					sourceCodes[i] = ps.getResourceCode();
				}
				this.runOnUiThread(new SourcePicker(this, allSources, sourceCodes,
						sortDm));
				Logger.log(logTag, "3来源无法播放");
			}
		}
		return eps;
	}

	/**
	 * 音量调节
	 * 
	 * @param percent
	 */
	void adjustVolume(float percent) {
		try {
			// A negative reading is raised to 0 before the percent step is added.
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0)
				savedVolume = 0; // 强制保护，防止获取的音量为负数
			operationBgView.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeBrightnessView.setVisibility(View.VISIBLE);
			// The percent is added as a fraction of maxVolume, then the result is clamped. For
			// example, with max 15 and current 7, +0.1 gives 7 + 1 = 8, while -0.1 from 0 stays at
			// 0.
			int volume = savedVolume + (int) (percent * maxVolume);
			if (volume > maxVolume) {
				volume = maxVolume;
			} else if (volume < 0) {
				volume = 0;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			ViewGroup.LayoutParams lp = operationPercentView.getLayoutParams();
			// The bar width scales with the full bar: a full width of 200 at volume 8 of 15 gives
			// 106.
			lp.width = findViewById(R.id.operation_full).getLayoutParams().width
					* volume / maxVolume;
			operationPercentView.setLayoutParams(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取剧目播放源后，开始播放
	 * 
	 * @param episode
	 * @param sortCode
	 * @param forceStart
	 */
	final void playEpisode(AssetItem episode, String sortCode, boolean forceStart) {
		// Each call starts a new thread for a PlayerStartTask.
		Thread bgTask = new Thread(new PlayerStartTask(this, episode, sortCode, forceStart));
		bgTask.start();
	}

	/**
	 * 设置画面比例：0 全屏，1 按视频比例
	 * 
	 * @param mode
	 */
	void applyVideoScale(int mode) {
		// Mode 0 fills the whole screen. Mode 1 fits the video inside the screen and keeps its
		// aspect ratio.
		switch (mode) {
			case 0:
				setFullScreen(true);
				Logger.log(logTag, "setting video scale to screenWidth:" + screenWidth + " screenHeight: " + screenHeight);
				videoView.setFullScreen(true);
				videoView.setVideoScale(screenWidth, screenHeight);
				btnFullscreen.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
				break;
			case 1: {
				setFullScreen(false);
				int videoWidth = videoView.getVideoWidth();
				int videoHeight = videoView.getVideoHeight();
				int width = screenWidth;
				int height = screenHeight;
				if (videoWidth > 0 && videoHeight > 0) {
					// Aspect ratios are compared by cross-multiplying. For example, a 1920x1080
					// screen with a 640x480 video gives 691200 < 921600, so width becomes 1080 *
					// 640 / 480 = 1440 and height stays 1080. An unknown (zero) video size keeps
					// the full screen size.
					if (videoWidth * height >= width * videoHeight) {
						height = width * videoHeight / videoWidth;
					} else if (videoWidth * height < width * videoHeight) {
						width = height * videoWidth / videoHeight;
					}
				}
				Logger.log(logTag, "setting video scale to mWidth: " + width + " mHeight: " + height);
				videoView.setFullScreen(false);
				videoView.setVideoScale(width, height);
				btnFullscreen.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 通知播放器设置视频地址
	 * 
	 * @param url
	 */
	void sendVideoUrlMessage(String url) {
		// The Message is taken from the pool already bound to controlHandler, so a background task
		// can pass the url to the handler.
		Message message = Message.obtain(controlHandler);
		message.what = msgSetVideoUrl;
		message.obj = url;
		message.sendToTarget();
	}

	/**
	 * 设置是否全屏
	 * 
	 * @param isFs
	 */
	private void setFullScreen(boolean isFs) {
		this.isFullScreen = isFs;
		// The flag is stored in the same preferences file as playback progress. commit writes
		// synchronously.
		SharedPreferences playerSettings = getSharedPreferences(getString(R.string.video_progress_settings),
				0);
		SharedPreferences.Editor editor = playerSettings.edit();
		editor.putBoolean(getString(R.string.video_fullscreen_attr), isFullScreen);
		editor.commit();
	}

	/**
	 * 隐藏控制条
	 */
	final void hideController() {
		// Removing the pending hide message stops an old timer from firing after the bar is shown
		// again.
		controlHandler.removeMessages(msgControllerHide);
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.GONE);
			if (headLayout != null) {
				headLayout.setVisibility(View.GONE);
			}
			controllerVisible = false;
		}
	}

	/**
	 * 显示控制条
	 */
	final void showController() {
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);
			// The play button takes focus so the D-pad starts on it. Showing the bar does not
			// schedule a hide; callers call scheduleHideController for that.
			btnPlay.requestFocus();
			if (headLayout != null) {
				headLayout.setVisibility(View.VISIBLE);
			}
			controllerVisible = true;
		}
	}

	/**
	 * 预约隐藏控制条
	 */
	final void scheduleHideController() {
		// Removing first makes repeated calls restart the 5000 ms countdown instead of stacking
		// hide messages.
		controlHandler.removeMessages(msgControllerHide);
		controlHandler.sendEmptyMessageDelayed(msgControllerHide, 5000);
	}

	/**
	 * 后台线程执行播放任务
	 */
	void startBackgroundTask() {
		new Thread(new NextEpisodeRunnable(this)).start();
	}

	/**
	 * Non-network urls, and any VideoInfo with videoType 1, come back unchanged. Otherwise a GET
	 * is sent with browser-style headers, and the final request and target host recorded in the
	 * HttpContext after redirects are joined into the returned url.
	 */
	public final String resolveRealUrl(String url, VideoInfo videoInfo) {
		if (URLUtil.isNetworkUrl(url)) {
			String referUrl = (videoInfo == null) ? null : videoInfo.getReferer();
			if (videoInfo != null && videoInfo.getVideoType() == 1) {
			} else {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpUriRequest currentReq = null;
				HttpHost currentHost = null;
				HttpGet httpget = new HttpGet(url);
				HttpContext localContext = new BasicHttpContext();
				// These values are sent as request headers.
				httpget.setHeader("Accept", "*/*");
				httpget.setHeader("Accept-Encoding", "gzip, deflate");
				httpget.setHeader("Accept-Language", "zh-cn");
				if (referUrl != null) {
					Logger.log(logTag,
							"setting referer in getRedirectedUrl "
									+ referUrl);
					httpget.setHeader("Referer", referUrl);
				}
				httpget
						.setHeader(
								"User-Agent",
								"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
				try {
					HttpResponse response = httpclient.execute(httpget,
							localContext);
					HttpEntity entity = response.getEntity();
					Logger.log(logTag, "content type is "
							+ entity.getContentType());
					StatusLine status = response.getStatusLine();
					Logger.log(logTag, "status is " + status.toString());
				} catch (ClientProtocolException e) {
					hasError = true;
					e.printStackTrace();
				} catch (IOException e) {
					hasError = true;
					e.printStackTrace();
				}
				// If the request failed, those context attributes may be missing. The exception is
				// then ignored and the original url is returned.
				try {
					currentReq = (HttpUriRequest) localContext
							.getAttribute("http.request");
					currentHost = (HttpHost) localContext
							.getAttribute("http.target_host");
					String realurl = currentHost.toURI()
							+ currentReq.getURI();
					Logger.log(logTag, "real flv is at " + realurl);
					return realurl;
				} catch (Exception e1) {
				}
			}
		}
		return url;
	}

	/**
	 * 剧集立刻开始播放，忽略已经存在的播放时间
	 * 
	 * @param idx
	 */
	public final void selectEpisode(int idx) {
		// Clearing playedTime makes loadEpisode start the episode from the beginning.
		this.playedTime = 0;
		this.autoPlay = true;
		this.needReload = false;
		loadEpisode(idx);
	}

	/**
	 * 下拉或者从多集剧目中选集后开始播放
	 * 
	 * @param idx
	 */
	public final void loadEpisode(int idx) {
		// With an empty playlist, loading continues only if both currentVideo and currentSource
		// are set.
		if (this.playList == null || this.playList.size() == 0) {
			if (this.currentVideo == null || this.currentSource == null)
				return;
		}
		// The fetched address expires once the seconds since fetchTime exceed getValidSeconds. For
		// example, a validity of 3600 fetched 4000 s ago is fetched again through an ActionDialog.
		// A negative validity never expires.
		if (this.currentVideo != null && this.currentVideo.getValidSeconds() >= 0 // 已获得视频地址，验证是否有效
				&& (System.currentTimeMillis() - fetchTime) / 1000 > this.currentVideo.getValidSeconds()) {
			Logger.log(logTag, this.currentVideo.getReferer()+" is invalid!xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
			Logger.log(logTag, "this.valid = " + this.currentVideo.getValidSeconds());
			ActionDialog ad = new ActionDialog(this);
			ad.setMessage(getString(R.string.get_video_ing));
			ad.setTask(new ItemDialogListener(this, idx));
			ad.setCallback(new DialogCancelListener(this, idx));
			ad.setErrorCallback(new DialogDismissListener(this));
			ad.start();
		} else { // 尚未获得视频地址, or the address is still valid
			new Thread(new PlayThreadTask(this, idx)).start();
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		Logger.d(logTag, "onCreate");
		Display display = getWindowManager().getDefaultDisplay();
		// The values are swapped so width is the longer side in either orientation.
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		if (screenHeight > screenWidth) {
			int tmp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = tmp;
		}
		setContentView(R.layout.videoplayer_activity_v4);
		headLayout = (LinearLayout) findViewById(R.id.videoplayer_head_ll);
		controllerLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);

		// The IdleListener runs when the main thread's message queue goes idle.
		Looper.myQueue().addIdleHandler(new IdleListener(this));
		subjectText = (TextView) findViewById(R.id.video_subject);
		urlPathText = (TextView) findViewById(R.id.video_url_path);
		videoView = (VideoView) findViewById(R.id.VideoView01);
		durationText = (TextView) findViewById(R.id.duration);
		playedText = (TextView) findViewById(R.id.has_played);
		btnPrev = (ImageButton) findViewById(R.id.btn_prev);
		btnRewind = (ImageButton) findViewById(R.id.btn_rewind);
		btnPlay = (ImageButton) findViewById(R.id.btn_play);
		btnPlay.setEnabled(false);
		btnForward = (ImageButton) findViewById(R.id.btn_forward);
		btnNext = (ImageButton) findViewById(R.id.btn_next);

		btnFullscreen = (ImageButton) findViewById(R.id.btn_fullscreen);
		btnFinish = (ImageButton) findViewById(R.id.btn_finish);

		// The button shows the default-screen icon while fullscreen is on, and the fullscreen icon
		// otherwise.
		isFullScreen = AppSettings.isFullscreenEnabled(this.getApplication());
		if (isFullScreen) {
			btnFullscreen
					.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		} else {
			btnFullscreen
					.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		}
		btnFullscreen.setOnClickListener(new FullscreenClickListener(this));
		btnFullscreen.setOnFocusChangeListener(new FullscreenFocusListener(this));

		btnFinish.setOnClickListener(new FinishClickListener(this));
		btnFinish.setOnFocusChangeListener(new FinishFocusListener(this));

		btnPrev.setOnClickListener(new PrevClickListener(this));
		btnPrev.setOnFocusChangeListener(new PrevFocusListener(this));
		btnNext.setOnClickListener(new NextClickListener(this));
		btnNext.setOnFocusChangeListener(new NextFocusListener(this));
		btnPlay.setOnClickListener(new PlayClickListener(this));
		btnPlay.setOnFocusChangeListener(new PlayFocusListener(this));
		// 187 of 255 leaves the controller buttons about 73% opaque.
		btnPrev.setAlpha(187);
		btnRewind.setAlpha(187);
		btnPlay.setAlpha(187);
		btnForward.setAlpha(187);
		btnNext.setAlpha(187);
		btnRewind.setOnClickListener(new RewindClickListener(this));
		btnRewind.setOnFocusChangeListener(new RewindFocusListener(this));
		btnForward.setOnClickListener(new ForwardClickListener(this));
		btnForward.setOnFocusChangeListener(new ForwardFocusListener(this));

		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

		// onTouchEvent feeds this detector.
		gestureDetector = new GestureDetector(new GestureListener(this));

		videoView.setOnPreparedListener(new PreparedListener2(this));
		videoView.setOnSeekCompleteListener(new SeekCompleteListener2(this));
		videoView.setMySizeChangeLinstener(new SizeChangeListener(this));
		videoView.setOnErrorListener(new ErrorListener3(this));
		videoView.setOnCompletionListener(new CompletionListener3(this));

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		volumeBrightnessView = (View) findViewById(R.id.operation_volume_brightness);
		operationBgView = (ImageView) findViewById(R.id.operation_bg);
		operationPercentView = (ImageView) findViewById(R.id.operation_percent);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

	}

	/**
	 * 退出时保存视频时间，下次回来时就可以自动续播
	 */
	@Override
	protected void onDestroy() {
		Logger.d(logTag, "onDestroy");
		// Progress is saved only with a non-empty playlist and a current video. The keys have the
		// form referer_valid_position and referer_valid_playedTime.
		if (playList != null && playList.size() > 0 && currentVideo != null) {
			SharedPreferences settings = getSharedPreferences(getString(R.string.video_progress_settings),0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("" + currentVideo.getReferer() + "_" + currentVideo.getValid()
					+ "_position", this.playIndex);
			editor.putInt("" + currentVideo.getReferer() + "_" + currentVideo.getValid()
					+ "_playedTime", this.playedTime);
			editor.commit();
		}
		// Pending hide messages are removed so they do not run after the activity is gone. The
		// view is released before super.
		this.controlHandler.removeMessages(msgVolumeHide);
		this.controlHandler.removeMessages(msgControllerHide);
		if(videoView != null){
			videoView.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 要响应的键值
		switch(keyCode){
			case KeyEvent.KEYCODE_HEADSETHOOK: // 79
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: // 85 Media Play/Pause
			{
				// Play/pause switches state and keeps autoPlay and the button icon in step with
				// it.
				if(videoView.isPlaying()){
					videoView.pause();
					btnPlay.setImageResource(R.drawable.videoplayer_controller_play_bg);
					autoPlay = false;
				}else {
					videoView.start();
					btnPlay.setImageResource(R.drawable.videoplayer_controller_pause_bg);
					autoPlay = true;
				}
				showController();
				return true;
			}
			case KeyEvent.KEYCODE_MEDIA_STOP: // 86 Media Stop
			{
				// Stop only pauses when playing, then passes the key on to super.
				if(videoView.isPlaying()){
					videoView.pause();
					showController();
					autoPlay = false;
					btnPlay.setImageResource(R.drawable.videoplayer_controller_play_bg);
				}
				break;
			}
			case KeyEvent.KEYCODE_MENU: // 82 Menu菜单
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER: // 66(回车键) 23(效果同回车键) 19上 20下 21左 22右
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				// These keys are handled here only while the controller is hidden. When it is
				// visible they go to super for focus movement between buttons.
				if (controllerLayout != null
						&& controllerLayout.getVisibility() != View.VISIBLE) {
					// Up and down change the volume by a tenth of the maximum. Each press also
					// clears message 0 on volumeHandler and sends it again with a 1000 ms delay.
					if (keyCode == 19 ) {
						volumeHandler.removeMessages(0);
						volumeHandler.sendEmptyMessageDelayed(0, 1000);
						this.adjustVolume(0.1f);
						return true;
					}
					if (keyCode == 20) {
						volumeHandler.removeMessages(0);
						volumeHandler.sendEmptyMessageDelayed(0, 1000);
						this.adjustVolume(-0.1f);
						return true;
					}
					showController();
					scheduleHideController();
					switch(keyCode){
						case KeyEvent.KEYCODE_DPAD_LEFT: {
							if (this.videoView != null) {
								// Seek keys mark isSeekingByKey and move focus to the seek bar
								// before the view rewinds or fast-forwards.
								isSeekingByKey = true;
								btnPlay.clearFocus();
								seekBar.requestFocus();
								videoView.rewind();
							}
							return true;
						}
						case KeyEvent.KEYCODE_DPAD_RIGHT: {
							if (this.videoView != null) {
								isSeekingByKey = true;
								btnPlay.clearFocus();
								seekBar.requestFocus();
								videoView.fastForward();
							}
							return true;
						}
						case KeyEvent.KEYCODE_DPAD_CENTER:{
							btnPlay.requestFocus();
							return true;
						}
						case KeyEvent.KEYCODE_ENTER:{
							btnPlay.requestFocus();
							return true;
						}
						// Menu and the remaining keys only show the controller and are consumed.
						default:{
							return true;
						}
					}
				}
				break;
			}
			case KeyEvent.KEYCODE_BACK:{
				// Back while the controller is visible hides it and returns false without calling
				// super. Otherwise the volume-hide message is dropped and super handles the key.
				if (controllerLayout != null
						&& controllerLayout.getVisibility() == View.VISIBLE) {
					hideController();
					return false;
				} else {
					controlHandler.removeMessages(msgVolumeHide);
				}
				break;
			}
			default:{
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent paramIntent) {
		Logger.log(logTag, "handling new Intent");
		// The new intent's extras are not read; only autoPlay is set.
		this.autoPlay = true;
	}
	/**
	 * 暂停时保存视频时间，下次回来时就可以自动续播
	 */
	@Override
	protected void onPause() {
		try{
			this.autoPlay = false;
			// When skipPositionUpdate is set, the view's position is not read for this pause, and
			// the flag is then cleared.
			if (!skipPositionUpdate) {
				this.playedTime = videoView.getCurrentPosition();
			}
			skipPositionUpdate = false;
			Logger.d(logTag, "onPause " + this.playedTime);
			videoView.pause();
			btnPlay
					.setImageResource(R.drawable.videoplayer_controller_play_bg);
			if (playList != null && playList.size() > 0
					&& this.currentVideo != null) {
				if (!skipSave) {
					SharedPreferences settings = getSharedPreferences(getString(R.string.video_progress_settings),0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("" + currentVideo.getReferer() + "_"
							+ currentVideo.getValid() + "_position", this.playIndex);
					editor.putInt("" + currentVideo.getReferer() + "_"
							+ currentVideo.getValid() + "_playedTime", this.playedTime);
					editor.commit();
				}
			}
			// A background save task runs only for one partner string value, and only if no error
			// was recorded.
			if(getString(R.string.partner).equals("tcltv")&&!this.hasError){
				new Thread(new PauseSaveTask(this)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.d(logTag, "onResume");
		// Each resume starts a PlayerStartTask with no episode, no sort code and forceStart set to
		// true.
		playEpisode(null, null, true);
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees the touch first. Touches it does not handle show the
		// controller, schedule its hiding and go to super.
		boolean result = gestureDetector.onTouchEvent(event);
		Logger.log(logTag, "gesture result is " + result);
		if (!result) {
			showController();
			scheduleHideController();
			result = super.onTouchEvent(event);
		}
		return result;
	}

	/**
	 * The fields are final strings, so the shallow copy from Object.clone shares them. Because the
	 * class implements Cloneable, the catch branch is not expected to run.
	 */
	public final class PlayItem implements Cloneable {
		final String url;
		final String title;
		final String referer;

		public PlayItem(String title, String url, String referer) {
			// The strings are copied explicitly. title and url must not be null.
			this.url = new String(url);
			this.title = new String(title);
			// A null referer stays null, unlike title and url.
			if (referer != null)
				this.referer = new String(referer);
			else
				this.referer = null;
		}

		public final Object clone() {
			PlayItem camera = null;
			try {
				camera = (PlayItem) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return camera;
		}
	}

}
