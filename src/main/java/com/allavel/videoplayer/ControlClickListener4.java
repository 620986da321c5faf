/*
 * Click handler that opens VideoPlayerV4Activity's settings through showSettings; the clicked view
 * is ignored.
 */
package com.allavel.videoplayer;

import android.view.View;

final class ControlClickListener4 implements View.OnClickListener {
    final VideoPlayerV4Activity activity;

    ControlClickListener4(final VideoPlayerV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.showSettings();
    }
}
