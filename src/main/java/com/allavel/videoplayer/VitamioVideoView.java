/*
 * Holds at most one MediaPlayer at a time. openVideo runs when setVideoURI or surfaceCreated
 * supplies whichever of the URI and the surface is still missing, and it releases any earlier
 * player first. Each player callback is wrapped, so prepared, size and buffer state are updated
 * before the listener stored through the setters runs. start and seekTo only record a request
 * until the player is prepared, and the prepared wrapper replays them. When the surface is
 * destroyed the player is released, and a new surface reopens the same URI.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.allavel.common.Logger;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

/**
 * The video view of the software-decoding players: a SurfaceView playing through the Vitamio
 * MediaPlayer. Like VideoView it opens the player once both the URI and the surface exist, and
 * keeps start and seek requests made before the player is prepared.
 */
public class VitamioVideoView extends SurfaceView {

	String logTag = "VitamioVideoView";

	Context context;
	SurfaceHolder surfaceHolder = null;
	private Uri videoUri;
	MediaPlayer mediaPlayer = null;

	/**
	 * True only from the current player's onPrepared until stopPlayback or a new open. Every query
	 * checks it.
	 */
	boolean prepared;
	/**
	 * Holds start and seek calls made before preparation. A seekWhenPrepared of 0 means no seek is
	 * pending.
	 */
	boolean startRequested;
	long seekWhenPrepared;
	int videoWidth;
	int videoHeight;
	/**
	 * Last percent from onBufferingUpdate, reset to 0 on each open.
	 */
	int bufferPercentage;

	/**
	 * The wrappers read these fields when a callback fires, so a listener set after openVideo
	 * still takes effect.
	 */
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;
	MediaPlayer.OnBufferingUpdateListener bufferingListener;
	MediaPlayer.OnSeekCompleteListener seekCompleteListener;

	public VitamioVideoView(Context context) {
		super(context);
		init(context);
	}

	public VitamioVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		getHolder().addCallback(new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder holder) {
				surfaceHolder = holder;
				openVideo();
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			// Releases the player because its display is gone. Recreating the surface reopens from
			// the start unless a seek was recorded.
			public void surfaceDestroyed(SurfaceHolder holder) {
				surfaceHolder = null;
				stopPlayback();
			}
		});
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private void openVideo() {
		// Whichever of setVideoURI or surfaceCreated comes second does the real opening.
		if (videoUri == null || surfaceHolder == null) {
			return;
		}
		// Releases any previous player, so only one is ever alive.
		stopPlayback();
		try {
			mediaPlayer = new MediaPlayer(context);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();
					// prepared is already true here, so start or seekTo calls made by the outer
					// listener act directly. Requests recorded earlier are replayed after it
					// returns.
					if (preparedListener != null) {
						preparedListener.onPrepared(mp);
					}
					if (seekWhenPrepared != 0) {
						mp.seekTo(seekWhenPrepared);
						seekWhenPrepared = 0;
					}
					if (startRequested) {
						mp.start();
						startRequested = false;
					}
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					if (completionListener != null) {
						completionListener.onCompletion(mp);
					}
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Logger.info(logTag, "Error: " + what + "," + extra);
					if (errorListener != null) {
						errorListener.onError(mp, what, extra);
					}
					// The outer listener's result is ignored, and the player always receives true.
					return true;
				}
			});
			mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					bufferPercentage = percent;
					if (bufferingListener != null) {
						bufferingListener.onBufferingUpdate(mp, percent);
					}
				}
			});
			mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				public void onSeekComplete(MediaPlayer mp) {
					if (seekCompleteListener != null) {
						seekCompleteListener.onSeekComplete(mp);
					}
				}
			});
			// Reset before preparing, so queries report "not ready" until the new onPrepared
			// arrives.
			prepared = false;
			bufferPercentage = 0;
			mediaPlayer.setDataSource(context, videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.prepareAsync();
		} catch (IOException | IllegalArgumentException ex) {
			Logger.error(logTag, "Unable to open content: " + videoUri, ex);
			if (errorListener != null) {
				// After a failed open, mediaPlayer stays assigned but is never prepared, and the
				// outer listener receives MEDIA_ERROR_UNKNOWN with extra 0.
				errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public void setVideoURI(Uri uri) {
		videoUri = uri;
		// A new URI drops any pending start and seek, so callers must call start again.
		startRequested = false;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			prepared = false;
		}
	}

	public void start() {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
			startRequested = false;
		} else {
			// Replayed by the prepared wrapper; for example, start right after setVideoURI begins
			// playback as soon as preparing ends.
			startRequested = true;
		}
	}

	public void pause() {
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// Clearing the flag also cancels a start that was queued before preparation.
		startRequested = false;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
	}

	public void seekTo(long msec) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(msec);
		} else {
			// Only the latest pending seek is kept.
			seekWhenPrepared = msec;
		}
	}

	/**
	 * 往后退30s
	 */
	public void rewind() {
		// Clamped at 0: at 20 000 ms this seeks to 0, not to -10 000.
		seekTo(Math.max(0, getCurrentPosition() - 30 * 1000));
	}

	/**
	 * 往前进30s
	 */
	public void forward() {
		// Not clamped at the duration: at 95 000 ms this seeks to 125 000.
		seekTo(getCurrentPosition() + 30 * 1000);
	}

	public long getCurrentPosition() {
		if (mediaPlayer != null && prepared) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public long getDuration() {
		if (mediaPlayer != null && prepared) {
			return mediaPlayer.getDuration();
		}
		// -1 while no prepared player exists, which keeps it apart from a real length of 0.
		return -1;
	}

	public int getBufferPercentage() {
		// Returns the cached percent rather than asking the player, and 0 once stopPlayback has
		// released it.
		return mediaPlayer != null ? bufferPercentage : 0;
	}

	public int getVideoWidth() {
		// The size from the last onPrepared; it is kept after stopPlayback.
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		bufferingListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		seekCompleteListener = l;
	}
}
