/*
 * NetworkNoticeTask attaches this to its dialog's button; a click dismisses the dialog when
 * non-null, and the stored task is not used in onClick.
 */
package com.allavel.common;

import android.app.Dialog;
import android.view.View;

final class NetworkNoticeDismissListener implements View.OnClickListener {
    final NetworkNoticeTask task;
    final Dialog dialog;
    
    NetworkNoticeDismissListener(NetworkNoticeTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
