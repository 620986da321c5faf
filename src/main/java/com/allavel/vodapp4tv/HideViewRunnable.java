/*
 * Posted runnable that hides one view by setting it to GONE (8); the stored owner is never read.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class HideViewRunnable implements Runnable {
	final Runnable owner;
	final View view;

	HideViewRunnable(Runnable votesuccessrunnable, View view1) {
		super();
		owner = votesuccessrunnable;
		view = view1;
	}

	public final void run() {
		view.setVisibility(8);
	}
}
