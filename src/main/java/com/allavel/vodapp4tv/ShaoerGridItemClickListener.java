/*
 * Reacts to a tap in the children-song grid according to the activity's current assetType. Some
 * types open an asset detail screen, others start playback of the tapped song through
 * ShaoerActivity.playSong, and any other type, such as 33, leaves the tap without effect.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.ChildSong;

final class ShaoerGridItemClickListener implements AdapterView.OnItemClickListener {
	final ShaoerActivity activity;
	ShaoerGridItemClickListener(ShaoerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// 28-30 open the asset page, 31/32/34/35 play the song directly
		if(activity.assetType == 28
		   || activity.assetType == 29
		   || activity.assetType == 30){
			// These types require the adapter to hold AssetInfo items; otherwise this cast throws
			// ClassCastException.
			AssetInfo childSong = (AssetInfo)activity.childrenSongAdapter.getItem(position);
			Intent intent = new Intent();
			// Item type 15 opens PreEducationAssetActivity, and any other type opens
			// SeriesAssetActivity.
			if(childSong.getAssetType() == 15){
				intent.setClass(activity, PreEducationAssetActivity.class);	
			}else{
				intent.setClass(activity, SeriesAssetActivity.class);				
			}
			intent.putExtra("assetId", childSong.getAssetId());
			intent.putExtra("assetKey", childSong.getKey());
			intent.putExtra("assetType", childSong.getAssetType());
			activity.startActivity(intent);
		}else if(activity.assetType == 31
		   || activity.assetType == 32
		   || activity.assetType == 34
		   || activity.assetType == 35) {
			// Here the adapter must hold ChildSong items for the cast to succeed.
			ChildSong childSong = (ChildSong)activity.childrenSongAdapter.getItem(position);
			// Stored so that ShaoerPlayCallback can later compare it with the last index and
			// decide on auto-play.
			activity.currentSongIndex = position;
			//最后一首播放结束后不再自动播放下一首
			if(position == (activity.childrenSongAdapter.getCount()-1)) {
				ShaoerActivity.playSong(activity, childSong, false);				
			} else {
				ShaoerActivity.playSong(activity, childSong, true);
			}
		}
	}
}
