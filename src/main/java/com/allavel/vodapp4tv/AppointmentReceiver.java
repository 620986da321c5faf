/*
 * Shows a reminder for a scheduled program when the broadcast arrives. The program record is read
 * from the KSMV preferences under the intent's "key" extra and parsed as an AssetList. The alert
 * dialog shows the program's start time and title. Confirm passes the record, context, start time
 * and dialog to AppointmentConfirmListener, and dismiss goes to AlarmDismissListener.
 * startLiveActivity opens KSMVActivity with the record's begin time as "appointmentTime". A
 * missing or blank stored value does nothing, and parse or display errors are logged.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.model.AssetList;
import com.allavel.common.util.DateFormatter;

import java.util.Date;

public class AppointmentReceiver extends BroadcastReceiver
{
  private String logTag = "UpdateReceiver";

  static void startLiveActivity(Context context, AssetList assetList)
  {
    Intent intent = new Intent();
    intent.setClass(context, KSMVActivity.class);
    // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a context
    // that is not an activity.
    intent.setFlags(268435456);
    intent.putExtra("appointmentTime", assetList.getBeginTime());
    context.startActivity(intent);
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    Logger.debug(this.logTag, "onReceive----");
    String key = intent.getStringExtra("key");
    String storedValue = AppSettings.getContextPreference(context, context.getString(R.string.preference_KSMV), key);
    if ((storedValue != null) && (storedValue.trim().length() > 0))
    {
      try
      {
        new AssetList();
        AssetList assetList = AssetList.parse(storedValue);
        if (assetList != null)
        {
          // getStartTime is treated as epoch milliseconds and shown as hours and minutes.
          String startTime = DateFormatter.format(new Date(assetList.getStartTime()), "HH:mm");
          Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
          dialog.setContentView(R.layout.dialog_mvalarm);
          TextView messageText = (TextView)dialog.findViewById(R.id.dialog_message_tv01);
          if (messageText != null)
            messageText.setText("您预约的节目 " + startTime);
          TextView titleText = (TextView)dialog.findViewById(R.id.dialog_message_tv02);
          if (titleText != null)
            titleText.setText(assetList.getTitle());
          Button confirmButton = (Button)dialog.findViewById(R.id.position_btn);
          if (confirmButton != null)
            confirmButton.setOnClickListener(new AppointmentConfirmListener(this, assetList, context, startTime, dialog));
          Button dismissButton = (Button)dialog.findViewById(R.id.negative_btn);
          if (dismissButton != null)
            dismissButton.setOnClickListener(new AlarmDismissListener(this, dialog));
          // Type 2003 is TYPE_SYSTEM_ALERT: a receiver has no activity window, so the dialog is
          // shown as a system alert window.
          dialog.getWindow().setType(2003);
          dialog.show();
        }
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
        Logger.error(this.logTag, "onReceive-error---");
      }
    }
  }
}
