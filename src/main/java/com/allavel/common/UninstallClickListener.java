/*
 * WarningDialogHelper attaches this to the negative button; a click starts an ACTION_DELETE intent
 * for the running app's own "package:" URI so the system offers to uninstall it, and any
 * exception, for example no activity to handle the intent, is printed.
 */
package com.allavel.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UninstallClickListener implements View.OnClickListener {
    final Context context;

    UninstallClickListener(Context context) {
        this.context = context;
    }
    public final void onClick(View v) {
        try {
            Uri packageURI = Uri.parse("package:"
                    + context.getPackageName());
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
                    packageURI);
            context.startActivity(uninstallIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
