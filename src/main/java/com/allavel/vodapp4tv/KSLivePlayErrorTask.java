/*
 * Handles a player error on the live screen. It hides the loading layer, shows the interruption
 * text and resets the video view. It then retries with the next play URL, a redirect check or the
 * next short video, until the retry count reaches visibleCount and the error dialog is shown
 * instead.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.Logger;
import com.allavel.common.model.ChannelProgram;

import java.util.List;

final class KSLivePlayErrorTask implements Runnable {
	final KSLivePlayerListener ksPlayerListener;
	final int errorCode;
	KSLivePlayErrorTask(KSLivePlayerListener paramKSLivePlayerListener, int paramInt){
		ksPlayerListener = paramKSLivePlayerListener;
		errorCode = paramInt;
	}
	
	 @Override
	 public final void run()
	    {
	      if (ksPlayerListener.activity.loadingLayout != null)
	    	  ksPlayerListener.activity.loadingLayout.setVisibility(View.GONE);
	      if (ksPlayerListener.activity.errorView != null)
	      {
	    	  ksPlayerListener.activity.errorView.setVisibility(View.VISIBLE);
	    	  // Removes pending what=0 messages from the activity handler while the error text is
	    	  // on screen.
	    	  ksPlayerListener.activity.handler.removeMessages(0);
	    	  ksPlayerListener.activity.errorView.setText("播放已中断,可能是您的网络质量不好");
		  }
	      ksPlayerListener.activity.videoView.reset();
	      switch (errorCode)
	      {
	      case 100:
	    	  // Code 100 hides the view and shows it again. Code -38 only logs and returns before
	    	  // any retry.
	    	  if(ksPlayerListener.activity.videoView != null) {
	    		  ksPlayerListener.activity.videoView.setVisibility(View.GONE);
	    		  ksPlayerListener.activity.videoView.setVisibility(View.VISIBLE);
	    	  }
	        Logger.debug("KSLiveActivity", "Server died");
	        break;
	      case 1:
	        Logger.debug("KSLiveActivity", "Unknown play error");
	        break;
	      case -38:
		      Logger.debug("KSLiveActivity", "-38");
		      return;
	      }
	      ksPlayerListener.activity.redirectError = true;
	      try
	      {
	    	  Logger.debug("KSLiveActivity", "mVideoView   OnError palyedTime=" + ksPlayerListener.activity.playedTime + "  mVideoView.getCurrentPosition()=" + ksPlayerListener.activity.videoView.getCurrentPosition());
		        ksPlayerListener.activity.postStatusMessage("播放已中断,可能是您的网络质量不好");
		        ++ksPlayerListener.activity.retryCount;
		        // retryCount grows on every error that gets this far and is not reset here. With
		        // visibleCount 3 the third such error shows the dialog, and a visibleCount of 0 or
		        // less never stops the retries.
		        if ((ksPlayerListener.activity.visibleCount > 0) && (ksPlayerListener.activity.retryCount >= ksPlayerListener.activity.visibleCount))
		        {
		        	ksPlayerListener.activity.showErrorDialog();
		        	return;
		        }
		        List<ChannelProgram.PlayUrl> urls = ksPlayerListener.activity.currentProgram.getPlayUrls();
		        if (urls != null && urls.size() > 0){
	        	  ksPlayerListener.activity.playNextSource();
		        }else{
		        	// With no play URLs the referer flag is cleared, then either the redirect
		        	// check runs or, when shortVideos is set, the next short video plays.
		        	ksPlayerListener.activity.useReferer = false;
		        	if(ksPlayerListener.activity.shortVideos == null){
		        		ksPlayerListener.activity.startRedirectCheck();
		            }else{
		            	ksPlayerListener.activity.playNextShortVideo();
		            }
		        }
	      }
	      catch (Exception localException)
	      {
	        localException.printStackTrace();
	      }
	    }
}
