/*
 * Handles a tap in the machine-name picker dialog that belongs to the owning
 * MachineNameDialogClickListener. Tapping the last row hides the list, shows the edit pane with
 * the soft keyboard and wires the dialog's positive and negative buttons. Tapping any other row
 * stores that name, may call ApdsLauncher.startApds, and rewrites a title label on the owner's
 * activity.
 */
package com.allavel.other;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allavel.common.ApdsLauncher;
import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.util.CommonUtil;
import com.allavel.vodapp4tv.R;

import java.util.List;

/**
 * Keeps the owner, the name list and the dialog from construction, so each tap works on the same
 * dialog and items.
 */
final class SettingItemClickListener implements
		AdapterView.OnItemClickListener {
	final MachineNameDialogClickListener owner;
	final List items;
	final Dialog dialog;

	SettingItemClickListener(
			MachineNameDialogClickListener item,
			List items, Dialog dialog) {
		owner = item;
		this.items = items;
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The last row opens the custom-name editor instead of acting as a name. For example, with
		// 4 items, position 3 opens the editor and positions 0 to 2 pick a name directly.
		if (paramInt == (items.size() - 1)) {
			View localView1 = dialog.findViewById(
					R.id.setting_modifydialog_list_rl);
			if (localView1 != null) {
				localView1.setVisibility(View.GONE);
			}
			View localView2 = dialog.findViewById(
					R.id.setting_modifydialog_modeify_rl);
			if (localView2 != null) {
				localView2.setVisibility(View.VISIBLE);
			}
			EditText localEditText = (EditText) dialog.findViewById(
					R.id.setting_display_modify_edit_tv);
			// The field gets focus before the keyboard is requested, because the input method
			// shows the keyboard for the focused view.
			if (localEditText != null) {
				localEditText.requestFocus();
				InputMethodManager m = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(localEditText, 0);
			}
			// The buttons get their listeners only on this path, so they act on the edit pane. The
			// positive listener receives the EditText, which is null if the layout lacks it.
			Button localButton1 = (Button) dialog.findViewById(R.id.positive_btn);
			if (localButton1 != null) {
				localButton1
						.setOnClickListener(new MachineNameClickListener(
								this, localEditText));
			}
			Button localButton2 = (Button) dialog.findViewById(R.id.negative_btn);
			if (localButton2 != null) {
				localButton2
						.setOnClickListener(new NegativeClickListener(this));
			}
		} else {
			// The chosen index is recorded on the owning activity before the dialog closes.
			owner.activity.selectedIndex = paramInt;
			dialog.dismiss();
            try{
             	String currentMachineName = AppSettings.getMachineName(owner.activity.context,""); 
            	boolean displaySwitchOn = AppSettings.isDisplaySwitchOn(owner.activity.context);
            	// The restart runs, and is timed, only when the stored name (trimmed) differs from
            	// the tapped row's text and the display switch is on. Any exception here is
            	// printed and does not stop the save below.
            	if(currentMachineName!=null&&!currentMachineName.trim().equals(paramAdapterView.getAdapter().getItem(paramInt).toString())){
            		if(displaySwitchOn){
            			long startTime = System.currentTimeMillis();
            			ApdsLauncher.startApds(owner.activity.context);
            			Logger.log("SettingDetailActivity","APDSUtil restart take time "+(System.currentTimeMillis()-startTime));
            		}
            	}
             }catch (Exception e) {
            	e.printStackTrace();
            }
			// The name is saved from the items list by index, not from the adapter text compared
			// above.
			AppSettings.setMachineName(owner.activity.context, (String) items.get(paramInt));
			TextView localTextView = (TextView) owner.activity.findViewById(R.id.setting_dispaly_machineName_title_tv);
			if (localTextView != null) {
				// The {machineName} placeholder in the title string is replaced literally with the
				// chosen name.
				localTextView
						.setText(CommonUtil.replaceAllLiteral(owner.activity.getResources().getString(
								R.string.setting_display_machineName), "{machineName}", 
								(String) items.get(paramInt)));
			}
		}
	}
}
