/*
 * Switches the Shaoer screen to the series category, assetType 33, when its menu label is clicked.
 * It works as the mirror of ShaoerNavClickListener: the children-song grid is cleared and hidden,
 * the index menu and asset grid are shown, and loadAssets fetches the data. The clicked label then
 * becomes the selected, widened filterTitleView, while the previous label shrinks to wrap its
 * content. A click on the label that is already current is ignored.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.util.CommonUtil;

final class ShaoerSeriesMenuClickListener implements View.OnClickListener {
	final ShaoerActivity activity;
	ShaoerSeriesMenuClickListener(ShaoerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (!v.equals(activity.filterTitleView)) {
			// ShaoerNavClickListener sets the same value for the series nav id, and
			// ShaoerGridItemClickListener does nothing on taps while it is set.
			activity.assetType = 33;
			activity.resetFilters();
			// Here childrenSongAdapter is emptied, and assetAdapter is left as it is.
			activity.childrenSongAdapter.clear();
        	activity.childrenSongAdapter.notifyDataSetChanged();
			
			LinearLayout ll = (LinearLayout)activity.findViewById(R.id.index_menu_ll);
			if (ll != null) {
				ll.setVisibility(View.VISIBLE);
			}
			
			//隐藏刷新按钮
        	TextView refreshBtn = (TextView)activity.findViewById(R.id.refresh_btn);
        	if (refreshBtn != null && refreshBtn.getVisibility() == View.VISIBLE) {
        		refreshBtn.setVisibility(View.GONE);
        	}
        	
        	GridView childrenSong_gridview = (GridView)activity.findViewById(R.id.assetlist_childrensong_gv);
        	if (childrenSong_gridview != null && childrenSong_gridview.getVisibility()==View.VISIBLE) {
        		childrenSong_gridview.setVisibility(View.GONE);
        	}
        	
        	// Called after the children-song grid is hidden and before the asset grid is made
        	// visible.
        	activity.loadAssets(true);
        	
        	GridView asset_gridview = (GridView)activity.findViewById(R.id.assetlist_gv);
        	if (asset_gridview != null && asset_gridview.getVisibility()!=View.VISIBLE) {
        		asset_gridview.setVisibility(View.VISIBLE);
        	}
        	
	        if (activity.filterTitleView != null) {
	        	activity.filterTitleView.setSelected(false);
	        }
			if (activity.filterTitleView != null) {
				activity.filterTitleView.setSelected(false);
				ViewGroup.LayoutParams lp = activity.filterTitleView.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
	        	activity.filterTitleView.setLayoutParams(lp);
			}
			// Uses the same selection scheme as the nav tabs: the active label fills its parent
			// and is selected.
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			v.setLayoutParams(lp);
			v.setSelected(true);
			
			// Recording the label here makes the equality check at the top ignore repeat clicks.
			activity.filterTitleView = (TextView)v;
			
			if (activity.arrowView != null) {
				activity.arrowView.setVisibility(View.INVISIBLE);
			}
			if (activity.totalTextView != null) {
				activity.totalTextView.setText("");
			}
			if (activity.typeTextView != null) {
				// The header shows the label text trimmed, with every inner space removed; for
				// example " A B " becomes "AB".
				String title = activity.filterTitleView.getText().toString();
				if (title != null) {
					activity.typeTextView.setText(CommonUtil.replaceAllLiteral(title.trim(), " ", ""));
				}
			}
		}
	}
}
