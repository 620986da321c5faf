/*
 * Resolves a channel name into a list of stream urls and picks which one to play now.
 * ChannelIdStore supplies candidate ids, tried in turn until one yields a non-empty list from
 * FlvInfoFetcher. The list is stored in fragment.playList and the chosen url is published as the
 * realUrl result. For a program without its own play urls, the list is treated as consecutive
 * slices of the program's time slot, so the clock decides both the slice and the offset into it.
 */
package com.allavel.newindex.channel;

import android.content.Context;

import com.allavel.common.AppException;
import com.allavel.common.ChannelIdStore;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.model.ChannelProgram;

import java.util.List;

final class PlayUrlTask extends AsyncLoadTask {

	private final TabChannelFragment fragment;
	private final String channelName;
	private final int startPosition;
	
	PlayUrlTask(TabChannelFragment fragment, String channelName) {
		this.fragment = fragment;
		this.channelName = channelName;
		startPosition = 0;
	}
	
	@Override
	public final int load(Context ctx) throws Exception {
		List<String> list = null;
		try {
			ChannelIdStore.init(fragment.getActivity().getApplication());
			int[] channelIds = ChannelIdStore.getIds(channelName);
			// With no stored ids a single lookup with id 1 is made, and a failure there ends the
			// task with no result.
			if (channelIds == null || channelIds.length <= 0) {
				try {
					list = FlvInfoFetcher.fetchFlvUrls(channelName, fragment.getActivity().getApplication(), 1);
				} catch (AppException e1) {
					e1.printStackTrace();
					return 0;
				}
			} else {
				for (int i = 0; i < channelIds.length; i++) {
					int channelId = channelIds[i];
					try {
						list = FlvInfoFetcher
								.fetchFlvUrls(channelName, fragment.getActivity().getApplication(),
										channelId);
						if (list != null && list.size() > 0) {
							break;
						}
					} catch (AppException e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if ((list == null) || (list.size() == 0)) {
			return 0;
		}

		fragment.playList = list;

		int len = list.size();
		// 自定义的播放位置越界时从第一个开始
		int index = (startPosition <= 0 || startPosition >= len) ? 0 : startPosition;
		// startPosition is fixed at 0, so index is 0 and the first url is the default choice.
		String realUrl = fragment.playList.get(index);
		Logger.info(fragment.TAG, "playList.size()---" + fragment.playList.size());
		// When the program has its own play urls the list is played from its start, with no
		// offset.
		if (fragment.currentPlayItem.getPlayUrls() != null
				&& fragment.currentPlayItem.getPlayUrls().size() > 0) {
			fragment.playedTime = 0;
		} else {
			if (list.size() > 1) {
				try {
					int playInterval = 40 * 60 * 1000; // 计算url列表中每个url在每个子节目中播放的时间间隔
					List<ChannelProgram> programs = fragment.currentChannel.getPrograms();
					long playTimeLimit = fragment.currentPlayItem.getStartTime() + playInterval;
					if (programs != null && programs.size() > 0) {
						if (fragment.itemIndex + 1 < programs.size()) {
							ChannelProgram nextItem = programs
									.get(fragment.itemIndex + 1);
							playTimeLimit = nextItem.getStartTime();
						}
						playInterval = (int) (playTimeLimit - fragment.currentPlayItem
								.getStartTime());
					}
					// Example: a slot from 10:00 to 11:00 is 3,600,000 ms, and with 3 urls each
					// gets 1,200,000 ms. At 10:25 delta is 1,500,000, giving index 1 and
					// playedTime 300,000. Without a next program the slot stays 40 minutes.
					playInterval = playInterval / list.size();

					int delta = (int) (System.currentTimeMillis() - fragment.currentPlayItem
							.getStartTime());
					index = (int) (delta / playInterval);
					// A clock before the start time or past the slot picks the last url.
					if (index < 0 || index >= list.size()) {
						index = list.size() - 1;
					}
					fragment.playedTime = delta
							- (index * playInterval);

					fragment.playPosition = index;
					Logger.info(fragment.TAG,
							"position--"
									+ fragment.playPosition
									+ " "
									+ "playedTime = "
									+ fragment.playedTime);
				} catch (Exception e) {
					// If anything above throws, e.g. on a zero slice length, the middle url is
					// used.
					fragment.playPosition = list.size() / 2;
					Logger.error(fragment.TAG,
							"position--" + fragment.playPosition);
					e.printStackTrace();
				}
				realUrl = fragment.playList.get(fragment.playPosition);
			}
		}
		
		putResult("realUrl", realUrl);
		return 0;
	}
}
