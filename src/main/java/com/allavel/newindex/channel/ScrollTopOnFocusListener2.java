/*
 * On every focus change, gained or lost, resets the activity's scrollview to the top-left corner
 * if the view is found.
 */
package com.allavel.newindex.channel;

import android.view.View;

import com.allavel.vodapp4tv.R;

final class ScrollTopOnFocusListener2 implements View.OnFocusChangeListener {
	final TabHomeFragment fragment;

	ScrollTopOnFocusListener2(TabHomeFragment fragment) {
		this.fragment = fragment;
	}

	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if (fragment.getActivity().findViewById(R.id.scrollview) != null) {
			fragment.getActivity().findViewById(R.id.scrollview).scrollTo(0, 0);
		}
	}
}
