/*
 * A click calls toggleFullScreen on VideoPlayer4AliActivity, the same call SettingDialog makes for
 * left or right on its fullscreen row.
 */
package com.allavel.videoplayer;

import android.view.View;

final class PlaybackActionAltClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    PlaybackActionAltClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.toggleFullScreen();
    }
}
