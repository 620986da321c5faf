/*
 * Applies a choice made in one of the settings screen's single-choice dialogs. The which field
 * names the setting and paramInt is the chosen row. Each case writes the chosen label into that
 * setting's value text view and stores the choice through AppSettings; when the text view is not
 * found, nothing is stored. Which values without a case, such as 4, change nothing.
 */
package com.allavel.other;

import android.content.DialogInterface;
import android.widget.TextView;

import com.allavel.common.ApdsLauncher;
import com.allavel.common.AppDefaults;
import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class SettingChoiceClickListener implements DialogInterface.OnClickListener {
	final SettingDetailActivity activity;
	// selects which setting the choice dialog was opened for
	final int which;

	SettingChoiceClickListener(SettingDetailActivity activity, int which) {
		this.activity = activity;
		this.which = which;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt)
	{
		switch (this.which)
		{
		case 0:
		{
			TextView localTextView1 = (TextView)this.activity.findViewById(R.id.setting_system_entrance_value_tv);
			if (localTextView1 != null)
			{
				// paramInt indexes entranceList, which EntranceLoadRunnable fills in step with
				// entranceNames, so the row index matches. The entrance URL is saved, not its
				// title.
				AppDefaults.Entrance localEntrance = (AppDefaults.Entrance)this.activity.entranceList.get(paramInt);
				localTextView1.setText(localEntrance.getTitle());
				AppSettings.setDefaultString(this.activity.getApplication(), this.activity.getString(R.string.setting_service_entrance_key), localEntrance.getUrl());
			}
			break;
		}
		case 1:
		{
			TextView localTextView2 = (TextView)this.activity.findViewById(R.id.ssetting_system_priority_value_tv);
			if (localTextView2 != null)
			{
				localTextView2.setText(this.activity.priorityNames[paramInt]);
				// The priority is stored as its index in text form: picking the third row saves
				// "2".
				AppSettings.setDefaultString(this.activity.getApplication(), this.activity.getString(R.string.setting_systemconfig_priority_key), "" + paramInt);
			}
			break;
		}
		case 2:
		{
			TextView localTextView6 = (TextView)this.activity.findViewById(R.id.setting_player_fullscreen_switch_tv);
			if (localTextView6 != null)
			{
				// Row 0 means off and stores false, and any other row stores true. Cases 3, 7 and
				// 8 follow the same rule.
				if (paramInt == 0)
				{
					localTextView6.setText("已关闭");
					AppSettings.setDefaultBoolean(this.activity.getApplication(), this.activity.getString(R.string.setting_videoplayer_fullscreen_key), false);
					break;
				}
				localTextView6.setText("已开启");
				AppSettings.setDefaultBoolean(this.activity.getApplication(), this.activity.getString(R.string.setting_videoplayer_fullscreen_key), true);
			}
			break;
		}
		case 3:
		{
			TextView localTextView5 = (TextView)this.activity.findViewById(R.id.setting_player__videoplayer_switch_tv);
			if (localTextView5 != null)
			{
				localTextView5.setText(this.activity.playerNames[paramInt]);
				if (paramInt == 0)
				{
					AppSettings.setDefaultBoolean(this.activity.getApplication(), this.activity.getString(R.string.setting_thirdparty_videoplayer_key), false);
					break;
				}
				AppSettings.setDefaultBoolean(this.activity.getApplication(), this.activity.getString(R.string.setting_thirdparty_videoplayer_key), true);
			}
			break;
		}
		case 5:
		{
			TextView localTextView7 = (TextView)this.activity.findViewById(R.id.setting_download_activetask_value_tv);
			if (localTextView7 != null)
			{
				// The chosen name itself is stored here, unlike case 1, which stores the index.
				localTextView7.setText(this.activity.activeTaskNames[paramInt]);
				if (paramInt < this.activity.activeTaskNames.length)
				{
					AppSettings.setDefaultString(this.activity.getApplication(), this.activity.getString(R.string.setting_download_activetask_key), this.activity.activeTaskNames[paramInt]);
					break;
				}
				AppSettings.setDefaultString(this.activity.getApplication(), this.activity.getString(R.string.setting_download_activetask_key), "2");
			}
			break;
		}
		case 6:
		{
			TextView localTextView3 = (TextView)this.activity.findViewById(R.id.setting_dispaly_switch_value_tv);
			if (localTextView3 != null)
			{
				// Turning the display off stops APDS only when it is on, and turning it on starts
				// APDS only when it is off, so repeating the current choice makes no call. The
				// switch is saved after the attempt even if stopping or starting threw, because
				// the exception is caught and printed.
				if (paramInt == 0)
				{
					if (AppSettings.isDisplaySwitchOn(this.activity.appContext))
					{
						try
						{
							long l2 = System.currentTimeMillis();
							ApdsLauncher.stopApds(this.activity.appContext);
							Logger.log("SettingDetailActivity", "APDSUtil stop take time " + (System.currentTimeMillis() - l2));
						}
						catch (Exception localException2)
						{
							localException2.printStackTrace();
						}
					}
					localTextView3.setText("已关闭");
					AppSettings.setDisplaySwitch(this.activity.appContext, false);
					break;
				}
				if (!AppSettings.isDisplaySwitchOn(this.activity.appContext))
				{
					try
					{
						System.currentTimeMillis();
						ApdsLauncher.startApds(this.activity.appContext);
						System.currentTimeMillis();
					}
					catch (Exception localException1)
					{
						localException1.printStackTrace();
					}
				}
				localTextView3.setText("已开启");
				AppSettings.setDisplaySwitch(this.activity.appContext, true);
			}
			break;
		}
		case 7:
		{
			TextView localTextView4 = (TextView)this.activity.findViewById(R.id.setting_player_startend_switch_tv);
			if (localTextView4 != null)
			{
				if (paramInt == 0)
				{
					localTextView4.setText("已关闭");
					AppSettings.setSkipPreambles(this.activity.appContext, false);
					break;
				}
				localTextView4.setText("已开启");
				AppSettings.setSkipPreambles(this.activity.appContext, true);
			}
			break;
		}
		case 8:
		{
			TextView localTextView8 = (TextView)this.activity.findViewById(R.id.setting_other_favorite_value_tv);
			if (localTextView8 != null)
			{
				if (paramInt == 0)
				{
					localTextView8.setText("已关闭");
					AppSettings.setFavoriteNoticeEnabled(this.activity.getApplication(), false);
					break;
				}
				localTextView8.setText("已开启");
				AppSettings.setFavoriteNoticeEnabled(this.activity.getApplication(), true);
			}
			break;
		}
		default:
			break;
		}
	}
}
