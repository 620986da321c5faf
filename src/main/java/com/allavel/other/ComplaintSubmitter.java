package com.allavel.other;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;

/**
 * Sends the complaint off the UI thread; the server's reply text goes under "result" ("ok" when
 * accepted).
 */
final class ComplaintSubmitter extends AsyncLoadTask {
	final ComplainClickListener owner;
	final int complainType;
	final String content;

	ComplaintSubmitter(ComplainClickListener owner, int complainType, String content) {
		this.owner = owner;
		this.complainType = complainType;
		this.content = content;
	}

	@Override
	public final int load(Context context) throws Exception {
		// Type and text were fixed at construction, so this always sends what was entered when OK
		// was pressed.
		putResult("result", owner.activity.submitComplaint(complainType, content));
		return 0;
	}
}
