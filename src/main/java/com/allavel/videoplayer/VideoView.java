/*
 * Surface-backed video view that wraps one MediaPlayer and serves as the player behind a
 * MediaController. setVideoURI stores the address and calls openVideo. openVideo acts only once
 * both the URI and the surface holder are set, then rebuilds the player, registers the internal
 * listeners and prepares it asynchronously. Until prepared is true, queries return defaults, and
 * start and seek requests are stored in startRequested and seekWhenPrepared instead of reaching
 * the player. onMeasure fits the video's aspect ratio into the space it is given unless the static
 * full-screen flag is set. Key, touch and trackball input show or hide the controller.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.allavel.common.Logger;

import java.io.IOException;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

	public interface OnSizeChangeListener {
		void onSizeChanged();
	}

	/**
	 * Static, so setFullScreen on any instance changes how every VideoView measures itself.
	 */
	private static boolean fullScreen = false;

	String logTag = "VideoView";

	/**
	 * openVideo does nothing while this is null.
	 */
	SurfaceHolder surfaceHolder = null;
	private Uri videoUri;
	MediaPlayer mediaPlayer = null;

	/**
	 * Cleared by openVideo before preparing. The position, duration, play, pause and seek methods
	 * below only reach the player when it is true.
	 */
	boolean prepared;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	MediaController mediaController;

	/**
	 * Listeners set through the public setters are kept here; the MediaPlayer itself is given only
	 * the internal listeners declared below.
	 */
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnPreparedListener preparedListener;

	int bufferPercentage;
	MediaPlayer.OnErrorListener errorListener;

	Context context;
	/**
	 * Set by start before the player is prepared; cleared by pause, by setVideoURI and by a start
	 * that reaches the player.
	 */
	boolean startRequested;
	
	OnSizeChangeListener sizeChangeListener;

	/**
	 * 初始化surface
	 */
	SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);	

	MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new VideoSizeChangedListener(this);
	
	// 设置mediaplayer监听
	MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener3(this);


	private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener2(this);

	private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener2(this);

	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new VideoBufferingListener(this);

	private MediaPlayer.OnSeekCompleteListener internalSeekListener = new VideoSeekCompleteListener(this);

	MediaPlayer.OnSeekCompleteListener seekCompleteListener;

	/**
	 * Reset to 0 by setVideoURI. seekTo, rewind and fastForward store their target here when the
	 * player is not prepared.
	 */
	int seekWhenPrepared; // recording the seek position while preparing

	/**
	 * Duration in milliseconds, cached by getDuration; -1 means not yet known.
	 */
	private int duration;

	public VideoView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		init();
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * The surface uses push buffers, and the view takes focus so that key events reach onKeyDown.
	 */
	private void init() {
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(this.surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	// 创建媒体播放
	final void openVideo() {
		if (videoUri == null || surfaceHolder == null) {
			// not ready for playback yet
			return;
		}
		// Sends the standard music-service "pause" command so a listening music player stops
		// before the video starts.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		context.sendBroadcast(i);
		// Any earlier player is reset and released first, so at most one player exists at a time.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this.internalPreparedListener); // 创建媒体播放器结束后的回调函数
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
			// Marked unprepared and with unknown duration until the prepared callback runs.
			prepared = false;
			Logger.debug(logTag, "reset duration to -1 in openVideo");
			duration = -1;
			mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
			mediaPlayer.setOnErrorListener(this.internalErrorListener);
			mediaPlayer.setOnBufferingUpdateListener(this.internalBufferingListener);
			mediaPlayer.setOnSeekCompleteListener(this.internalSeekListener);
			bufferPercentage = 0;
			mediaPlayer.setDataSource(context, videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			
			// Returns at once; readiness is reported to internalPreparedListener.
			mediaPlayer.prepareAsync();
			// The controller is attached now but stays disabled, because prepared is still false.
			attachMediaController();
		} catch (IOException | IllegalArgumentException ex) {
			Logger.error(logTag, "Unable to open content: " + videoUri, ex);
			MediaPlayer failed = mediaPlayer;
			mediaPlayer = null;
			failed.release();
			if (errorListener != null) {
				errorListener.onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			return;
		}
	}

	private void attachMediaController() {
		if (mediaPlayer != null && mediaController != null) {
			mediaController.setMediaPlayer(this);
			// The controller anchors to the parent view when there is one, otherwise to this view.
			View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
			mediaController.setAnchorView(anchorView);
			mediaController.setEnabled(prepared);
		}
	}
	
	private void toggleMediaController() {
		// Expects a non-null controller; every caller checks first.
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}

	/**
	 * get video width
	 * @return int 视频宽度
	 */
	public final int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * get height
	 * @return int 视频高度
	 */
	public final int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * release
	 */
	public final void release() {
		// stop is skipped unless prepared. Afterwards mediaPlayer is null, so every query returns
		// its default until openVideo runs again.
		if (mediaPlayer != null) {
			if (prepared) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// 是否可以暂停
	public boolean canPause() {
		return true;
	}

	// 是否可以往后
	public boolean canSeekBackward() {
		return true;
	}

	// 是否可以快进
	public boolean canSeekForward() {
		return true;
	}

	// 重置播放器
	public final void reset() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}

	/**
	 * 往后退30s
	 */
	public final void rewind() {
		try {
			// Steps back 30 s and clamps at 0: position 45000 seeks to 15000, and 20000 would give
			// -10000, so it seeks to 0. Any exception is printed and ignored.
			int currentPos = mediaPlayer.getCurrentPosition();
			if (mediaPlayer != null && prepared) {
				currentPos -= 30 * 1000;
				if (currentPos <= 0) {
					currentPos = 0;
				}
				mediaPlayer.seekTo(currentPos);
				this.seekWhenPrepared = currentPos;
			} else {
				this.seekWhenPrepared = currentPos;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 往前进30s
	 */
	public final void fastForward() {
		try {
			// Steps forward 30 s, so 45000 seeks to 75000. When the player is not prepared, the
			// current position is stored instead.
			int currentPos = mediaPlayer.getCurrentPosition();
			if (mediaPlayer != null && prepared) {
				currentPos += 30 * 1000;
				mediaPlayer.seekTo(currentPos);
				this.seekWhenPrepared = currentPos;
			} else {
				this.seekWhenPrepared = currentPos;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getAudioSessionId() {
		// Always 0.
		return 0;
	}

	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}

	public int getCurrentPosition() {
		if (mediaPlayer != null && prepared) {
			return mediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	public int getDuration() {
		// The first positive duration is cached. A result of 0 or less is returned without being
		// cached, so the next call asks the player again. Asking while unprepared resets the cache
		// to -1.
		if (mediaPlayer != null && prepared) {
			if (duration > 0) {
				return duration;
			}
			duration = mediaPlayer.getDuration();
			return duration;
		} else {
			duration = -1;
			return duration;
		}
	}

	public boolean isPlaying() {
		if (mediaPlayer != null && prepared) {
			return mediaPlayer.isPlaying();
		} else {
			return false;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, menu and call keys always go straight to the default handling.
		// Headset-hook and play/pause toggle playback and are consumed. Stop pauses only while
		// playing; when paused, it falls through and toggles the controller, like any other key.
		if (prepared
				&& keyCode != KeyEvent.KEYCODE_BACK
				&& keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
				&& keyCode != KeyEvent.KEYCODE_MENU
				&& keyCode != KeyEvent.KEYCODE_CALL
				&& keyCode != KeyEvent.KEYCODE_ENDCALL
				&& mediaPlayer != null && mediaController != null) {
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				} else {
					start();
					mediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying()) {
				pause();
				mediaController.show();
			} else {
				toggleMediaController();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.debug(logTag, "onMeasure " + videoWidth + "," + videoHeight);
		Logger.debug(logTag, "onMeasure " + widthMeasureSpec + "," + heightMeasureSpec);
		// Fits the video's aspect ratio into the space: 1280x720 in 1920x1200 has 1280*1200 >
		// 1920*720, so the height becomes 1920*720/1280 = 1080. A 720x1280 video in 1920x1080
		// gives a width of 1080*720/1280 = 607 after integer division.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0 && !fullScreen) {
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}
		Logger.debug(logTag, "onMeasure measuredDimension:" + width + "," + height);
		setMeasuredDimension(width, height);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (prepared && mediaPlayer != null && mediaController != null) {
			toggleMediaController();
		}
		// Returns false, so the touch is not reported as consumed.
		return false;
	}

	public boolean onTrackballEvent(MotionEvent ev) {
		if (prepared && mediaPlayer != null && mediaController != null) {
			toggleMediaController();
		}
		return false;
	}

	public void pause() {
		Logger.debug(logTag,"pausing video!");
		if (mediaPlayer != null && prepared) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		// Cleared even when unprepared, cancelling a start that was still waiting.
		startRequested = false;
	}

	public void seekTo(int msec) {
		Logger.debug(logTag, "seek video to" + msec);
		if (mediaPlayer != null && prepared) {
			// Before the player is prepared, the target is stored rather than applied.
			mediaPlayer.seekTo(msec);
		} else {
			seekWhenPrepared = msec;
		}
	}

	public void setFullScreen(boolean fullScreenFlag) {
		fullScreen = fullScreenFlag;
	}

	public void setMediaController(MediaController controller) {
		// The outgoing controller is hidden before being replaced.
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
		attachMediaController();
	}
	
	public void setMySizeChangeLinstener(OnSizeChangeListener l) {
		sizeChangeListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		seekCompleteListener = l;
	}

	public void setVideoPath(String path) {
		Logger.debug(logTag, "setVideoPath:'" + path + "'");
		setVideoURI(Uri.parse(path));
	}

	public void setVideoScale(int w, int h) {
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height = h;
		lp.width = w;
		this.setLayoutParams(lp);
	}

	public void setVideoURI(Uri uri) {
		// Any pending start and seek are cleared first. If the surface is not ready yet, openVideo
		// returns without doing anything.
		videoUri = uri;
		startRequested = false;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	public void start() {
		Logger.debug(logTag,"Start video!");
		// Before the player is prepared, only startRequested is set.
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
			startRequested = false;
		} else {
			startRequested = true;
		}
	}
	
}
