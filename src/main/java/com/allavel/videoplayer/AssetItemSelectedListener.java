/*
 * Tracks focus moving through the episode grid and stores the focused position as playingIndex. It
 * works out how many pages the grid has and which page holds the focused item. It also pushes back
 * the dialog's delayed dismissal, and swaps the "more" indicator between its enabled and disabled
 * drawables depending on whether focus is on the last page.
 */
package com.allavel.videoplayer;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class AssetItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final GridView gridView;
    final PlayerSuperAcctivity activity;

    AssetItemSelectedListener(PlayerSuperAcctivity activity, GridView gridView) {
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.playingIndex = position;
        int focusNumber = position + 1;
        int count = adapterView.getAdapter().getCount();
        // Items per page: API 11 and later read the grid's real column count, since
        // GridView.getNumColumns exists only from API 11. Older APIs fall back to stateSecond, or
        // stateFirst for asset type 12, matching the columns AssetListHandler configures.
        int ava = this.activity.stateSecond;
        if (Build.VERSION.SDK_INT < 11) {
            if (this.activity.getCurrentAsset().getAssetType() == 12) {
                ava = this.activity.stateFirst;
            }
        } else {
            ava = this.gridView.getNumColumns();
        }

        // Ceiling division. With 23 items and 10 per page, maxPage is 3. Focusing position 20
        // gives focusNumber 21, which is on page 3, the last one, so the disabled drawable is
        // shown.
        int maxPage = count % ava == 0 ? count / ava : count / ava + 1;
        int focusPage = focusNumber % ava == 0 ? focusNumber / ava : focusNumber / ava + 1;
        TextView seriesMoreTv = (TextView) this.activity.assetDialog.findViewById(R.id.series_more_tv);
        PlayerSuperAcctivity.AssetItemAdapter adapter = (PlayerSuperAcctivity.AssetItemAdapter) this.gridView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Removing and resending message 4 restarts the auto-dismiss delay of messageDelayMillis
        // on every focus move, so the dialog stays open while the user browses.
        this.activity.handler.removeMessages(4);
        this.activity.handler.sendEmptyMessageDelayed(4, this.activity.messageDelayMillis);
        // The indicator only changes when there are more pages than stateThird, the same threshold
        // AssetListHandler uses to make it visible.
        if (seriesMoreTv != null && maxPage > this.activity.stateThird) {
            if (focusPage == maxPage) {
                seriesMoreTv.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.ksmv_more1_disable));
            } else {
                seriesMoreTv.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.ksmv_more1));
            }
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
