/*
 * Updates the about screen's server-check rows as results arrive by message. The what value, 1 to
 * 9, picks one row. arg1 is a state code that getStateText turns into text, and obj is the address
 * shown after a fixed prefix. Every case uses the same order: write the state text, hide that
 * row's progress bar, show the state view, then set the row label. Values outside 1 to 9 change
 * nothing.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.allavel.common.util.StringUtil;

final class AboutServiceHandler extends Handler {
	final KSAboutActivity aboutActivity;

	AboutServiceHandler(KSAboutActivity kSAboutActivity) {
		this.aboutActivity = kSAboutActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
		// Example: what 1 with a null obj writes the page-server prefix followed by the empty
		// default given to valueOrDefault, so an absent address still gives a label.
		case 1:
			this.aboutActivity.serviceConfigState.setText(((this.aboutActivity.getStateText(paramMessage.arg1))));
			this.aboutActivity.serviceConfigBar.setVisibility(View.GONE);
			this.aboutActivity.serviceConfigState.setVisibility(View.VISIBLE);
			this.aboutActivity.serviceConfigText.setText(("页面服务器 " + StringUtil.valueOrDefault(paramMessage.obj, "")));
			break;
		case 2:
			this.aboutActivity.urlState.setText(((this.aboutActivity.getStateText(paramMessage.arg1))));
			this.aboutActivity.urlBar.setVisibility(View.GONE);
			this.aboutActivity.urlState.setVisibility(View.VISIBLE);
			this.aboutActivity.urlText.setText(("官网服务器 " + StringUtil.valueOrDefault(paramMessage.obj, "")));
			break;
		case 3:
			this.aboutActivity.singleAssetPrefixState.setText(((this.aboutActivity.getStateText(paramMessage.arg1))));
			this.aboutActivity.singleAssetPrefixBar.setVisibility(View.GONE);
			this.aboutActivity.singleAssetPrefixState.setVisibility(View.VISIBLE);
			this.aboutActivity.singleAssetPrefixText.setText(("搜索服务器 " + StringUtil.valueOrDefault(paramMessage.obj, "")));
			break;
		// Cases 4 to 9 repeat the same steps for the numbered service rows, whose prefixes are
		// plain ASCII names rather than the Chinese labels used by cases 1 to 3.
		case 4:
			this.aboutActivity.serviceState.setText(((this.aboutActivity.getStateText(paramMessage.arg1))));
			this.aboutActivity.serviceBar.setVisibility(View.GONE);
			this.aboutActivity.serviceState.setVisibility(View.VISIBLE);
			this.aboutActivity.serviceText.setText(("service " + StringUtil.valueOrDefault(paramMessage.obj, "")));
			break;
		case 5:
			this.aboutActivity.service1State.setText(((this.aboutActivity.getStateText(paramMessage.arg1))));
			this.aboutActivity.service1Bar.setVisibility(View.GONE);
			this.aboutActivity.service1State.setVisibility(View.VISIBLE);
			this.aboutActivity.service1Text.setText(("service1 " + StringUtil.valueOrDefault(paramMessage.obj, "")));
			break;
		case 6:
			this.aboutActivity.service2State.setText(((this.aboutActivity.getStateText(paramMessage.arg1))));
			this.aboutActivity.service2Bar.setVisibility(View.GONE);
			this.aboutActivity.service2State.setVisibility(View.VISIBLE);
			this.aboutActivity.service2Text.setText(("service2 " + StringUtil.valueOrDefault(paramMessage.obj, "")));
			break;
		case 7:
			this.aboutActivity.service3State.setText(((this.aboutActivity.getStateText(paramMessage.arg1))));
			this.aboutActivity.service3Bar.setVisibility(View.GONE);
			this.aboutActivity.service3State.setVisibility(View.VISIBLE);
			this.aboutActivity.service3Text.setText(("service3 " + StringUtil.valueOrDefault(paramMessage.obj, "")));
			break;
		case 8:
			this.aboutActivity.service4State.setText(((this.aboutActivity.getStateText(paramMessage.arg1))));
			this.aboutActivity.service4Bar.setVisibility(View.GONE);
			this.aboutActivity.service4State.setVisibility(View.VISIBLE);
			this.aboutActivity.service4Text.setText(("service4 " + StringUtil.valueOrDefault(paramMessage.obj, "")));
			break;
		// Case 9 is the last case, so running off its end without a break only reaches the super
		// call.
		case 9:
			this.aboutActivity.service5State.setText(((this.aboutActivity.getStateText(paramMessage.arg1))));
			this.aboutActivity.service5Bar.setVisibility(View.GONE);
			this.aboutActivity.service5State.setVisibility(View.VISIBLE);
			this.aboutActivity.service5Text.setText(("service5 " + StringUtil.valueOrDefault(paramMessage.obj, "")));
		}

		// Handler's own handleMessage does nothing, so this call adds no behaviour for any what
		// value.
		super.handleMessage(paramMessage);
	}
}
