/*
 * Click handler for the WorldCupActivity episode grid. Clicking the current entry toggles
 * fullscreen; clicking any other entry makes it currentAsset and restarts playback through
 * loadVideo(0). Every click restarts the 30-second message 112.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.allavel.common.model.VideoAsset;

final class ItemClickListener3
  implements AdapterView.OnItemClickListener
{
  final WorldCupActivity activity;

  ItemClickListener3(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.forceSelect = false;
    // Removing and then sending keeps one message 112 pending, now due 30000 ms after this click.
    if (this.activity.handler.hasMessages(112))
      this.activity.handler.removeMessages(112);
    this.activity.handler.sendEmptyMessageDelayed(112, 30000L);
    // episodeIndex holds the grid position now playing, so clicking it again skips the reload.
    if (this.activity.episodeIndex == paramInt)
    {
      WorldCupActivity.markListFocusPending(this.activity);
      this.activity.toggleFullScreen();
      return;
    }
    if (this.activity.videoNameView != null)
      this.activity.videoNameView.setText("");
    if (this.activity.durationView != null)
      this.activity.durationView.setText("");
    this.activity.currentAsset = ((VideoAsset)paramAdapterView.getAdapter().getItem(paramInt));
    this.activity.episodeIndex = paramInt;
    // The adapter is refreshed only after episodeIndex has changed, so the grid redraws with the
    // new position.
    this.activity.needsFreshUrl = true;
    ArrayAdapter localArrayAdapter = (ArrayAdapter)this.activity.gridView.getAdapter();
    if (localArrayAdapter != null)
      localArrayAdapter.notifyDataSetChanged();
    // The old stream is reset and message 0 is cancelled before loadVideo(0) starts the new asset.
    this.activity.videoView.reset();
    this.activity.handler.removeMessages(0);
    this.activity.loadVideo(0);
  }
}
