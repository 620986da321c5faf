/*
 * Handles a click on a channel tab built by PlaybackHandler2, and only when the clicked view is
 * not the tab already selected. It logs an analytics event with the tab index, then gives the old
 * tab back its default text colour and background. It then records the new index, channel and view
 * on the activity and paints the new tab white with the selected background. Finally it asks the
 * activity to load the channel's background image and its asset list, both read from assetSource,
 * so that field must be set first.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

import com.allavel.common.model.ChannelItem;

import com.umeng.analytics.MobclickAgent;

final class ChannelClickListener3 implements View.OnClickListener {
    final PlaybackHandler2 handler;
    final ChannelItem channel;
    /**
     * Position of the channel in the loaded list; PlaybackHandler2 also uses it as the tab's view
     * id, so it matches what findViewById(currentChannelIndex) looks up.
     */
    final int index;

    ChannelClickListener3(PlaybackHandler2 handler, int index, ChannelItem channel) {
        this.handler = handler;
        this.index = index;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        // A click on the tab that is already selected does nothing, and so does any click while no
        // default tab has been chosen (defaultFocusView null).
        if ((this.handler.activity.defaultFocusView != null)
                && (!this.handler.activity.defaultFocusView.equals(view))) {
            // An analytics failure is printed and swallowed so the tab switch still goes ahead.
            try {
                MobclickAgent.onEvent(this.handler.activity.context, "ksworldcup_channel_click", ""
                        + this.index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView oldTitleView = (TextView) this.handler.activity.defaultFocusView
                    .findViewById(R.id.title_tv);
            TextView oldTimeView = (TextView) this.handler.activity.defaultFocusView
                    .findViewById(R.id.time_tv);
            if (this.handler.activity.defaultFocusView != null) {
                if (oldTitleView != null)
                    oldTitleView.setTextColor(this.handler.activity
                            .getResources().getColor(
                                    R.color.ksnews_tvcolor_default));
                if (oldTimeView != null)
                    oldTimeView.setTextColor(this.handler.activity
                            .getResources().getColor(
                                    R.color.ksnews_tvcolor_default));
                this.handler.activity.defaultFocusView.setSelected(false);
                this.handler.activity.defaultFocusView
                        .setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
            }
            // firstLoad goes back to true for the new channel; RealUrlCallback3 clears it once a
            // playable URL arrives.
            this.handler.activity.firstLoad = true;
            this.handler.activity.currentChannelIndex = this.index;
            this.handler.activity.reservedIndex = this.handler.activity
                    .currentChannelIndex;
            // assetSource must hold the new channel before the two loads below, which read its
            // image URL and content id.
            this.handler.activity.assetSource = this.channel;
            this.handler.activity.defaultFocusView = view;
            this.handler.activity.defaultFocusView.setSelected(true);
            TextView newTitleView = (TextView) this.handler.activity.defaultFocusView
                    .findViewById(R.id.title_tv);
            TextView newTimeView = (TextView) this.handler.activity.defaultFocusView
                    .findViewById(R.id.time_tv);
            if (newTitleView != null)
                newTitleView.setTextColor(this.handler.activity
                        .getResources().getColor(R.color.white));
            if (newTimeView != null)
                newTimeView.setTextColor(this.handler.activity
                        .getResources().getColor(R.color.white));
            this.handler.activity.defaultFocusView
                    .setBackgroundDrawable(this.handler.activity
                            .getResources()
                            .getDrawable(R.drawable.kanba_gallery_item_bg));
            // 更新频道图片
            WorldCup4SWActivity.loadBackground(this.handler.activity,
                    this.handler.activity.assetSource.getImageUrl());

            // Reloads the asset list for the clicked channel, with the same true flag that
            // PlaybackHandler2 uses on the initial channel load.
            WorldCup4SWActivity.loadMoreAssets(this.handler.activity,
                    "" + this.handler.activity.assetSource.getContentId(), true);
        }
    }
}
