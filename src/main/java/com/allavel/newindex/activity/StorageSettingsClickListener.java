/*
 * Dialog button handler that marks firstsetting_mediafiledir as "1" and opens
 * SettingDetailActivity with the int extra settingType 4; unlike MediaDirConfirmListener it starts
 * no download.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.allavel.common.AppSettings;
import com.allavel.other.SettingDetailActivity;

 final class StorageSettingsClickListener
    implements DialogInterface.OnClickListener
{

  final AssetInfoBaseActivity activity;

  StorageSettingsClickListener(AssetInfoBaseActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
public final void onClick(DialogInterface dialog, int which)
  {
    AppSettings.setDefaultString(activity,
      "firstsetting_mediafiledir", "1");
    Intent intent = new Intent();
    intent.putExtra("settingType", 4);
    intent.setClass(activity, SettingDetailActivity.class);
    activity.startActivity(intent);
  }
}
