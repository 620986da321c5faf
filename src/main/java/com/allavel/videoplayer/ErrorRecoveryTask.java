/*
 * UI-thread step that PlayerErrorListener queues for a player error code. Apart from -38, it hides
 * the loading panel, releases the video view, sets hasError, and reopens the same item in
 * VideoPlayerSWActivity before finishing this activity. The new intent carries the asset fields
 * and the source's start and end when currentAsset5 exists; otherwise the activity's own launch
 * intent is redirected.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class ErrorRecoveryTask implements Runnable {
    final PlayerErrorListener parent;
    final int errorCode;

    ErrorRecoveryTask(PlayerErrorListener parent, int errorCode) {
        this.parent = parent;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        if (errorCode == -38) {
            // Error -38 is only logged, playback is left running.
            Logger.log(parent.activity.logTag, "-38");
            return;
        }
        LinearLayout lp = (LinearLayout) parent.activity.findViewById(R.id.loading_progress_middle);
        if (lp != null) {
            lp.setVisibility(View.GONE);
        }
        // Playback stops before any branch.
        parent.activity.videoView.release();
        // Codes 1 and 100 only get their own log lines; every code, listed or not, goes on to the
        // same switch to the software player.
        switch (errorCode) {
            case 1: {
                Logger.log(parent.activity.logTag, "Unknown play error");
                break;
            }
            case 100: {
                Logger.log(parent.activity.logTag, "Server died");
                break;
            }
            default: {
                break;
            }
        }
        parent.activity.hasError = true;
        try {
            Logger.log(parent.activity.logTag, "setOnErrorListener position= " + parent.activity.currentIndex3 + " playedTime= " + parent.activity.playedPosition + " ");
            // Hand playback over to the software-decoding player
            Intent i = new Intent();
            i.setClass(parent.activity, VideoPlayerSWActivity.class);
            if (parent.activity.currentAsset5 != null) {
                i.putExtra("assetName", parent.activity.assetName);
                i.putExtra("smallphoto", parent.activity.imageUrl);
                i.putExtra("assetId", parent.activity.currentAsset5.getAssetId());
                i.putExtra("assetType", parent.activity.currentAsset5.getAssetType());
                i.putExtra("itemId", parent.activity.currentAsset5.getItemId());
                i.putExtra("idx", parent.activity.currentAsset5.getIdx());
                i.putExtra("showtime", parent.activity.currentAsset5.getShowtime());
                i.putExtra("isOnline", true);
                i.putExtra("resourceCode", parent.activity.resourceCode);
                i.putExtra("assetTotal", parent.activity.episodeCount);
                // Asset type 10 is the only type launched without needAutoPlayNext.
                if (10 != parent.activity.currentAsset5.getAssetType()) {
                    i.putExtra("needAutoPlayNext", true);
                }
                i.putExtra("assetItem", parent.activity.currentAsset5);
                // The start and end values are copied only when a source is known; without one
                // those extras are absent.
                if (parent.activity.currentSource != null) {
                    i.putExtra("videostart", parent.activity.currentSource.getVideoStart());
                    i.putExtra("videoend", parent.activity.currentSource.getVideoEnd());
                }
                i.putExtra("isShowBreakPointPlayDialog", 2);
            } else {
                // Without an asset, the intent that launched this activity is reused with all its
                // extras, plus the dialog flag; only its target class changes.
                i = parent.activity.getIntent();
                i.putExtra("isShowBreakPointPlayDialog", 2);
                i.setClass(parent.activity, VideoPlayerSWActivity.class);
            }
            VideoPlayerV4Activity.postStatusMessage(parent.activity, "播放已中断,已切换到[软解]播放");
            parent.activity.startActivity(i);
            // RESULT_CANCELED is reported to the caller, and finish closes this activity after the
            // new player has been launched.
            parent.activity.setResult(Activity.RESULT_CANCELED);
            parent.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
