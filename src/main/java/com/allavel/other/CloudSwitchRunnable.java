package com.allavel.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

/**
 * With cloud sharing turned off the account page shows no shared user: clears the user name and
 * hides the VIP badge.
 */
final class CloudSwitchRunnable implements Runnable {
	final CloudSwitchClickListener owner;

	CloudSwitchRunnable(CloudSwitchClickListener owner) {
		this.owner = owner;
	}

	public final void run() {
		// Each view is looked up and null-checked because the current page may not contain the
		// user layout.
		TextView usernameView = (TextView) owner.activity.findViewById(R.id.setting_cloudshare_username);
		if (usernameView != null) {
			usernameView.setText("");
		}
		ImageView vipImage = (ImageView) owner.activity.findViewById(R.id.vip);
		if (vipImage != null) {
			vipImage.setVisibility(View.GONE);
		}
	}
}
