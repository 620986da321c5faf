/*
 * Switches the Shaoer screen to one of its category tabs when a navigation label is clicked. The
 * clicked view's id picks an assetType. The filters and asset list are then reset, the
 * children-song grid is shown in place of the asset grid, and loadAssetsOfType fetches the new
 * category. Afterwards the clicked label becomes filterTitleView: it is widened to fill its parent
 * and selected, while the previous label shrinks back to wrap its content. Clicking the tab that
 * is already current does nothing.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.util.CommonUtil;

final class ShaoerNavClickListener implements View.OnClickListener {
	final ShaoerActivity activity;
	ShaoerNavClickListener(ShaoerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (!v.equals(activity.filterTitleView)) {
			// An unrecognised id keeps the previous assetType, so the reload below repeats the old
			// category.
			if (v.getId() == R.id.assetlist_nav_01_tv) {
				activity.assetType = 28;
			} else if (v.getId() == R.id.assetlist_nav_02_tv) {
				activity.assetType = 29;
			} else if (v.getId() == R.id.assetlist_nav_03_tv) {
				activity.assetType = 30;
			} else if (v.getId() == R.id.assetlist_nav_childrensong_tv) {
				activity.assetType = 31;
			} else if (v.getId() == R.id.assetlist_nav_softmusic_tv) {
				activity.assetType = 32;
			} else if (v.getId() == R.id.assetlist_nav_series_tv) {
				activity.assetType = 33;
			} else if (v.getId() == R.id.assetlist_nav_baomahuli4shaoer_tv) {
				activity.assetType = 34;
			} else if (v.getId() == R.id.assetlist_nav_baobaohuli4shaoer_tv) {
				activity.assetType = 35;
			}
			// The index menu is hidden for these categories; ShaoerSeriesMenuClickListener makes
			// it visible again.
			LinearLayout ll = (LinearLayout)activity.findViewById(R.id.index_menu_ll);
			if (ll != null) {
				ll.setVisibility(View.INVISIBLE);
			}
			activity.resetFilters();
			// Only assetAdapter is emptied here; childrenSongAdapter is left as it is.
			activity.assetAdapter.clear();
        	activity.assetAdapter.notifyDataSetChanged();
        	
        	TextView refreshBtn = (TextView)activity.findViewById(R.id.refresh_btn);
        	if (refreshBtn != null && refreshBtn.getVisibility() == View.VISIBLE) {
        		refreshBtn.setVisibility(View.GONE);
        	}
        	
        	GridView asset_gridview = (GridView)activity.findViewById(R.id.assetlist_gv);
        	if (asset_gridview != null && asset_gridview.getVisibility()==View.VISIBLE) {
        		asset_gridview.setVisibility(View.GONE);
        	}
        	
        	GridView childrenSong_gridview = (GridView)activity.findViewById(R.id.assetlist_childrensong_gv);
        	if (childrenSong_gridview != null && childrenSong_gridview.getVisibility()!=View.VISIBLE) {
        		childrenSong_gridview.setVisibility(View.VISIBLE);
        	}
        	
        	// Loads with the assetType chosen above; the tab views are updated only afterwards.
        	activity.loadAssetsOfType(true, activity.assetType);
        	
        	// On the first tab click there is no previous title, so the clicked view is recorded
        	// first. It is then set to wrap content and widened again a few lines below.
        	if (activity.filterTitleView == null) {
        		activity.filterTitleView = (TextView)v;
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
			// The new current tab is widened to FILL_PARENT and marked selected, which is how the
			// active tab is shown.
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			v.setLayoutParams(lp);
			v.setSelected(true);
			
			// From here on, the equality check at the top turns a second click on this tab into a
			// no-op, and ShaoerBackKeyListener moves focus to this view.
			activity.filterTitleView = (TextView)v;
			
			// The arrow is hidden and the total text is blanked for the new category.
			if (activity.arrowView != null) {
				activity.arrowView.setVisibility(View.INVISIBLE);
			}
			if (activity.totalTextView != null) {
				activity.totalTextView.setText("");
			}
			if (activity.typeTextView != null) {
				// The header shows the tab title trimmed, with every inner space removed; for
				// example " A B " becomes "AB".
				String title = activity.filterTitleView.getText().toString();
				if (title != null) {
					activity.typeTextView.setText(CommonUtil.replaceAllLiteral(title.trim(), " ", ""));
				}
			}
		}
	}
}
