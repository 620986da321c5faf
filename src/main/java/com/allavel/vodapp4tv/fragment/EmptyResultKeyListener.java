package com.allavel.vodapp4tv.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * With no comments to move into, right on the comments entry closes the screen.
 */
final class EmptyResultKeyListener implements View.OnKeyListener {

	final VoteHandler voteHandler;

	EmptyResultKeyListener(VoteHandler voteHandler) {
		this.voteHandler = voteHandler;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// While there is at least one comment this returns false, so focus can move into the list
		// instead.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& voteHandler.fragment.voteAdapter.getCount() == 0) {
			voteHandler.fragment.getActivity().finish();
			return true;
		}
		return false;
	}
}
