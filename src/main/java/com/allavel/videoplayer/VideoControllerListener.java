/*
 * Size-change listener that reapplies the activity's scale each time the video view resizes,
 * passing 0 when fullscreen and 1 otherwise.
 */
package com.allavel.videoplayer;

final class VideoControllerListener implements VideoView.OnSizeChangeListener {
    final VideoPlayerV4Activity activity;

    VideoControllerListener(VideoPlayerV4Activity activity) {
        this.activity = activity;
    }

    @Override
	public final void onSizeChanged() {
        if (activity.fullscreen) {
            activity.applyScale(0);
		}
		else
        {
            activity.applyScale(1);
		}
	}
}
