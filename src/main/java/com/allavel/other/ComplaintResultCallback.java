/*
 * Turns the outcome of a complaint submission into a long toast on the submitter owner's activity,
 * showing either the success string or the failure string.
 */
package com.allavel.other;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncCallback;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

import java.util.Map;

final class ComplaintResultCallback extends AsyncCallback {
	final ComplaintSubmitter parent;

	ComplaintResultCallback(ComplaintSubmitter submitter) {
		this.parent = submitter;
	}

	@Override
	public void onResult(Context ctx, Map<String, Object> params) {
		// A missing "result" entry becomes the empty string, so only an exact "ok" counts as
		// success. Any other value, including a case variant such as "OK", shows the failure
		// toast.
		String result = StringUtil.toStringOrDefault(params.get("result"), "");
		if (result != null && result.length() > 0 && result.equals("ok")) {
			Toast.makeText(parent.owner.activity,
					parent.owner.activity.getString(R.string.complain_submit_succ),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(parent.owner.activity,
					parent.owner.activity.getString(R.string.complain_submit_fail),
					Toast.LENGTH_LONG).show();
		}
	}
}
