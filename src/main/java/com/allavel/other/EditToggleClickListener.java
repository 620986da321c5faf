/*
 * Toggles the cloud account dialog between browsing and edit mode by flipping the activity's
 * editMode flag. CloudUserItemClickListener reads that flag to choose between selecting and
 * deleting an account. Entering edit mode shows every icon in editIcons and switches the title and
 * button text. Leaving it dismisses the dialog, hides the icons and restores the list title.
 */
package com.allavel.other;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class EditToggleClickListener implements View.OnClickListener { 
	final SettingDetailActivity activity;
	final View rootView;
	final Dialog dialog;
    
	EditToggleClickListener(SettingDetailActivity activity, View rootView, Dialog dialog) {
		this.activity = activity;
		this.rootView = rootView;
		this.dialog = dialog;
	}

	/**
	 * The clicked view is cast to Button and each editIcons entry to ImageView, so the listener
	 * must sit on a button and the list may hold only image views.
	 */
	public final void onClick(View paramView)
	{
		if (!this.activity.editMode)
		{
			 ((Button)paramView).setText("完成");
			 if((this.activity.editIcons != null) && (this.activity.editIcons.size() > 0))
			 {
				 for(int i = 0; i < this.activity.editIcons.size(); i++)
				 {
					 ((ImageView)this.activity.editIcons.get(i)).setVisibility(View.VISIBLE);
				 }
			 }
			 this.activity.editMode = true;
			 TextView localTextView = (TextView)this.rootView.findViewById(R.id.clouduserlist_title);
			 if(localTextView != null)
			 {
				 localTextView.setText(this.activity.getString(R.string.setting_clouduser_edit_title));
				 
			 }
			
		} else {
			 this.dialog.dismiss();
			 ((Button)paramView).setText("编辑");
			 if((this.activity.editIcons != null )&& (this.activity.editIcons.size() > 0))
			 {
				 for(int i = 0; i < this.activity.editIcons.size(); i++)
				 {
					 ((ImageView)this.activity.editIcons.get(i)).setVisibility(View.GONE);
				 }
			 }
			 this.activity.editMode = false;
			 TextView localTextView = (TextView)this.rootView.findViewById(R.id.clouduserlist_title);
			 if(localTextView != null)
			 {
				 localTextView.setText(this.activity.getString(R.string.setting_clouduser_list_title));
				 
			 }
		}
	}
}
