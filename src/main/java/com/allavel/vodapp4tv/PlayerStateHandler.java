/*
 * Applies, on the handler's thread, the UI changes that background threads and listeners request
 * by message, switching on msg.what. UPDATE_PROGRESS re-posts itself every 200 ms to keep the seek
 * bar, time labels and loading overlay in step with the video view. CHANNEL_INIT builds the
 * channel strip from the ShortHint list that SpecialListThread sends. CLEAR_LIST_VIEW_DATA and
 * SET_LIST_VIEW_DATA fill the list adapter with VideoListThread's results and start the first item
 * on a fresh list. SHOW_NEXT_LOADING and LIST_VIEW_ERROR switch between the loading, error and
 * content layouts, and all state lives on the shared KSNewsActivity.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.common.model.ShortHint;
import com.allavel.common.model.VideoAsset;
import com.allavel.common.util.DateFormatter;

import java.util.List;

final class PlayerStateHandler extends Handler {
    /**
     * Values for msg.what. Any other value goes to the default branch and only reaches
     * super.handleMessage.
     */
    static final int UPDATE_PROGRESS = 0;
    static final int FADE_OUT = 1;
    static final int SET_LIST_VIEW_DATA = 2;
    static final int LIST_VIEW_ERROR = 3;
    static final int CLEAR_LIST_VIEW_DATA = 4;
    static final int CHANNEL_INIT = 7;
    static final int SHOW_TOAST = 9;
    static final int SHOW_NEXT_LOADING = 12;
    static final int RESET_LISTVIEW_UI = 112;
    static final int HIDE_DURTION = 113;

    // arg1 values
    static final int ERROR_IO = 110;
    /**
     * With LIST_VIEW_ERROR, ERROR_IO also brings up the refresh button. With SHOW_NEXT_LOADING,
     * LOAD_MORE shows only the load-more footer instead of the full loading screen.
     */
    static final int LOAD_MORE = 111;

    PlayerStateHandler(KSNewsActivity activity) {
        this.activity = activity;
    }

    // BEGIN android.os.Handler METHODS
    @Override
    public final void handleMessage(Message msg) {
    	// Looked up for every message because several branches hide or show it; a null result just
    	// skips those steps.
    	View refreshBtn = activity.findViewById(R.id.refresh_btn);
        switch (msg.what) {
            case UPDATE_PROGRESS: {
            	if(refreshBtn != null){
            		if(refreshBtn.getVisibility() == View.VISIBLE){
            			refreshBtn.setVisibility(View.GONE);
                 	}
            	}
            	// While isPlaying is false, whether the video is buffering or paused, the loading
            	// layout, its spinner and the buffering text are shown; they are hidden again once
            	// playback reports true.
            	if(activity.loadingLayout!=null){
            		if(activity.videoView.isPlaying()){
            			if(activity.loadingLayout.getVisibility() == View.VISIBLE){
            				activity.loadingLayout.setVisibility(View.GONE);
            			}
            		}else{
            			activity.loadingLayout.setVisibility(View.VISIBLE);
            			ProgressBar progressBar = (ProgressBar)activity.findViewById(R.id.loading_progress);
            			if(progressBar != null){
            				progressBar.setVisibility(View.VISIBLE);
            			}
            			if(activity.loadingTextView!=null){
            				int bufferPer = activity.videoView.getBufferPercentage();//已经缓存了多少百分比
            				activity.loadingTextView.setText("缓冲...");
            			}
            		}
            	}
                // Clamped to the current max, which still holds the duration set on the previous
                // tick, because setMax below updates it only afterwards.
                int currentPosition = activity.videoView.getCurrentPosition();
                if(currentPosition >= activity.seekBar.getMax()){
                	currentPosition = activity.seekBar.getMax();
                }
                activity.seekBar.setProgress(currentPosition);
                int bufferPer = activity.videoView.getBufferPercentage();
                // Buffer percent scaled to seek-bar units, for example 50 percent of a 120000 ms
                // max gives a secondary progress of 60000.
                activity.seekBar.setSecondaryProgress(bufferPer * activity.seekBar.getMax()/100);
                
                // Splits milliseconds into hours, minutes and seconds. For example, 3725000 ms is
                // 3725 s and 62 min, which gives 1 h with 2 min and 5 s left and shows as
                // 01:02:05.
                int seconds = currentPosition / 1000;
                int minutes = seconds / 60;
                int hours = minutes / 60;
                seconds = seconds % 60;
                minutes = minutes % 60;
                activity.playedText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                int duration = activity.videoView.getDuration();
                
                Logger.d("onCompletion", ""+duration);
                
                //update duration every time
                activity.seekBar.setMax(duration);
                int totalSeconds = duration / 1000;
                minutes = totalSeconds / 60;
                hours = minutes / 60;
                seconds = totalSeconds % 60;
                minutes = minutes % 60;
                // The duration label is written only once the duration is positive.
                if(activity.seekBar.getMax() > 0){
                    activity.durationText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds)); 
                }
                
                // Single-section items show their running time here. An item with several
                // playSources shows the section count instead, so three sources give 共3节.
                if(activity.durationView!=null&&activity.playSources!=null){                       
                    if(totalSeconds > 0){
                    	if(activity.playSources.size() == 1)
                            activity.durationView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                    	else
                            activity.durationView.setText("共"+activity.playSources.size()+"节");
                    }
                }
 
                // Every pass of this branch re-posts, so the loop runs every 200 ms for as long as
                // the pending message is not removed.
                sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
                break;
            }
            case FADE_OUT: {
            	if(refreshBtn != null){
            		if(refreshBtn.getVisibility() == View.VISIBLE){
            			refreshBtn.setVisibility(View.GONE);
                 	}
            	}
                // FADE_OUT also hides the refresh button before the activity hides its controls.
                activity.hideControls();
                break;
            }
            // There is no break, so after the adapter is emptied this falls through into
            // SET_LIST_VIEW_DATA. A refresh therefore replaces the rows, while a load-more, which
            // is sent as SET_LIST_VIEW_DATA directly, appends to them.
            case CLEAR_LIST_VIEW_DATA: {
            	if (activity.adapter != null) {
            		activity.adapter.clear();
                    activity.adapter.notifyDataSetChanged();
                }
            }
            case SET_LIST_VIEW_DATA:{
            	// With fullScreenToggled only the video container stays visible; otherwise the
            	// top, left, right and video views are all made visible.
            	if(activity.fullScreenToggled){
    				if(activity.topView!=null && activity.topView.getVisibility() == View.VISIBLE){
    					activity.topView.setVisibility(View.GONE);
           		  	}
    				if(activity.leftContentView!=null && activity.leftContentView.getVisibility() == View.VISIBLE){
    					activity.leftContentView.setVisibility(View.GONE);
           		  	}
    				if(activity.rightContentView!=null && activity.rightContentView.getVisibility() == View.VISIBLE){
    					activity.rightContentView.setVisibility(View.GONE);
           		  	}
    				if(activity.videoContainer!=null && activity.videoContainer.getVisibility() != View.VISIBLE){
    					activity.videoContainer.setVisibility(View.VISIBLE);
           		  	}
    			}else{
    				if(activity.topView!=null && activity.topView.getVisibility() != View.VISIBLE){
    					activity.topView.setVisibility(View.VISIBLE);
           		  	}
    				if(activity.leftContentView!=null && activity.leftContentView.getVisibility() != View.VISIBLE){
    					activity.leftContentView.setVisibility(View.VISIBLE);
           		  	}
    				if(activity.rightContentView!=null && activity.rightContentView.getVisibility() != View.VISIBLE){
    					activity.rightContentView.setVisibility(View.VISIBLE);
           		  	}
    				if(activity.videoContainer!=null && activity.videoContainer.getVisibility() != View.VISIBLE){
    					activity.videoContainer.setVisibility(View.VISIBLE);
           		  	}
    			}
            	if(activity.loadMoreView!=null){
            		activity.loadMoreView.setVisibility(View.GONE);
            	}
            	if(activity.loadingMainLayout != null && activity.loadingMainLayout.getVisibility() == View.VISIBLE){
        			activity.loadingMainLayout.setVisibility(View.GONE);
        		}
            	if(refreshBtn != null){
            		if(refreshBtn.getVisibility() == View.VISIBLE){
            			refreshBtn.setVisibility(View.GONE);
                 	}
            	}
				
                // Without an adapter the layout is still reset but the delivered list is dropped,
                // and super.handleMessage is skipped.
                if (activity.adapter == null) {
                    return;
                }
                
                // An empty adapter, whether it was just cleared or never filled, marks a fresh
                // list whose first item should start playing.
                boolean refreshed = false;
				if(activity.adapter.getCount() == 0)
					refreshed = true;
				List<VideoAsset> topicList = (List<VideoAsset>) msg.obj;    	    
                if (topicList != null && topicList.size() > 0) {

                	// pageIndex becomes the number of items received, capped at pageSize, so 20
                	// items with a pageSize of 10 give 10. RealUrlCallback2 compares
                	// loadRetryCount against this value.
                	activity.pageIndex = topicList.size();
                	if(activity.pageIndex > activity.pageSize){
                		activity.pageIndex = activity.pageSize;
                	}
                    for (int i=0; i<topicList.size(); i++) {
                    	VideoAsset element = (VideoAsset) topicList.get(i);
                        activity.adapter.add(element);    
                    }
                    // On a fresh list the first row is selected and focused, currentAsset and
                    // currentItem point at it, and the resume position is reset. loadPlayUrl(0)
                    // then starts resolving its first section.
                    if(refreshed){
                    	activity.listView.setSelection(0);
                    	activity.listView.requestFocus(0);
	                	activity.currentAsset = topicList.get(0);
	                	activity.updateVoteView();
	                	
	                	KSNewsActivity.resetResumePosition(activity);
	                	
	            		activity.currentItem = 0;
	            	
                    	//show the name of first record
                    	if(activity.videoNameView != null){
                        	// A null title is shown as an empty string rather than being passed to
                        	// Html.fromHtml.
                        	activity.videoNameView.setText(Html.fromHtml(activity.currentAsset.getTitle() == null ? "" : activity.currentAsset.getTitle()));
                        }
                    	if(activity.durationView!=null){
                        	activity.durationView.setText("");
                        }
                        activity.loadPlayUrl(0);
                	}
                    activity.adapter.notifyDataSetChanged();
                }
               
                break;
            }
            // requestedCount is set to -1 and a network toast is shown for every error. The
            // refresh button appears only when arg1 is ERROR_IO, which SpecialListThread sends.
            // VideoListThread's error message leaves arg1 at the 0 it gets from Message.obtain.
            case LIST_VIEW_ERROR: {
            	if(activity.adapter != null){
            		activity.adapter.requestedCount = -1;
            	}
            	if(activity.loadMoreView != null){
            		activity.loadMoreView.setVisibility(View.GONE);
            	}
            	Toast.makeText(activity.getApplication(), activity.getString(R.string.network_problem), Toast.LENGTH_LONG).show();
            	
            	if(msg.arg1 == ERROR_IO && refreshBtn != null){
            		if(activity.loadingMainLayout != null){
            			activity.loadingMainLayout.setVisibility(View.GONE);
            		}
            		refreshBtn.setVisibility(View.VISIBLE);
            		refreshBtn.requestFocus();
            		// setOnClickListener replaces any listener attached by an earlier error, so
            		// repeated errors do not stack listeners.
            		refreshBtn.setOnClickListener(new RefreshClickListener2(this));
            	}
            	 
                break;
            }
            case RESET_LISTVIEW_UI:     			
            	activity.forceSelection = true;
                break;
			case HIDE_DURTION:
				if(activity.durationView!=null)
					activity.durationView.setVisibility(View.GONE);
                break;	
			case SHOW_NEXT_LOADING:
			{
				// LOAD_MORE only reveals the footer and keeps the current content on screen. Any
				// other arg1 resets the video view and hides the content panes behind the main
				// loading layout, and it keeps the channel strip visible and focused if the strip
				// already has items.
				if(msg.arg1==LOAD_MORE){
	            	if(activity.loadMoreView != null){
	            		activity.loadMoreView.setVisibility(View.VISIBLE);
	            	}
				}else{		
					if(activity.videoView !=null){
	                	activity.videoView.reset();	                	
	                }					
					if(activity.channelLayout!=null&&activity.channelLayout.getChildCount()>0){	            		
	            		if(activity.topView!=null)activity.topView.setVisibility(View.VISIBLE);
	            		if(activity.focusTarget!=null)activity.focusTarget.requestFocus();
	            	}else{
	            		if(activity.topView!=null)activity.topView.setVisibility(View.GONE);
	            	}
					if(activity.leftContentView!=null) activity.leftContentView.setVisibility(View.GONE);
					if(activity.rightContentView!=null) activity.rightContentView.setVisibility(View.GONE);
					if(activity.videoContainer!=null) activity.videoContainer.setVisibility(View.GONE);
					if(activity.loadMoreView!=null) activity.loadMoreView.setVisibility(View.GONE);
					
					if(activity.loadingMainLayout  != null){
						// Brought to the front so it draws above the sibling views in the same
						// parent.
						activity.loadingMainLayout.bringToFront();
						activity.loadingMainLayout.setVisibility(View.VISIBLE);
						ProgressBar progressBar = (ProgressBar)activity.findViewById(R.id.loading_progress);
	        			if(progressBar != null){
	        				progressBar.setVisibility(View.VISIBLE);
	        			}
	        			if(activity.loadingTextView!=null){
	        				// Shown during a channel or list load, with the same buffering text
	        				// that UPDATE_PROGRESS uses.
	        				int bufferPer = activity.videoView.getBufferPercentage();//已经缓存了多少百分比
	        				activity.loadingTextView.setText("缓冲...");
	        			}
					}
					if(refreshBtn != null){
	            		if(refreshBtn.getVisibility() == View.VISIBLE){
	            			refreshBtn.setVisibility(View.GONE);
	                 	}
	            	}					
				}
				break;
			}
			case CHANNEL_INIT:
			{
				try{
					List<ShortHint> hotlist = (List<ShortHint>) msg.obj;				
					if (hotlist != null && hotlist.size() > 0) {	
						
						// The intent's type extra picks the starting channel by id. A blank value
						// or "default" counts as absent, so the first channel is used.
						String typeVal = activity.getIntent().getStringExtra("type");
						if(typeVal == null || typeVal.trim().length() == 0)
							typeVal = null;
						else{
							if(typeVal.trim().equals("default"))
								typeVal = null;
						}
							
						activity.channelLayout = (LinearLayout)activity.findViewById(R.id.channel_ll);
	    	            int len = hotlist.size();
	    	            for (int i=0; i<len; i++) {
	    	            	ShortHint asset = (ShortHint) hotlist.get(i);  
	    	            	// A channel with a blank title gets no view but still takes part in
	    	            	// the type match below, so view ids, which are set to i, can skip
	    	            	// numbers.
	    	            	if(activity.channelLayout != null && asset.getTitle() != null && asset.getTitle().trim().length()>0){
	    	            		View item = View.inflate(activity.context, R.layout.ksnews_newstopic_item, null);
					    	    if(item != null){
					    	    	item.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
					    	    	TextView tvTitle = (TextView)item.findViewById(R.id.title_tv);	
						            if(tvTitle != null){					            	
						            	tvTitle.setText((asset.getTitle() == null)?asset.getSubTitle():asset.getTitle());
						            }
						            
						            TextView tvTime = (TextView) item.findViewById(R.id.time_tv);
						            if(tvTime != null){
						            	try {
						            		String timeStrOrig = asset.getUpdateTime();
						            		if(timeStrOrig == null || timeStrOrig.trim().length()==0){
						            			tvTime.setText("--");
						            		}else{
						            			// An update time parsed as yyyy-MM-dd HH:mm is shown
						            			// as MM-dd. A parse failure is printed and leaves
						            			// the text from the layout.
						            			tvTime.setText(DateFormatter.format(DateFormatter.parse(timeStrOrig, "yyyy-MM-dd HH:mm"), "MM-dd"));
						            		}
											
										} catch (Exception e) {
	
											e.printStackTrace();
										}
						            }
						            // The divider is shown on every item except the first.
						            if(i>0){    
						            	TextView topicTitle = (TextView)item.findViewById(R.id.driver_tv);
							        	if(topicTitle != null){
							        		topicTitle.setVisibility(View.VISIBLE);
							        	} 
						            }
					    	   
					            item.setOnClickListener(new ChannelClickListener2(this,i,asset));  
					            item.setOnFocusChangeListener(new ChannelFocusChangeListener2(this,tvTitle,tvTime)); 
							 	       
					            // Using i as the id lets channelIndex be looked up with
					            // findViewById and supplies the ids for the wrap-around focus
					            // below.
					            item.setId(i);
					            activity.channelLayout.addView(item);      
					    	    }
	    	            	}
	    	            	
	                	// If more than one channel matches, the last match wins. With no match, a
	                	// currentSpecial that is already set keeps its value.
	                	if(typeVal!=null&&typeVal.trim().length()>0&&typeVal.equals(asset.getId()+"")){
	            			activity.channelIndex = i;
	            			activity.unusedIndex = activity.channelIndex;	                				            		
	                		activity.currentSpecial = asset;   
	                	}
	    	            }
					    
					   	// With no match the first ShortHint becomes current and typeVal takes its
					   	// id, so that id is passed to loadSpecialPage below.
					   	if(activity.currentSpecial == null){
							activity.currentSpecial = hotlist.get(0);
							typeVal = activity.currentSpecial.getId()+"";
							activity.channelIndex = 0;
	                		activity.unusedIndex = activity.channelIndex;
						}
					    
	    	            // Looked up by id because of the index mismatch above. focusTarget stays
	    	            // null when the channel has no view, and the colouring below is skipped.
	    	            if(activity.channelLayout.findViewById(activity.channelIndex) != null){
		    	            activity.focusTarget = activity.channelLayout.findViewById(activity.channelIndex);
		                    if(activity.focusTarget !=null){
		                    	activity.focusTarget.setSelected(true);
		                    	activity.focusTarget.requestFocus();
		                    	activity.focusTarget.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.kanba_gallery_item_bg));
		                    }
	    	            }
	    	            // Wraps D-pad focus from the last child to the first on right, and from
	    	            // the first to the last on left. If every title was blank there are no
	    	            // children, so this throws and the catch below logs it and skips the
	    	            // remaining setup.
	    	            activity.channelLayout.getChildAt(activity.channelLayout.getChildCount()-1).setNextFocusRightId(activity.channelLayout.getChildAt(0).getId());
	    	            activity.channelLayout.getChildAt(0).setNextFocusLeftId(activity.channelLayout.getChildAt(activity.channelLayout.getChildCount()-1).getId());
	                	    	            
	    	            // Receives the full list size, which includes channels that got no view.
	    	            KSNewsActivity.updateChannelArrows(activity, len);
	    	            
		                if(activity.focusTarget != null){
		        			TextView currentTopicTitle = (TextView) activity.focusTarget.findViewById(R.id.title_tv); 
			                TextView currentTopicTime = (TextView) activity.focusTarget.findViewById(R.id.time_tv); 
			                if(currentTopicTitle != null)
			                   	currentTopicTitle.setTextColor(activity.getResources().getColor(R.color.white));
			                if(currentTopicTime != null)
			                   	currentTopicTime.setTextColor(activity.getResources().getColor(R.color.white));    
		                }
	
		                if(activity.currentSpecial!=null){
		                	KSNewsActivity.loadBackgroundImage(activity, activity.currentSpecial.getImageUrl());
		                }
		                KSNewsActivity.loadSpecialPage(activity, typeVal, true);
				   }
				}catch(Exception e){
    	            // A failure anywhere in channel setup is logged and the message is dropped;
    	            // any item views already added stay in the layout.
    	            Logger.error("KSNewsActivity","CHANNEL_INIT error--");
    	            e.printStackTrace();
    	        }
				break;
			}
		  case SHOW_TOAST: {
				// Only a String is expected in obj for SHOW_TOAST.
				String tipMessage = (String)msg.obj;
	    		Toast.makeText(activity.getApplication(), tipMessage, Toast.LENGTH_LONG).show(); 
	    		break;      		
			   } 
           default:
                break;
        }
        // Reached after every branch except the early return taken when the adapter is null.
        super.handleMessage(msg);
    }
    
	final KSNewsActivity activity;
}
