/*
 * Switches live playback when a channel is picked from the list. Picking the channel already
 * playing only swaps the channel layer for the playlist. Any other channel becomes
 * currentChannelInfo and is saved, and its first remaining program starts playing, unless that
 * program has not started yet or no programs remain.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.Logger;
import com.allavel.common.model.ChannelGroup;
import com.allavel.common.model.ChannelProgram;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

final class KSLiveChannelClickListener implements AdapterView.OnItemClickListener{
	final KSLiveActivity activity;
	KSLiveChannelClickListener(KSLiveActivity paramKSLiveActivity){
		activity = paramKSLiveActivity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      Logger.debug("KSLiveActivity", "gallery.setOnItemClickListener");
      activity.channelIndex = paramInt;
      ChannelGroup localChannelGroup = (ChannelGroup)paramAdapterView.getAdapter().getItem(paramInt);
      // Channels are compared by number, not by object identity.
      if ((activity.currentChannelInfo != null) && (localChannelGroup.getNumber() == activity.currentChannelInfo.getNumber()))
      {
        activity.hideChannelLayer();
        activity.showPlaylist();
        return;
      }
      activity.skipExpired = true;
      activity.showChannelList();
      activity.scheduleChannelHide();
      activity.useReferer = true;
      try
      {
        // Ends the timing event for the channel being left, and onEventBegin below starts one for
        // the new channel. Any failure here is printed and the switch carries on.
        MobclickAgent.onEventEnd(activity.context, "lunbo_play", activity.currentChannelInfo.getNumber() + "");
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
      activity.currentChannelInfo = localChannelGroup;
      activity.saveChannel(activity.currentChannelInfo.getNumber());
      int i = activity.currentChannelInfo.getNumber();
      if ((activity.playHintView != null) && (activity.currentProgram != null))
        activity.playHintView.setText("KSTV " + (i < 10 ? "0" + i : Integer.valueOf(i)) + ":" + activity.currentChannelInfo.getName());
      List localList2 = activity.getRemainingPrograms(activity.currentChannelInfo);
      if ((localList2 != null) && (localList2.size() > 0))
      {
        try
        {
          // Index of the first remaining program in the full schedule; for example, 12 programs
          // with 4 remaining gives 8. If this throws, it falls back to 0.
          activity.channelPosition = (activity.currentChannelInfo.getPrograms().size() - localList2.size());
        }
        catch (Exception localException3)
        {
          activity.channelPosition = 0;
          localException3.printStackTrace();
        }
        ChannelProgram localChannelProgram = (ChannelProgram)localList2.get(0);
        // When the first remaining program has not started yet, the no-content state is shown
        // instead of playing.
        if (localChannelProgram.getStartTime() > System.currentTimeMillis()){
          activity.showNoContentNow();
        }else{
          activity.currentProgram = localChannelProgram;
          activity.videoView.pause();
          if(activity.currentProgram.getPlayUrls() != null){
            activity.sourceIndex = activity.computeContentPosition(activity.currentProgram.getPlayUrls().size());
          }
          
          try
          {
            MobclickAgent.onEventBegin(activity.context, "lunbo_play", activity.currentChannelInfo.getNumber() + "");
          }
          catch (Exception localException2)
          {
            localException2.printStackTrace();
          }
          activity.loadCurrentContent();
        }
        return;
      }
      activity.showNoProgram();
    }
}
