/*
 * Focus listener shared by two screens: the world-cup screen passes a PlaybackHandler2 and a title
 * view, while the news screen passes a PlaybackHandler with title and time views. Exactly one
 * handler field is non-null, and onFocusChange picks its branch by checking newsHandler.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

/**
 * Colours a tab title (and on the news player its time) while it has focus; the selected tab is
 * skipped because it stays white.
 */
final class ChannelFocusListener implements View.OnFocusChangeListener {
    final PlaybackHandler2 handler;
    final PlaybackHandler newsHandler;
    final TextView titleView;
    final TextView timeView;

    /**
     * World-cup constructor; newsHandler stays null so onFocusChange takes the second branch, and
     * timeView is never coloured.
     */
    ChannelFocusListener(PlaybackHandler2 handler, TextView titleView) {
        this.handler = handler;
        this.newsHandler = null;
        this.titleView = titleView;
        this.timeView = null;
    }

    ChannelFocusListener(PlaybackHandler newsHandler, TextView titleView, TextView timeView) {
        this.handler = null;
        this.newsHandler = newsHandler;
        this.titleView = titleView;
        this.timeView = timeView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (this.newsHandler != null) {
            KSNews4SWActivity activity = this.newsHandler.activity;
            // The news screen's remembered view (lastFocusView) is skipped so that its own colour
            // survives focus changes; a null lastFocusView colours every view.
            if (activity.lastFocusView == null || !view.equals(activity.lastFocusView)) {
                int color = activity.getResources().getColor(hasFocus ? R.color.white : R.color.ksnews_tvcolor_default);
                if (this.titleView != null)
                    this.titleView.setTextColor(color);
                if (this.timeView != null)
                    this.timeView.setTextColor(color);
            }
            return;
        }
        // defaultFocusView is the selected tab, so its white text is kept when focus moves away
        // from it.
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
