/*
 * WarningDialogHelper attaches this to the confirm button; a click dismisses the dialog it was
 * given and does nothing when that dialog is null.
 */
package com.allavel.common;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
