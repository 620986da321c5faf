/*
 * Handles a refresh button for either a PersonnerHandler or a VoteHandler; each constructor sets
 * one and leaves the other null. A click hides that fragment's refresh view and reloads from the
 * start. It calls loadVotes with the fragment's asset or loadAssets with the person name.
 */
package com.allavel.vodapp4tv.fragment;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	
	final PersonnerHandler personnerHandler;

	final VoteHandler voteHandler;

	RefreshClickListener(PersonnerHandler personnerHandler) {
		this.personnerHandler = personnerHandler;
		this.voteHandler = null;
	}

	RefreshClickListener(VoteHandler voteHandler) {
		this.personnerHandler = null;
		this.voteHandler = voteHandler;
	}

	@Override
	public final void onClick(View v) {
		if (voteHandler != null) {
			if (voteHandler.fragment.refreshLayout != null) {
				voteHandler.fragment.refreshLayout.setVisibility(View.GONE);
			}
			voteHandler.fragment.loadVotes(true, voteHandler.fragment.asset);
			return;
		}
		if (personnerHandler.fragment.refreshView != null) {
			personnerHandler.fragment.refreshView.setVisibility(View.GONE);
		}
		personnerHandler.fragment.loadAssets(true, personnerHandler.fragment.personnerName);
	}
}
