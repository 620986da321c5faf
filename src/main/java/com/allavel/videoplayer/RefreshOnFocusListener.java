/*
 * Any focus change on the attached view, gained or lost, calls restartSettingDialogTimer, the same
 * call SettingDialog makes on each left or right key press.
 */
package com.allavel.videoplayer;

import android.view.View;

final class RefreshOnFocusListener implements View.OnFocusChangeListener {
    final VideoPlayer4AliActivity activity;
    
    
    RefreshOnFocusListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        this.activity.restartSettingDialogTimer();
    }
}
