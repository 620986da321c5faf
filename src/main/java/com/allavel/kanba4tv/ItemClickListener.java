/*
 * Reacts to a tap on a grid item. A tap on the item already selected toggles full screen, and a
 * tap on another item switches playback to it from part 0. Each tap also clears forceSelect and
 * restarts a 30-second message 112, which PlayerHandler handles by setting forceSelect back to
 * true.
 */
package com.allavel.kanba4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.allavel.common.model.VideoItem;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final KanbaNew4SWActivity activity;

    ItemClickListener(KanbaNew4SWActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.activity.forceSelect = false;
        // Removing first leaves one pending 112, so the 30 s count from the latest tap.
        if (this.activity.messageHandler.hasMessages(112))
            this.activity.messageHandler.removeMessages(112);
        this.activity.messageHandler.sendEmptyMessageDelayed(112, 30000L);
        if (this.activity.selectedIndex == position) {
            KanbaNew4SWActivity.markFocusOnGrid(this.activity);
            this.activity.toggleFullScreen();
        } else {
            this.activity.currentItem = ((VideoItem) parent.getAdapter().getItem(position));
            this.activity.selectedIndex = position;
            activity.needsReferer = true;
            ArrayAdapter<VideoItem> adapter = (ArrayAdapter<VideoItem>) this.activity.gridView
                    .getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The old stream and its progress ticks (message 0) stop before the new item's info is
            // shown and part 0 starts.
            this.activity.videoView.stopPlayback();
            this.activity.messageHandler.removeMessages(0);
            KanbaNew4SWActivity.showItemInfo(this.activity, this.activity.currentItem);
            this.activity.playEpisode(0);
        }
    }
}
