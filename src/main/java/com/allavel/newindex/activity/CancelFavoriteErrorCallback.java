/*
 * Error step of removing a favourite: logs the exception, shows the network-problem toast and sets
 * enabled back to true, as the result callback does too, so the flag is restored on every outcome.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncErrorCallback;
import com.allavel.vodapp4tv.R;

/**
 * The favourite could not be removed.
 */
final class CancelFavoriteErrorCallback extends AsyncErrorCallback {
	final FavoriteClickListener parent;

	CancelFavoriteErrorCallback(FavoriteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
		Toast.makeText(parent.activity, parent.activity.getString(R.string.network_problem),
				Toast.LENGTH_LONG).show();
		parent.activity.enabled = true;
	}
}
