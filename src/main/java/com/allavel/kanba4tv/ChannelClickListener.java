/*
 * Handles a click on a channel tab. It marks that tab as selected, records the channel on the
 * activity, saves it to history and loads its videos. Built with a PlayerHandler, it updates that
 * handler's activity. Built with a KanbaMessageHandler, it takes the selectSource path instead.
 * onClick chooses the path by which handler field is non-null, and a click on the tab already
 * selected does nothing.
 */
package com.allavel.kanba4tv;

import android.view.View;

import com.allavel.vodapp4tv.R;

final class ChannelClickListener implements View.OnClickListener {
    final PlayerHandler handler;
    final KanbaMessageHandler kanbaHandler;
    final int index;
    final KanbaNew4SWActivity.PageTarget channel;
    final KanbaNewActivity.SourceHolder source;

    /**
     * Used for the tabs PlayerHandler builds in its channel setup, with index as the channel's
     * list position.
     */
    ChannelClickListener(PlayerHandler handler, int index, KanbaNew4SWActivity.PageTarget channel) {
        this.handler = handler;
        this.kanbaHandler = null;
        this.index = index;
        this.channel = channel;
        this.source = null;
    }

    ChannelClickListener(KanbaMessageHandler handler, int index, KanbaNewActivity.SourceHolder source) {
        this.handler = null;
        this.kanbaHandler = handler;
        this.index = index;
        this.channel = null;
        this.source = source;
    }

    public final void onClick(View view) {
        // The second constructor leaves handler null, so this early return keeps onClick off the
        // PlayerHandler path.
        if (this.kanbaHandler != null) {
            selectSource(this.kanbaHandler.activity, view);
            return;
        }

        // exitFocusView holds the selected tab, so a repeat click neither restyles it nor restarts
        // the search.
        if ((this.handler.activity.exitFocusView == null)
                || (!this.handler.activity.exitFocusView
                        .equals(view))) {

            // The old tab gets the unselected background first, so only one tab looks selected.
            if (this.handler.activity.exitFocusView != null) {
                this.handler.activity.exitFocusView.setSelected(false);
                this.handler.activity.exitFocusView.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
            }

            this.handler.activity.needsReferer = true;
            this.handler.activity.channelIndex = this.index;
            // channelIndex and lastIndex are kept equal here, as in PlayerHandler's channel setup.
            this.handler.activity.lastIndex = this.handler.activity.channelIndex;
            this.handler.activity.currentSource = this.channel;
            this.handler.activity.exitFocusView = view;
            this.handler.activity.exitFocusView.setSelected(true);
            this.handler.activity.exitFocusView.setBackgroundDrawable(
                    this.handler.activity.getResources().getDrawable(
                            R.drawable.kanba_gallery_item_bg));

            // The channel history and the search both receive the new channel URL. This happens
            // only after every selection field has been updated.
            KanbaNew4SWActivity.saveChannelHistory(this.handler.activity,
                    this.handler.activity.currentSource.getUrl());
            KanbaNew4SWActivity.searchVideos(this.handler.activity,
                    this.handler.activity.currentSource.getUrl(), true, "0");
        }
    }

    // the same steps on the hardware-player screen
    private void selectSource(KanbaNewActivity activity, View view) {
        // backFocusView plays the role that exitFocusView plays on the other screen, with the same
        // repeat-click check.
        if ((activity.backFocusView == null) || (!activity.backFocusView.equals(view))) {
            if (activity.backFocusView != null) {
                activity.backFocusView.setSelected(false);
                activity.backFocusView.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
            }
            activity.useRemoteReferer = true;
            activity.currentListIndex = this.index;
            activity.selectedIndex = activity.currentListIndex;
            activity.currentSource = this.source;
            activity.backFocusView = view;
            activity.backFocusView.setSelected(true);
            activity.backFocusView.setBackgroundDrawable(
                    activity.getResources().getDrawable(R.drawable.kanba_gallery_item_bg));
            // History and loading come last because both read currentSource, which is set just
            // above.
            activity.saveChannelHistory(activity.currentSource.getSourceUrl());
            activity.loadVideoList(activity.currentSource.getSourceUrl(), true, "0");
        }
    }
}
