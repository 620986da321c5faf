package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * Only prints the stack trace; UI state is not changed on error.
 */
final class ErrorCallback extends AsyncErrorCallback {
    final WorldCup4SWActivity activity;

    ErrorCallback(WorldCup4SWActivity activity) {
       this.activity = activity;
    }

    @Override
    public final void onError(Context context, Exception exception) {
        exception.printStackTrace();
    }
}
