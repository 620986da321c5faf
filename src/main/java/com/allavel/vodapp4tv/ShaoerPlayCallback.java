/*
 * Receives the result of a song play request and either launches the video player with the
 * returned URLs or skips to the next song. To decide whether the player should continue
 * automatically, it reads the playlist position from the activity's currentSongIndex, which
 * ShaoerGridItemClickListener sets. The player is started for a result with request code 1.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;
import com.allavel.common.model.ChildSong;
import com.allavel.videoplayer.VideoPlayerSWActivity;
import com.allavel.videoplayer.VideoPlayerV4Activity;

import java.util.ArrayList;
import java.util.Map;

final class ShaoerPlayCallback extends AsyncCallback {
	final ShaoerActivity activity;
	final String referer;
	final String assetName;
	final ChildSong asset;
	ShaoerPlayCallback(ShaoerActivity activity, String referer, String assetName, ChildSong asset) {
		this.activity = activity;
		this.referer = referer;
		this.assetName = assetName;
		this.asset = asset;
	}
	@Override
	public final void onResult(Context ctx, Map<String, Object> data) {
		// The result map must hold an ArrayList of strings under "urls"; a value of another type
		// makes this cast throw ClassCastException.
		@SuppressWarnings("unchecked") ArrayList<String> urls = (ArrayList<String>) data
				.get("urls");
		Logger.debug(activity.TAG, "call back  urls=="+urls);
		// A missing or empty URL list counts as unplayable and leads to playNextSong instead.
		if (urls != null && urls.size() != 0) {
			Intent intent = new Intent();
			// For the last item, such as index 4 of 5 songs, autoPlay4shaoerMusic is false and no
			// toast appears. For any earlier index it is true and a toast is shown.
			if (activity.currentSongIndex == (activity.childrenSongAdapter.getCount()-1)) {
				intent.putExtra("autoPlay4shaoerMusic", false);
			} else {
				Toast.makeText(ctx, "准备播放下一个内容", Toast.LENGTH_LONG).show();
				intent.putExtra("autoPlay4shaoerMusic", true);
			}
			// When the third-party player setting is off, VideoPlayerV4Activity is used; otherwise
			// VideoPlayerSWActivity is used.
			if (!AppSettings.isThirdPartyPlayerEnabled(activity.getApplication())) {
				intent.setClass(ctx, VideoPlayerV4Activity.class);
			} else {	
				intent.setClass(ctx, VideoPlayerSWActivity.class);
			}
			intent.putExtra("isShowBreakPointPlayDialog", 1);
			intent.putStringArrayListExtra("urls", urls);
			intent.putExtra("referer", referer);
			intent.putExtra("assetName", assetName);
			intent.putExtra("assetId", asset.getId());
			// The assetType extra is always 14 here, whatever the song's own data says.
			intent.putExtra("assetType", 14);
			activity.startActivityForResult(intent, 1);
		} else {
			Toast.makeText(ctx, "该视频暂时不能播放,已自动跳至下一条", Toast.LENGTH_LONG)
					.show();
			activity.playNextSong();
		}
	}
}
