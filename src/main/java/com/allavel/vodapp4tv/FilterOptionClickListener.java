/*
 * Click handler for one option in a filter row of ShaoerActivity; filterViews maps each row index
 * to its chosen TextView, and a new choice reloads the assets.
 */
package com.allavel.vodapp4tv;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

final class FilterOptionClickListener implements View.OnClickListener {
	private final int index;
	private final ShaoerActivity activity;
	
	FilterOptionClickListener(ShaoerActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
    
    @Override
    public void onClick(View v) {
    	TextView filterTextView = (TextView)v;
    	// focusedFilter records the row even when nothing is reloaded.
    	activity.focusedFilter = index;
    	
    	// The first choice in a row always reloads; a later one greys the old view and reloads
    	// only when its text differs.
    	if(activity.filterViews.containsKey(index)){
			if(activity.filterViews.get(index)!=null){
				activity.filterViews.get(index).setTextColor(Color.parseColor("#cccccc"));
				if(!activity.filterViews.get(index).getText().equals(filterTextView.getText())){
					activity.filterViews.put(index, filterTextView);
                    activity.loadAssets(true);
				}
			}
		} else {
			activity.filterViews.put(index, filterTextView);
            activity.loadAssets(true);
		}
		
		// A focused option is drawn grey, otherwise it is marked blue as the chosen one.
		if(filterTextView.isFocused()){
			filterTextView.setTextColor(Color.parseColor("#cccccc"));
		} else {
			filterTextView.setTextColor(Color.parseColor("#0686ea"));
		}
		
	}
}
