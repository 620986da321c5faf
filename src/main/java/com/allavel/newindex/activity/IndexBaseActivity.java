package com.allavel.newindex.activity;

import com.allavel.vodapp4tv.fragment.FragmentBaseActivity;

/**
 * Base of the home screen: a support FragmentActivity with applyBackground (FragmentBaseActivity),
 * plus the onResumeFragments hook that later support libraries call once the fragments have
 * resumed; the library in use (r7) resumes them in onPostResume and has no such hook.
 */
public class IndexBaseActivity extends FragmentBaseActivity {

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Runs after super, so fragments are already resumed when a subclass's onResumeFragments
		// runs.
		onResumeFragments();
	}

	protected void onResumeFragments() {
	}
}
