package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;

/**
 * Work step of the play button's dialog; the listener already read the source, so there is
 * nothing to fetch and the callback plays it.
 */
final class PlayPrepareCallback extends AsyncLoadTask {
	final PlayClickListener owner;

	PlayPrepareCallback(PlayClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final int load(Context context) throws Exception {
		// Returns 0 and puts no result, so the callback must not rely on anything loaded here.
		return 0;
	}
}
