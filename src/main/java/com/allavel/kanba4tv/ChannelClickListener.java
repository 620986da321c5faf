package com.allavel.kanba4tv;

import android.view.View;

import com.allavel.vodapp4tv.R;

/**
 * Switches to the tapped channel, moves the highlight and loads that channel's list.
 */
final class ChannelClickListener implements View.OnClickListener {
    final PlayerHandler handler;
    final int index;
    final KanbaNew4SWActivity.Channel channel;

    ChannelClickListener(PlayerHandler handler, int index, KanbaNew4SWActivity.Channel channel) {
        this.handler = handler;
        this.index = index;
        this.channel = channel;
    }

    public final void onClick(View view) {

        // Tapping the channel that is already selected does nothing.
        if ((this.handler.activity.exitFocusView == null)
                || (!this.handler.activity.exitFocusView
                        .equals(view))) {

            // Restores the normal background on the previously selected channel before the new one
            // is highlighted.
            if (this.handler.activity.exitFocusView != null) {
                this.handler.activity.exitFocusView.setSelected(false);
                this.handler.activity.exitFocusView.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
            }

            this.handler.activity.needsReferer = true;
            this.handler.activity.channelIndex = this.index;
            this.handler.activity.lastIndex = this.handler.activity.channelIndex;
            this.handler.activity.currentSource = this.channel;
            this.handler.activity.exitFocusView = view;
            this.handler.activity.exitFocusView.setSelected(true);
            this.handler.activity.exitFocusView.setBackgroundDrawable(
                    this.handler.activity.getResources().getDrawable(
                            R.drawable.kanba_gallery_item_bg));

            // access$6400 and access$6500 both receive the new channel URL. This happens only
            // after every selection field has been updated.
            KanbaNew4SWActivity.access$6400(this.handler.activity,
                    this.handler.activity.currentSource.getUrl());
            KanbaNew4SWActivity.access$6500(this.handler.activity,
                    this.handler.activity.currentSource.getUrl(), true, "0");
        }
    }
}
