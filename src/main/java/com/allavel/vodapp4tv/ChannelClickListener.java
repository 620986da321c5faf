/*
 * Handles a click on one channel item in the channel strip. It records an analytics event and
 * moves the highlight from the previously selected item to the clicked one. It then stores the
 * chosen index and topic on the activity, reached through the PlaybackHandler, and asks the
 * activity to show that topic's background and load its list. Afterwards the activity's
 * lastFocusView names the highlighted item.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

import com.allavel.common.model.ShortHint;
import com.umeng.analytics.MobclickAgent;

final class ChannelClickListener implements View.OnClickListener {
    /**
     * Position of the item in the list the strip was built from. It is also written to
     * currentChannelIndex and pendingIndex and sent as the analytics value.
     */
    final int index;
    final ShortHint channel;
    final PlaybackHandler handler;

    ChannelClickListener(PlaybackHandler paramKSNews4SWActivity, int index, ShortHint special) {
        this.handler = paramKSNews4SWActivity;
        this.index = index;
        this.channel = special;
    }

    @Override
    public final void onClick(View v) {
        // Clicking the item that is already selected does nothing, so re-clicking does not reload
        // the list. A click is also ignored while no item has been selected yet.
        if(handler.activity.lastFocusView == null || handler.activity.lastFocusView.equals(v)) return;
        try {
            // Analytics failures are printed and swallowed so they cannot stop the channel switch.
            MobclickAgent.onEvent(handler.activity.context, "ksnews_channel_click", ""+ index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView titleTv= (TextView) handler.activity.lastFocusView.findViewById(R.id.title_tv);
        TextView timeTv= (TextView) handler.activity.lastFocusView.findViewById(R.id.time_tv);
        if(handler.activity.lastFocusView != null){
            if(titleTv != null)
                titleTv.setTextColor(handler.activity.getResources().
                        getColor(R.color.ksnews_tvcolor_default));
            if(timeTv != null)
                timeTv.setTextColor(handler.activity.getResources().
                        getColor(R.color.ksnews_tvcolor_default));
            handler.activity.lastFocusView.setSelected(false);
            handler.activity.lastFocusView.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
        }
        // The selection state is written before showBackground and loadSpecialList run, because
        // both are given values read back from currentTopic.
        handler.activity.resolvingUrl = true;
        handler.activity.currentChannelIndex = index;
        handler.activity.pendingIndex = handler.activity.currentChannelIndex;
        handler.activity.currentTopic = channel;
        handler.activity.lastFocusView = v;
        handler.activity.lastFocusView.setSelected(true);
        titleTv= (TextView) handler.activity.lastFocusView.findViewById(R.id.title_tv);
        timeTv= (TextView) handler.activity.lastFocusView.findViewById(R.id.time_tv);
        if(titleTv != null)
            titleTv.setTextColor(handler.activity.getResources().getColor(
                    R.color.white));
        if(timeTv != null)
            timeTv.setTextColor(handler.activity.getResources().getColor(
                    R.color.white));
        handler.activity.lastFocusView.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.kanba_gallery_item_bg));

        KSNews4SWActivity.showBackground(handler.activity, handler.activity.currentTopic.getImageUrl());
        KSNews4SWActivity.loadSpecialList(handler.activity, handler.activity.currentTopic.getId()+"", true);
    }
}
