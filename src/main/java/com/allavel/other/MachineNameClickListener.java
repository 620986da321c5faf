/*
 * Saves a new machine name typed into the dialog's input. The text is rejected with a toast when
 * it is empty or only whitespace, or when it already appears in the item listener's items.
 * Otherwise the dialog closes, the name and its history entry are stored, and the title label
 * shows the name in place of "{machineName}". If the display switch is on, APDS is restarted and
 * the time taken is logged.
 */
package com.allavel.other;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.ApdsLauncher;
import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.util.CommonUtil;
import com.allavel.vodapp4tv.R;

final class MachineNameClickListener implements View.OnClickListener
{
	final SettingItemClickListener itemListener;
	final EditText input;

	MachineNameClickListener(SettingItemClickListener paramSettingItemClickListener, EditText paramEditText)
	{
		this.itemListener = paramSettingItemClickListener;
		this.input = paramEditText;
	}

	public final void onClick(View paramView)
	{
		if (this.input != null)
		{
			String str1 = this.input.getText().toString();
			if ((str1 == null) || (str1.trim().length() == 0))
			{
				Toast.makeText(this.itemListener.owner.activity.appContext, "请输入名称", 1).show();
				return;
			}
			// The duplicate check uses the untrimmed text, so "tv " and "tv" count as different
			// names.
			if ((this.itemListener.items.contains(str1)))
			{
				Toast.makeText(this.itemListener.owner.activity.appContext, "名称已经存在!", 1).show();
				return;
			}
			this.itemListener.dialog.dismiss();
			AppSettings.setMachineName(this.itemListener.owner.activity.appContext, str1);
			AppSettings.setMachineNameHistory(this.itemListener.owner.activity.appContext, str1);
			TextView localTextView = (TextView)this.itemListener.owner.activity.findViewById(R.id.setting_dispaly_machineName_title_tv);
			if (localTextView != null)
				localTextView.setText(CommonUtil.replaceAllLiteral(this.itemListener.owner.activity.getResources().getString(R.string.setting_display_machineName), "{machineName}", str1));
			// A failure while restarting is printed and ends the click; the name is already saved
			// by then.
			try
			{
				AppSettings.getMachineName(this.itemListener.owner.activity.appContext, "");
				if (AppSettings.isDisplaySwitchOn(this.itemListener.owner.activity.appContext))
				{
					long l = System.currentTimeMillis();
					ApdsLauncher.startApds(this.itemListener.owner.activity.appContext);
					Logger.log("SettingDetailActivity", "APDSUtil restart take time " + (System.currentTimeMillis() - l));
					return;
				}
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
				return;
			}
		}
	}
}
