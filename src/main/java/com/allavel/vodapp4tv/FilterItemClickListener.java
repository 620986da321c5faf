/*
 * Handles a click on a filter option inside the row identified by position. filterViews maps each
 * row to its currently chosen TextView. The asset list reloads only when the chosen option in that
 * row changes, and the text colour shows the choice.
 */
package com.allavel.vodapp4tv;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

final class FilterItemClickListener implements View.OnClickListener {
	
	final AssetListActivity activity;
	
	final int position;
	
	FilterItemClickListener(AssetListActivity assetListActivity, int pos) {
		position = pos;
		activity = assetListActivity;
	}

	@Override
	public final void onClick(View v) {
		TextView suTextView = (TextView)v;
		// focusIndex records the clicked row even when nothing is reloaded.
		activity.focusIndex = this.position;
		if (activity.filterViews.containsKey(position)) {
			if (activity.filterViews.get(position) != null) {
				// The previously chosen view is greyed first. The same view is then recoloured at
				// the end if it was clicked again.
				activity.filterViews.get(position).setTextColor(Color.parseColor("#cccccc"));
				// Options are compared by their text, so clicking the option already chosen
				// triggers no reload. A row whose key maps to null stores nothing and does not
				// reload.
				if (!activity.filterViews.get(position).getText().equals(suTextView.getText())) {
					activity.filterViews.put(position, suTextView);
					activity.loadAssetList(true);
				}//if
			}//if
			
		} else {
			// The first click in a row with no entry always records the option and reloads the
			// list.
			activity.filterViews.put(position, suTextView);
			activity.loadAssetList(true);
		}//if
		
		// The chosen option turns blue (#0686ea) unless it is focused, in which case it stays
		// grey.
		if (suTextView.isFocused()) {
			suTextView.setTextColor(Color.parseColor("#cccccc"));
		} else {
			suTextView.setTextColor(Color.parseColor("#0686ea"));
		}//if

	}

}
