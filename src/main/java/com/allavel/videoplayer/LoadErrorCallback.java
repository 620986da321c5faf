/*
 * Error callback for asynchronous loads that only prints the exception's stack trace; no activity
 * state is changed.
 */
package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

final class LoadErrorCallback extends AsyncErrorCallback {
    private final VideoPlayer4AliActivity activity;

    LoadErrorCallback(VideoPlayer4AliActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Context context, Exception e) {
        e.printStackTrace();
    }
}
