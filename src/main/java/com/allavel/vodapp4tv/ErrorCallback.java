/*
 * Async error callback that only prints the exception's stack trace; the stored activity is never
 * read.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;
import com.allavel.common.ksactivity.BaseActivity;

final class ErrorCallback extends AsyncErrorCallback {
    final BaseActivity activity;

    ErrorCallback(BaseActivity activity) {
       this.activity = activity;
    }

    @Override
    public final void onError(Context context, Exception exception) {
        exception.printStackTrace();
    }
}
