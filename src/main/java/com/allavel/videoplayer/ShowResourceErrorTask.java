/*
 * Runnable that reveals the loading panel of the parent task's activity and writes the error label
 * into a status view given at construction.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

/**
 * Shows the loading panel with the text "error" after a failed lookup.
 */
final class ShowResourceErrorTask implements Runnable {
	final PlayerStartTask parent;
	/**
	 * Written only when the panel is found; this field is not null-checked, so the creator must
	 * pass a real view.
	 */
	final TextView statusText;

	ShowResourceErrorTask(PlayerStartTask parent, TextView statusText) {
		this.parent = parent;
		this.statusText = statusText;
	}

	@Override
	public final void run() {
		LinearLayout loadingLayout = (LinearLayout) parent.activity.findViewById(R.id.loading_progress_middle);
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			statusText.setText("error");
		}
	}
}
