/*
 * Gives focus feedback to the search page's buttons. On HONEYCOMB_MR1 and later, focused buttons
 * other than delete and clear are scaled to 1.5 at once, and every button returns to 1.0 on blur.
 * The delete, clear and search buttons also turn their label white on focus and white_60 on blur.
 * The delete and clear buttons swap their icon as well.
 */
package com.allavel.vodapp4tv;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
* 命令按钮焦点状态监听器
* 
 */
final class SearchButtonFocusListener implements View.OnFocusChangeListener {
	final SearchActivity searchActivity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	SearchButtonFocusListener(SearchActivity activity) {
		searchActivity = activity;
	}
	
	 @Override
     public final void onFocusChange(View v, boolean hasFocus) {
         if (hasFocus) {
        	 if (v.getId() != R.id.btndelete1 && //删除一个字母 
        			 v.getId() != R.id.btnclear) { //清空
	        	 // On older API levels the method returns here, so the colour and icon updates
	        	 // below are skipped too. View.animate first appears at HONEYCOMB_MR1.
	        	 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
	       		 	return;
	       	     }
	       	     // Zero duration applies the 1.5 scale immediately instead of animating it.
	       	     v.animate().scaleX(1.5f).scaleY(1.5f).setDuration(0).start();
        	 }
         } else {
       	  	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
       	  		return;
       	  	}
       	  	// Every view that loses focus is reset to 1.0, including delete and clear, which
       	  	// leaves views that were never scaled unchanged.
       	  	v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(0).start();
         }
         // The label and icon views are looked up on every focus change and null-checked, so a
         // layout lacking them skips that update.
         if (v.getId() == R.id.btndelete1  //删除一个字母 
        		 ) {
        	 TextView tv = (TextView) searchActivity.findViewById(R.id.index_search_deletetv);
        	 ImageView img = (ImageView) searchActivity.findViewById(R.id.index_search_deleteimg);
        	 if (hasFocus) { 
        		 if (tv != null) {
        			tv.setTextColor(searchActivity.getResources().getColor(R.color.white)); 
        		 } 
        		 if (img != null) {
        			// Focused icon; on blur it is swapped for search_delete60, which pairs with
        			// the white_60 text colour.
        			img.setImageDrawable(searchActivity.getResources().getDrawable(R.drawable.search_delete)); 
        		 }
        	 } else { 
        		 if (tv != null) {
        			tv.setTextColor(searchActivity.getResources().getColor(R.color.white_60)); 
        		 } 
        		 if (img != null) {
        			 img.setImageDrawable(searchActivity.getResources().getDrawable(R.drawable.search_delete60)); 
        		 }
        	 }
         } else if (v.getId() == R.id.btnclear) {
        	 TextView tv = (TextView) searchActivity.findViewById(R.id.index_search_cleartv);
        	 ImageView img = (ImageView) searchActivity.findViewById(R.id.index_search_clearimg);
        	 if (hasFocus) { 
        		 if (tv != null) {
        			tv.setTextColor(searchActivity.getResources().getColor(R.color.white)); 
        		 } 
        		 if (img != null) {
        			// Same pattern as delete: search_trash while focused, trash60 once focus
        			// leaves.
        			img.setImageDrawable(searchActivity.getResources().getDrawable(R.drawable.search_trash)); 
        		 }
        	 } else { 
        		 if (tv != null) {
        			tv.setTextColor(searchActivity.getResources().getColor(R.color.white_60)); 
        		 } 
        		 if (img != null) {
        			 img.setImageDrawable(searchActivity.getResources().getDrawable(R.drawable.trash60)); 
        		 }
        	 }
         } else if (v.getId() == R.id.search_btn_fly) {
        	 TextView tv = (TextView) searchActivity.findViewById(R.id.search_tv_btn);
        	 if (hasFocus) { 
        		 if (tv != null) {
        			tv.setTextColor(searchActivity.getResources().getColor(R.color.white)); 
        		 } 
        	 } else { 
        		 if (tv != null) {
        			tv.setTextColor(searchActivity.getResources().getColor(R.color.white_60)); 
        		 } 
        	 }
         }
     }
}
