/*
 * Carries out a confirmed logout. It hides the account layout when one is present and clears the
 * stored username, cloud-share flag, VIP end time and login status. It also resets the username
 * and VIP views and sets two flags on FavoriteService.
 */
package com.allavel.other;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.service.FavoriteService;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final LogoutClickListener parent;

	LogoutConfirmListener(LogoutClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int arg1) {

		// layout may be null, but usernameView and vipImage must be non-null when this runs.
		if (parent.layout != null) {
			parent.layout.setVisibility(View.GONE);
		}

		AppSettings.setCloudShareUsername(parent.activity.getApplication(),
				"");
		AppSettings.setCloudShareEnabled(parent.activity.getApplication(),
				false);
		// Both flags are set on the same singleton instance: refreshPending, and enabled set to
		// true.
		FavoriteService fs = FavoriteService.getInstance();
		fs.refreshPending = true;
		fs = FavoriteService.getInstance();
		fs.enabled = true;
		Toast.makeText(parent.activity.context, "已成功注销快手账号", Toast.LENGTH_LONG)
				.show();

		AppSettings.clearVipEndTime(parent.activity.getApplication());
		parent.usernameView.setText("");

		parent.vipImage.setVisibility(View.GONE);
		AppSettings.setLoginStatus(parent.activity.getApplication(), 0);
	}
}
