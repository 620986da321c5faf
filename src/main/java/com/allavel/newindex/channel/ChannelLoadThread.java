package com.allavel.newindex.channel;

import android.content.Context;

import com.allavel.common.Logger;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.model.ChannelGroup;
import com.allavel.common.model.ChannelProgram;

import java.util.List;

/**
 * Loads the live app offered on the channel tab and the live channels with their programmes; the
 * channel last watched (stored under the channel history key), else the first, and its programme
 * on now become what the live-TV entry previews.
 */
final class ChannelLoadThread extends Thread {
	final TabChannelFragment fragment;

	ChannelLoadThread(TabChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			Context context = fragment.getActivity();
			// getActivity is null once the fragment is detached; then nothing is loaded.
			if (context == null) {
				return;
			}
			fragment.currentApp = ContentApi.getKsLiveApp(context);
			List<ChannelGroup> channels = ContentApi.getChannelList(fragment.defaultUrl);
			// An empty or missing list leaves channelList and the preview untouched.
			if (channels == null || channels.size() == 0) {
				return;
			}
			fragment.channelList = channels;
			String history = context.getSharedPreferences(fragment.channelHistoryKey, 0)
					.getString(fragment.channelHistoryKeyName, "");
			ChannelGroup channel = channels.get(0);
			// There is no break: if several groups share the stored name, the last one wins; with
			// no match the first is kept.
			for (ChannelGroup group : channels) {
				if (history.equals(group.getName())) {
					channel = group;
				}
			}
			fragment.currentChannel = channel;
			long now = System.currentTimeMillis();
			List<ChannelProgram> programs = channel.getPrograms();
			for (int i = 0; i < programs.size(); i++) {
				// Start is inclusive and end exclusive; with no programme on now, currentPlayItem
				// and itemIndex stay as they were.
				if (programs.get(i).getStartTime() <= now && now < programs.get(i).getEndTime()) {
					fragment.itemIndex = i;
					fragment.currentPlayItem = programs.get(i);
				}
			}
		} catch (Exception e) {
			Logger.warning(fragment.TAG, "channel list: " + e);
		}
	}
}
