package com.allavel.vodapp4tv;

import android.widget.CompoundButton;

import com.allavel.common.AppSettings;

/**
 * Stores whether a tapped file plays on through the rest of the list.
 */
final class ContinuePlayListener implements CompoundButton.OnCheckedChangeListener {
	final DownloadExploreListActivity activity;

	ContinuePlayListener(DownloadExploreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Called on every toggle, so the stored value follows the checkbox.
		AppSettings.setContinuePlayEnabled(activity.getApplication(), isChecked);
	}
}
