package com.allavel.vodapp4tv;

import com.allavel.common.Logger;
import com.allavel.common.model.ChannelProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the short-video fallback list for a program that has no source of its own: the pages
 * of the current channel's programs, then asks the handler to play them (message 7).
 */
final class RedirectCheckThread extends Thread {
	final KSLiveActivity activity;

	RedirectCheckThread(KSLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		List<KSLiveActivity.ShortVideoInfo> videos = new ArrayList<KSLiveActivity.ShortVideoInfo>();
		// With no channel or programs, an empty list is still stored and message 7 sent.
		if (activity.currentChannelInfo != null && activity.currentChannelInfo.getPrograms() != null) {
			for (ChannelProgram program : activity.currentChannelInfo.getPrograms()) {
				String referer = program.getReferer();
				// Programs without a non-blank referer are skipped; the referer is trimmed and a
				// missing name becomes empty.
				if (referer != null && referer.trim().length() > 0) {
					String name = program.getName() == null ? "" : program.getName();
					videos.add(activity.new ShortVideoInfo(name, referer.trim()));
				}
			}
		}
		Logger.debug("KSLiveActivity", "short videos: " + videos.size());
		// Stored before message 7, so the handler plays this list.
		activity.shortVideos = videos;
		activity.handler.sendEmptyMessage(7);
	}
}
