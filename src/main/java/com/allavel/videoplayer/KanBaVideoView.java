package com.allavel.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video view of the news and world-cup screens: the VideoView on Android's MediaPlayer.
 */
public class KanBaVideoView extends VideoView {

	public KanBaVideoView(Context context) {
		super(context);
	}

	/**
	 * Used when the view is inflated from an XML layout, which passes the attribute set.
	 */
	public KanBaVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
