/*
 * Starts the logout flow from the settings screen. With no stored cloud-share username it shows a
 * "log in first" toast; otherwise it shows a confirmation dialog whose OK button runs
 * LogoutConfirmListener.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.vodapp4tv.R;

final class LogoutClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;
	/**
	 * layout, usernameView and vipImage are held only for the confirm listener, which hides or
	 * clears them after logout.
	 */
	final RelativeLayout layout;
	final TextView usernameView;
	final ImageView vipImage;

	LogoutClickListener(SettingDetailActivity activity,
			RelativeLayout layout, TextView usernameView, ImageView vipImage) {
		this.activity = activity;
		this.layout = layout;
		this.usernameView = usernameView;
		this.vipImage = vipImage;
	}

	public void onClick(View view) {
		// A null username and an empty username both count as logged out.
		if (AppSettings.getCloudShareUsername(activity.context) == null
				|| AppSettings.getCloudShareUsername(activity.context).length() <= 0) {
			Toast.makeText(activity.context, "请登录后再操作!", Toast.LENGTH_LONG).show();
		} else {
			new AlertDialog.Builder(activity)
					.setTitle("确定要注销该账号？")
					.setPositiveButton(R.string.str_ok,
							new LogoutConfirmListener(this))
					.setNegativeButton(R.string.str_cancel,
							new LogoutCancelListener(this)).create().show();

		}
	}
}
