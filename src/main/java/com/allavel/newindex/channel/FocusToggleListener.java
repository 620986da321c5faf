/*
 * Shows a detail panel while a view has focus and hides it when focus leaves. On gaining focus,
 * valueView gets the item's text; on losing focus only the panel is hidden, so the last text
 * stays.
 */
package com.allavel.newindex.channel;

import android.view.View;
import android.widget.TextView;

import com.allavel.common.model.AdItem;

final class FocusToggleListener implements View.OnFocusChangeListener {
	  final TabHomeFragment owner;
	  final View detailView;
	  final TextView valueView;
	  final AdItem item;
	
	FocusToggleListener(TabHomeFragment owner, View detailView, TextView valueView, AdItem item) {
		this.owner = owner;
		this.detailView = detailView;
		this.valueView = valueView;
		this.item = item;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
	    if (hasFocus)
	    {
	      // detailView may be null, and then only the text changes; valueView is used without a
	      // check.
	      if (this.detailView != null)
	        this.detailView.setVisibility(View.VISIBLE);
	      this.valueView.setText(this.item.getText());
	    }
	    else if (this.detailView != null)
	    {
	      this.detailView.setVisibility(View.GONE);
	    }
	}
}
