/*
 * Fills the about screen from an AppInfo sent as a message. A message with what 0 carries the
 * AppInfo in obj, and the handler writes the version line and description into the activity's
 * views. It also fills the machine-code label but sets it GONE. Any other what value, or a null
 * obj, leaves the screen untouched.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allavel.common.model.AppInfo;
import com.allavel.common.util.CommonUtil;
import com.allavel.vodapp4tv.R;

final class AboutInfoHandler extends Handler {
	final KSAboutActivity aboutActivity;
	
	AboutInfoHandler(KSAboutActivity kSAboutActivity) {
		this.aboutActivity = kSAboutActivity;
	}


	@Override
	public final void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
		case 0:
			AppInfo localAppInfo = (AppInfo)paramMessage.obj;
			if (localAppInfo != null)
			{
				TextView localTextView = (TextView)this.aboutActivity.findViewById(R.id.ksapp_versionname);
				if (localTextView != null)
				{
					String str = this.aboutActivity.getString(R.string.versionname_text);
					// Placeholders are replaced literally, so version name 2.1 with code 21 turns
					// "{versionname}" into 2.1 and "{versioncode}" into 21. Each view lookup is
					// null-checked, so a layout without that view is skipped.
					str = CommonUtil.replaceAllLiteral(str, "{versionname}", localAppInfo.getVersionName());
					str = CommonUtil.replaceAllLiteral(str, "{versioncode}", String.valueOf(localAppInfo.getVersionCode()));
					localTextView.setText(str);
				}
				TextView textView = (TextView)this.aboutActivity.findViewById(R.id.ksapp_description);
				if(textView != null){
					textView.setText(localAppInfo.getDescription());
				}
				
				TextView inviteCode = (TextView)this.aboutActivity.findViewById(R.id.ksapp_invitecode_label);
				if(inviteCode != null){
					
					inviteCode.setText(this.aboutActivity.getString(R.string.setting_machinecode_title)+"："+this.aboutActivity.deviceKey);
					inviteCode.setVisibility(View.GONE);
				}
				
			}
			break;
		default:
			break;
		}
		super.handleMessage(paramMessage);
	}
}
