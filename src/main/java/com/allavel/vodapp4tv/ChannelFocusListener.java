package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

/**
 * Colours a tab title while it has focus; the selected tab is skipped because it stays white.
 */
final class ChannelFocusListener implements View.OnFocusChangeListener {
    final PlaybackHandler2 handler;
    final TextView titleView;

    ChannelFocusListener(PlaybackHandler2 handler, TextView titleView) {
        this.handler = handler;
        this.titleView = titleView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if ((this.handler.activity.defaultFocusView == null)
                || (!view.equals(this.handler.activity.defaultFocusView))) {
            if (hasFocus) {
                if (this.titleView != null)
                    this.titleView.setTextColor(this.handler.activity
                            .getResources().getColor(R.color.white));
            } else if (this.titleView != null)
                this.titleView.setTextColor(this.handler.activity
                        .getResources().getColor(
                                R.color.ksnews_tvcolor_default));
        }
    }
}
