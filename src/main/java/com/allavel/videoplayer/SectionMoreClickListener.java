/*
 * Click listener that asks ThirdPartyVideoPlayerActivity to play the last entry of its urls list,
 * at index size minus one.
 */
package com.allavel.videoplayer;

import android.view.View;

final class SectionMoreClickListener implements View.OnClickListener {
    final ThirdPartyVideoPlayerActivity activity;

    SectionMoreClickListener(ThirdPartyVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.requestPlay(this.activity.urls.size() - 1);
    }
}
