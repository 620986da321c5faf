/*
 * Shows a dialog listing machine-name choices and passes the user's picks to
 * SettingItemClickListener. The list starts from a string array resource, and then the default
 * name (or the device model), the name history and the current name are each put at the front in
 * turn. The grid then opens at the activity's selectedIndex.
 */
package com.allavel.other;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.allavel.common.AppSettings;
import com.allavel.common.ksview.KSGridView;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class MachineNameDialogClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;

	MachineNameDialogClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		final Dialog dialog = new Dialog(activity.context,
				R.style.Translucent_NoTitle);
		dialog.setContentView(R.layout.setting_display_modifydialog);
		
		KSGridView listView = (KSGridView) dialog
				.findViewById(R.id.setting_modifydialog_listview);
		if(listView != null){
			listView.setNextFocuseLeftUp(false);
			listView.setNextFocuseRightDown(false);
			// Because each entry is prepended, the final order is current name, history name,
			// default name or model, then the resource array. For example, array [A, B], a blank
			// default, model M, history H and current A give [M, A, B], then [H, M, A, B]; A is
			// then skipped because it is already present.
			String machineNameCandidates[] = activity.getResources()
					.getStringArray(R.array.modeify_machinename);
			List<String> nameList = new ArrayList<String>();
			nameList.addAll(Arrays.asList(machineNameCandidates));
			// The default string counts only if it is not blank and not the literal text "null";
			// otherwise Build.MODEL takes its slot. In both cases the entry is added without a
			// duplicate check.
			if (activity.getString(R.string.setting_default_machinename) != null
					&& !activity.getString(
							R.string.setting_default_machinename).trim()
							.equals("")
					&& !activity.getString(
							R.string.setting_default_machinename).trim()
							.equals("null".trim())) {
				nameList.add(
						0,
						activity.getString(R.string.setting_default_machinename));
			} else {
				nameList.add(0, Build.MODEL);
			}

			String machineNameHistory = AppSettings.getMachineNameHistory(
					activity.context, "");
			if (machineNameHistory != null
					&& machineNameHistory.trim().length() > 0
					&& !nameList.contains(machineNameHistory)) {
				nameList.add(0, machineNameHistory);
			}
			String machineName = AppSettings.getMachineName(activity.context, "");
			if (machineName != null && machineName.trim().length() > 0
					&& !nameList.contains(machineName)) {
				nameList.add(0, machineName);
			}

			listView.setAdapter(activity.new ModifyNameAdapter(activity.context,
					R.layout.setting_display_modify_row, nameList));
			// The listener gets the same nameList instance, so its positions match the adapter
			// rows.
			listView.setOnItemClickListener(new SettingItemClickListener(this, nameList,
					dialog));
			
		}
		dialog.show();
		// selectedIndex indexes the list as built above, after all the prepends.
		listView.setSelection(activity.selectedIndex);
	}
}
