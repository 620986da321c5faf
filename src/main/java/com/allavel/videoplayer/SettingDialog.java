/*
 * Settings dialog of VideoPlayer4AliActivity that turns left and right D-pad presses into changes
 * on the focused row. Each such press first restarts the dialog timer. It then checks the
 * skip-preambles, fullscreen, decoder and source rows in turn, toggling the focused one, or
 * stepping the source by +10 or -10. All other keys go to Dialog's default key handling.
 */
package com.allavel.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class SettingDialog extends Dialog {
    final VideoPlayer4AliActivity activity;
    
    
    SettingDialog(final VideoPlayer4AliActivity activity, final Context context, final int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        boolean handled = true;
        Logger.debug(this.activity.logTag2, "settingDialog onKeyDown ");
        // Rows are looked up through activity.settingDialog, not this instance, so that field has
        // to refer to this dialog. A missing row gives null and is skipped.
        final View skipPreamblesView = this.activity.settingDialog.findViewById(R.id.setting_skippreambles_rl);
        final View fullscreenView = this.activity.settingDialog.findViewById(R.id.setting_fullscreen_rl);
        final View swView = this.activity.settingDialog.findViewById(R.id.setting_sw_rl);
        final View sourceView = this.activity.settingDialog.findViewById(R.id.setting_source_rl);
        this.activity.settingDialog.findViewById(R.id.setting_series_rl);
        // Left and right act the same on the toggle rows, and only the source row uses the
        // direction. Both keys return true, so the dialog never passes them on.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            this.activity.restartSettingDialogTimer();
            if (skipPreamblesView != null && skipPreamblesView.isFocused()) {
                activity.toggleSkipPreambles();
            }
            if (fullscreenView != null && fullscreenView.isFocused()) {
                this.activity.toggleFullScreen();
            }
            if (swView != null && swView.isFocused()) {
                activity.switchDecoder();
            }
            if (sourceView != null && sourceView.isFocused()) {
                // On the source row, right switches to the next source; left (below) to the previous one.
                activity.adjustSource(10);
            }
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            this.activity.restartSettingDialogTimer();
            if (skipPreamblesView != null && skipPreamblesView.isFocused()) {
                activity.toggleSkipPreambles();
            }
            if (fullscreenView != null && fullscreenView.isFocused()) {
                this.activity.toggleFullScreen();
            }
            if (swView != null && swView.isFocused()) {
                activity.switchDecoder();
            }
            if (sourceView != null && sourceView.isFocused()) {
                activity.adjustSource(-10);
            }
        }else{
            // Other keys go to Dialog.onKeyDown, which handles Back by cancelling the dialog when
            // it is cancelable.
            handled = super.onKeyDown(keyCode, keyEvent);
        }
        return handled;
    }
}
