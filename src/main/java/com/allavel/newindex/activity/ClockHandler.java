/*
 * Keeps the main screen's clock current. Each message with code 10 writes the time as hours and
 * minutes, the month and day, and the weekday into whichever of the three text views exist. It
 * then queues the next code 10 message one minute later, so a single first message starts a
 * repeating update.
 */
package com.allavel.newindex.activity;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

final class ClockHandler extends Handler {
    final IndexMainActivity activity;
    
    ClockHandler(final IndexMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 10:
            Date now = new Date();
            String strTime = com.allavel.common.util.DateFormatter.format(now, "HH:mm");
            String strTime2 = com.allavel.common.util.DateFormatter.format(now, "M月dd日");
            String weekDay = com.allavel.common.util.DateFormatter.getWeekDay(now);
            if (null != this.activity.timeText) {
                this.activity.timeText.setText(com.allavel.common.util.StringUtil.toStr(strTime, ""));
            }
            if (null != this.activity.monthText) {
                this.activity.monthText.setText(com.allavel.common.util.StringUtil.toStr(strTime2, ""));
            }
            if (null != this.activity.weekText) {
                this.activity.weekText.setText(com.allavel.common.util.StringUtil.toStr(weekDay, ""));
            }
            // The delay is 1 * 60 * 1000 = 60000 ms, and the next tick is sent through the
            // activity's handler field.
            this.activity.handler.sendEmptyMessageDelayed(10, 1 * 60 * 1000);
            break;
        default:
            break;
        }
    }
}
