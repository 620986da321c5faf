package com.allavel.newindex.activity;

import android.widget.Toast;

/**
 * The cloud account is no longer bound to this device, so the favourite is not synced.
 */
final class CancelFavoriteLoginNotice implements Runnable {
	final CancelFavoriteTask task;
	final String username;

	CancelFavoriteLoginNotice(CancelFavoriteTask task, String username) {
		this.task = task;
		this.username = username;
	}

	/**
	 * The toast names the account, so the user can see which one was unbound.
	 */
	public final void run() {
		Toast.makeText(task.parent.activity, "云享账号 " + username
				+ " 已与您的设备解除绑定，您的操作无法进行云同步", Toast.LENGTH_LONG).show();
	}
}
