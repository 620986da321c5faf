package com.allavel.vodapp4tv.fragment;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	
	final PersonnerHandler personnerHandler;

	RefreshClickListener(PersonnerHandler personnerHandler) {
		this.personnerHandler = personnerHandler;
	}

	@Override
	public final void onClick(View v) {
		if (personnerHandler.fragment.refreshView != null) {
			personnerHandler.fragment.refreshView.setVisibility(View.GONE);
		}
		// Always a full reload, so the handler clears the list before the new results are added.
		personnerHandler.fragment.loadAssets(true, personnerHandler.fragment.personnerName);
	}
}
