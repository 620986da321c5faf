/*
 * A click sets result code 0 (Activity.RESULT_CANCELED) and then finishes VideoPlayer4AliActivity;
 * the result is set before finish so the caller receives it.
 */
package com.allavel.videoplayer;

import android.view.View;

final class CancelAndExitClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    CancelAndExitClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
