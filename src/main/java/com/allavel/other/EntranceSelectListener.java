/*
 * Handles a pick in the entrance list dialog. It stops the running speed test, closes the dialog,
 * shows the chosen entrance title and saves its URL as the default entrance setting.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.vodapp4tv.R;

import java.lang.reflect.Field;

final class EntranceSelectListener implements AdapterView.OnItemClickListener {
    final SettingDetailActivity activity;
	final AlertDialog dialog;
	
	EntranceSelectListener(SettingDetailActivity activity, AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// This is set first so that SpeedTestThread stops before it measures its next entry.
		activity.stopSpeedTest = true;
		try {
			// Forces the private mShowing flag, declared on the dialog's superclass, to true so
			// the dismiss below goes ahead. A failed lookup is only logged, and dismiss is still
			// called.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing" );    
		    field.setAccessible(true);    
		    field.set(dialog, true);   
		} catch (Exception e) {
			e.printStackTrace();
		}                                                            
		dialog.dismiss();
		TextView tv = (TextView)activity.findViewById(R.id.setting_system_entrance_value_tv);
		if(tv != null)
			tv.setText(activity.entranceList.get(position).getTitle());
		// position indexes entranceList directly, so the dialog's rows must be in the same order
		// as entranceList.
		AppSettings.setDefaultString(activity, activity.getString(R.string.setting_service_entrance_key), activity.entranceList.get(position).getUrl());
	}
}
