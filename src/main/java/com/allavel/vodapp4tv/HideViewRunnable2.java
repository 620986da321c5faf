/*
 * Posted one second after the applaud animation starts, it hides the animated view again.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class HideViewRunnable2 implements Runnable {

	final View view;
	final VoteUiUpdater parent;
	
	HideViewRunnable2 (VoteUiUpdater voteUpdater1, View view1) {
		parent = voteUpdater1;
		view = view1;
	}
	
	public final void run()
	{
		view.setVisibility(View.GONE);
	}
}
