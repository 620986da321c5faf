/*
 * Click handler that switches the player's scale mode from the activity's fullScreen flag, passing
 * 1 when the flag is set and 0 when it is clear. The VideoView01 lookup only guards the change: if
 * the layout has no such view, the click does nothing.
 */
package com.allavel.videoplayer;

import android.view.View;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class FullScreenToggleListener implements android.view.View.OnClickListener {
    private final VideoPlayer4AliActivity activity;

    FullScreenToggleListener(VideoPlayer4AliActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoView videoView = (VideoView) activity.findViewById(R.id.VideoView01);
        if (activity.fullScreen) {
            if (videoView != null) {
                Logger.log(activity.logTag2, "changing isFullScreen to false");
                activity.applyScaleMode(1);
            }
        }
        else {
            if (videoView != null) {
                Logger.log(activity.logTag2, "changing isFullScreen to true");
                activity.applyScaleMode(0);
            }
        }
    }
}
