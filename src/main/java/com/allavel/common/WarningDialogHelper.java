/*
 * Shows a warning dialog at most once per install, recorded by the "isshowed" flag in a private
 * preference file; its confirm button dismisses it and its negative button starts uninstall of the
 * app. checkNetworkNotice starts a NetworkNoticeTask.
 */
package com.allavel.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.allavel.vodapp4tv.R;

public final class WarningDialogHelper {
	
	public static void showWarning(Context context) {
		try {
			// Once the flag is true, the method returns before building any dialog.
			if (context.getSharedPreferences(
					"com.allavel.common.WarningUtill",
					Context.MODE_PRIVATE).getBoolean("isshowed", false))
				return;

			Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
			dialog.setContentView(R.layout.dialod_warning);
			Button post = (Button) dialog.findViewById(R.id.btn_post);
			Button neg = (Button) dialog.findViewById(R.id.btn_neg);
			if (null != post) {
				post.requestFocus();
				post.setOnClickListener(new DismissClickListener(dialog));
			}
			if (null != neg) {
				neg.setVisibility(View.VISIBLE);
				neg.setOnClickListener(new UninstallClickListener(context));
			}
			dialog.show();
			// The flag is written only after show, so a failure before this line leaves it false
			// and the dialog is tried again on the next call.
			context.getSharedPreferences("com.allavel.common.WarningUtill",
					Context.MODE_PRIVATE).edit()
					.putBoolean("isshowed", true).commit();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	public static void checkNetworkNotice(Context context) {
	    try {
            // A new task is made on each call because an AsyncTask instance can be executed only
            // once.
            new NetworkNoticeTask(context).execute();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
	}
}
