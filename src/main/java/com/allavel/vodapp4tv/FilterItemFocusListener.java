/*
 * Gaining focus paints the option's text #cccccc. Losing focus looks up the row's stored entry in
 * filterViews: if that entry's text equals this option's text, the entry is repainted #0686ea, and
 * if the row has no entry the option is reset to #cccccc. Only the last option of a row touches
 * the row's "more" view, and only for row types 0, 2 and 3, switching it to the "off" drawable
 * while focused and back to "on" when focus leaves. Each listener instance is bound to one option,
 * one row and one activity's views.
 */
package com.allavel.vodapp4tv;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

/**
 * Updates colours and the row's "more" arrow as focus moves within filter row filterType. Serves
 * the filter dialogs of ShaoerActivity and AssetListActivity.
 */
final class FilterItemFocusListener implements View.OnFocusChangeListener {
	/**
	 * Position of this option within options, used only to detect the last option.
	 */
	private final int index;
	private final String[] options;
	private final Map<Integer, TextView> filterViews;
	private final View filterDialogView;
	/**
	 * Used both as the key into filterViews and to pick which "more" view to update; any type
	 * other than 0, 2 or 3 leaves the arrow untouched.
	 */
	private final int filterType;
	
	FilterItemFocusListener(ShaoerActivity activity, int index, String[] options, int filterType) {
		this(activity.filterViews, activity.filterDialogView, index, options, filterType);
	}

	FilterItemFocusListener(AssetListActivity activity, int index, String[] options, int filterType) {
		this(activity.filterViews, activity.filterDialogView, index, options, filterType);
	}

	/**
	 * Both package constructors copy the activity's filterViews and filterDialogView at
	 * construction, so later reassignment of those activity fields is not seen here, though
	 * changes inside the same map are.
	 */
	private FilterItemFocusListener(Map<Integer, TextView> filterViews, View filterDialogView,
			int index, String[] options, int filterType) {
		this.filterViews = filterViews;
		this.filterDialogView = filterDialogView;
		this.index = index;
		this.options = options;
		this.filterType = filterType;
	}
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	TextView filterTextView = (TextView)v;
		filterTextView.getTextColors();
		if(hasFocus){
			filterTextView.setTextColor(Color.parseColor("#cccccc"));
			
			try {
				// Example: with five options only the listener built with index 4 changes the
				// arrow.
				if (index == options.length - 1) {
					if(filterDialogView!=null){
						
						switch(filterType){
						   case 0 : {
							   TextView moreBtn = (TextView)filterDialogView.findViewById(R.id.origin_more);
							   if(moreBtn!=null){
								   moreBtn.setBackgroundResource(R.drawable.icon_more_down_off);
							   }
							   break;
						   }
						   case 2 : {
							   TextView moreBtn = (TextView)filterDialogView.findViewById(R.id.category_more);
							   if(moreBtn!=null){
								   moreBtn.setBackgroundResource(R.drawable.icon_more_down_off);
							   }
							   break;
						   }
						   case 3 : {
							   TextView moreBtn = (TextView)filterDialogView.findViewById(R.id.pubdate_more);
							   if(moreBtn!=null){
								   moreBtn.setBackgroundResource(R.drawable.icon_more_down_off);
							   }
							   break;
						   }
						}
					}
				}
			} catch (Exception e) {
				// Exceptions and errors from the view lookups are printed and swallowed, so a
				// failed arrow update never interrupts focus handling.
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		} else {
			// Example: if the row's stored entry reads "2010" and this option also reads "2010",
			// the stored view turns #0686ea; if this option reads "2011", nothing is repainted and
			// it keeps the #cccccc it got on focus.
			if(filterViews.containsKey(filterType)){
				if(filterViews.get(filterType)!=null && 
						filterTextView.getText().equals(filterViews.get(filterType).getText())){
					filterViews.get(filterType).setTextColor(Color.parseColor("#0686ea"));
				}
			} else {
				filterTextView.setTextColor(Color.parseColor("#cccccc"));
			}
			
			try {
				if (index == options.length - 1) {
					// The same three row types as above, but restoring the "on" drawable once
					// focus leaves the last option.
					if(filterDialogView!=null){
						switch(filterType){
						   case 0 : {
							   TextView moreBtn = (TextView)filterDialogView.findViewById(R.id.origin_more);
							   if(moreBtn!=null){
								   moreBtn.setBackgroundResource(R.drawable.icon_more_down_on);
							   }
							   break;
						   }
						   case 2 : {
							   TextView moreBtn = (TextView)filterDialogView.findViewById(R.id.category_more);
							   if(moreBtn!=null){
								   moreBtn.setBackgroundResource(R.drawable.icon_more_down_on);
							   }
							   break;
						   }
						   case 3 : {
							   TextView moreBtn = (TextView)filterDialogView.findViewById(R.id.pubdate_more);
							   if(moreBtn!=null){
								   moreBtn.setBackgroundResource(R.drawable.icon_more_down_on);
							   }
							   break;
						   }
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
    }
}
