package com.allavel.other;

import android.view.View;

/**
 * "Cancel" in the machine-name edit: closes the dialog without saving.
 */
final class NegativeClickListener implements View.OnClickListener {
	final SettingItemClickListener itemListener;

	NegativeClickListener(SettingItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	public final void onClick(View view) {
		// Reads the item listener's dialog at click time; nothing typed is saved.
		this.itemListener.dialog.dismiss();
	}
}
