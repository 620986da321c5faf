/*
 * Prepares playback for the activity: reads launch parameters from its intent, decides which URLs
 * to play, rebuilds the playlist, records the last-watched item and chosen source, then starts
 * playback or offers to resume. Every view change is posted through runOnUiThread rather than done
 * inline, which keeps run() usable from a worker thread. The posted tasks reach the activity back
 * through their parent reference to this task, so they read its fields at the time they run.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.AppException;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.VideoInfo;
import com.allavel.videoplayer.VideoPlayerV4Activity.PlayItem;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;

final class PlayerStartTask2 implements Runnable {
	final VideoPlayerV4Activity activity;
	/**
	 * Asset to play; when non-null it replaces both any current asset and the one from the
	 * assetItem extra.
	 */
	final AssetItem assetItem;
	/**
	 * Source code that, when not blank, overrides the resource code from the intent or from
	 * preferences.
	 */
	final String preferredResourceCode;
	/**
	 * When false, the resume prompt is never shown and playback starts at index 0.
	 */
	final boolean allowResume;
	
	PlayerStartTask2(VideoPlayerV4Activity parent, AssetItem assetItem, String preferredResourceCode, boolean allowResume) {
		this.activity = parent;
		this.assetItem = assetItem;
		this.preferredResourceCode = preferredResourceCode;
		this.allowResume = allowResume;
	}

	@Override
	public final void run() {
		boolean hasError = false;

		// Clears the error and pending flags left by a previous attempt before this one starts.
		activity.hasError = hasError;
		activity.requestPending = false;

		Intent intent = activity.getIntent();

		ArrayList<String> urls = intent.getStringArrayListExtra("urls");
		String referer = intent.getStringExtra("referer");
        activity.lastFetchTime = System.currentTimeMillis();

        activity.assetName = intent.getStringExtra("assetName");
        // A missing name, or the literal text null in any case with surrounding spaces, becomes an
        // empty name.
        if (activity.assetName == null || activity.assetName.trim().equalsIgnoreCase("null")) {
            activity.assetName = "";
        }
        activity.imageUrl = intent.getStringExtra("smallphoto");
        // Extras are stored under the activity's field names as they stand: isOnline goes to
        // showSeries, isLive to closing, needAutoPlayNext to loadingFlag.
        activity.showSeries = intent.getBooleanExtra("isOnline", false);
        activity.closing = intent.getBooleanExtra("isLive", false);
        activity.loadingFlag = intent.getBooleanExtra("needAutoPlayNext", false);
        activity.resourceCode = intent.getStringExtra("resourceCode");
        activity.episodeCount = intent.getIntExtra("assetTotal", 0);
        // The assetItem extra fills currentAsset5 only if nothing is set yet; a non-null
        // constructor asset then replaces it either way.
        if(activity.currentAsset5 == null) {
        	activity.currentAsset5 = (AssetItem) intent.getSerializableExtra("assetItem");
        }
        if(assetItem != null) {
        	activity.currentAsset5 = assetItem;
        }

		// Looked up once and shared by every UI task posted below.
		final TextView progressTV = (TextView) activity.findViewById(R.id.request_resourcename);
		activity.runOnUiThread(new ShowRequestingTask(this, progressTV));

		String siteLabel = null;
		// Source order: the urls extra when non-empty, else an episode fetched for currentAsset5,
		// else the intent's data URI.
		if (urls == null || urls.size() == 0) {
			if(activity.currentAsset5 != null) {
				// Without a code from the intent, the stored preferred code for this asset is
				// read, keyed by the asset id as a string.
				if(activity.resourceCode == null) {
					activity.resourceCode = AppSettings.getAppPreference(activity.getApplication(), 
							activity.getString(R.string.setting_priority_resourcecode), 
							activity.currentAsset5.getAssetId()+"");
				}
				
				if (preferredResourceCode != null
						&& preferredResourceCode.trim().length() > 0) {
					activity.resourceCode = preferredResourceCode;
				}
				try {
					// On AppException the error banner is posted and run() returns before the
					// playlist is built or playback starts.
					activity.currentEpisode = activity.fetchEpisode(activity.currentAsset5.getAssetType(), activity.currentAsset5.getAssetId(),
							activity.currentAsset5.getItemId(), activity.resourceCode);
				} catch (AppException e) {
					//激活错误提示栏
					hasError = true; 
					activity.hasError = hasError;
					
					activity.runOnUiThread(new ShowErrorTask(this, progressTV));
					
					activity.currentEpisode = null;
					return;
				}
				
				// A null episode also stops here, with no error shown and the playlist left as it
				// was.
				if (activity.currentEpisode == null) {
					activity.currentEpisode = null;
					return;
				} else {
					// currentSource must be non-null here; its name labels the request message and
					// its URL becomes the referer.
					siteLabel = activity.currentSource.getResourceName();
	            	referer = activity.currentSource.getUrl();
	            	urls = activity.currentEpisode.getUrls();
				}
			}else {
				// With no asset, the data URI is played as a single URL and its last path segment
				// becomes the asset name.
				Uri streamUri = intent.getData();
				if (streamUri != null) {
					activity.currentEpisode = new VideoInfo();
					activity.assetName = streamUri.getLastPathSegment();
					urls = new ArrayList<String>();
					urls.add(streamUri.toString());
					activity.currentEpisode.setReferer(streamUri.toString());
					activity.currentEpisode.setValid(-1);
					activity.currentEpisode.setVideoType(1);
					activity.currentEpisode.setUrls(urls);
				}
			}
		} else {
			// valid -1 marks an episode built from the given URLs, so its resume keys use
			// "_-1_".
			activity.currentEpisode = new VideoInfo();
        	activity.currentEpisode.setReferer(referer);
        	activity.currentEpisode.setValid(-1);
        	activity.currentEpisode.setVideoType(1);
        	activity.currentEpisode.setUrls(urls);
		}
		final String siteLabel2 = siteLabel;
		activity.runOnUiThread(new ShowPlayTargetTask(this, progressTV, siteLabel2));
		Logger.debug(activity.logTag5, "urls: "+urls);
		Uri streamUri = intent.getData();
		// Register the playlist
	    
	    activity.playList.clear();
	    if (urls != null && urls.size() > 0) {
	    	activity.titles = new CharSequence[urls.size()];
	    	for (int i = 0; i < urls.size(); i++) {
	    		// Titles are numbered from 1: URL index 0 gives 第1节, index 1 gives 第2节.
	    		String title = "第"+(i+1)+"节";
	    		PlayItem pItem = activity.new PlayItem(title, urls.get(i), referer);
	    		activity.playList.add(pItem);
	    		activity.titles[i] = new String(pItem.title);
	    	}
	    }
	    else {
		    // With no URLs, a data URI yields one item titled by its last path segment with a null
		    // referer; with neither, the list stays empty and nothing is played below.
		    if (streamUri != null) {
				activity.titles = new CharSequence[1];
				//									标题	剧集地址	
				PlayItem pItem = activity.new PlayItem(streamUri.getLastPathSegment(), streamUri.toString(), null);
				activity.playList.add(pItem);
				
				activity.titles[0] = new String(pItem.title);
			}
	    }
		
		//记录最近观看的剧集
        if(activity.currentAsset5 != null) {
        	// Type 12 saves itemId with showtime, other types itemId with idx, under the
        	// last-played key for this asset id; for example itemId 5 and idx 3 give 5,3.
        	if(activity.currentAsset5.getAssetType() == 12){
        		AppSettings.setAppPreference(activity.getApplication(),
        				activity.getString(R.string.lastplayassetitem), 
        				String.valueOf(activity.currentAsset5.getAssetId()),
        				activity.currentAsset5.getItemId() + "," + activity.currentAsset5.getShowtime());
        	}else{
        		AppSettings.setAppPreference(activity.getApplication(),
        				activity.getString(R.string.lastplayassetitem), 
        				String.valueOf(activity.currentAsset5.getAssetId()),
        				activity.currentAsset5.getItemId() + "," + activity.currentAsset5.getIdx());
        	}
        	//记录当前选择的影片源
        	AppSettings.setAppPreference(activity.getApplication(),
        			activity.getString(R.string.setting_priority_resourcecode),
        			(activity.currentAsset5.getAssetId())+"", 
        			activity.resourceCode);
        }

	    // Playback starts only when the view is idle, playing is set, the list is non-empty and an
	    // episode exists.
	    if (activity.videoView.isPlaying()) {
	    	Logger.debug(activity.logTag5, "mVideoView isPlaying");
	    } else {
	    	if (activity.playing && activity.playList != null && activity.playList.size() > 0 && activity.currentEpisode != null) {
	    		try {
	    			SharedPreferences progressPerf = activity.getSharedPreferences(activity.getString(R.string.video_progress_settings), 
	    					Context.MODE_PRIVATE);
	    			
		    		activity.fullscreen = AppSettings.isFullscreenEnabled(activity.context);
		    		// Resume keys have the form "<referer>_<valid>_position" and
		    		// "_playedTime"; -1 means nothing was saved.
		    		int savedIndex = progressPerf.getInt(activity.currentEpisode.getReferer() 
		    				+ "_" + activity.currentEpisode.getValid() + "_position", -1);
		    		int savedPos = progressPerf.getInt(activity.currentEpisode.getReferer() 
		    				+ "_" + activity.currentEpisode.getValid() + "_playedTime", -1);
		    		
		    		// Both saved values are copied to the activity even when the resume prompt is
		    		// not shown.
		    		activity.currentIndex3 = savedIndex;
		    		activity.playedPosition = savedPos;

		    		// Resume is offered only for a saved position, an index inside the current
		    		// list, closing false and allowResume true; for example saved index 2 with a
		    		// 2-item list falls back to index 0.
		    		if (savedPos != -1 && savedIndex >= 0 && savedIndex < activity.playList.size() && !activity.closing && allowResume) {
		    			activity.runOnUiThread(new ResumePromptTask(this, savedIndex, savedPos));
		    		} else {
		    			activity.runOnUiThread(new Runnable() {
		    				@Override
		    				public void run() {
		    					// Fresh start: resets the view, then plays from index 0 on the UI
		    					// thread.
		    					activity.videoView.reset();
		    					activity.playFromIndex(0);
		    				}
		    			});
		    		}
		    		Logger.debug(activity.logTag5, "resume at position "+savedIndex + " playedTime " + savedPos + " by "
		    				+ activity.getString(R.string.video_progress_settings));
		    		
	    		} catch (Exception e) {
	    			// Any failure while reading progress clears the whole progress preference file
	    			// and then plays from index 0.
	    			hasError = true;
	    			activity.hasError = hasError;
	    			Editor editor = activity.getSharedPreferences(activity.getString(R.string.video_progress_settings), 
	    					Context.MODE_PRIVATE)
	    					.edit();
	    			editor.clear();
    				// commit writes synchronously, so the cleared file is on disk before the play
    				// request is posted.
    				editor.commit();
    				activity.runOnUiThread(new Runnable() {
    					@Override
    					public void run() {
    						activity.playFromIndex(0);
    					}
    				});
	    		}
			}
	    }		
	}
}
