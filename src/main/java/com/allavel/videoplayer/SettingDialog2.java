/*
 * Settings dialog that turns D-pad left and right presses into changes of the focused setting row.
 * Each press first restarts the settings hide timer, then acts on whichever of four rows holds
 * focus. The skip-preambles, fullscreen and decoder rows toggle in either direction, while the
 * source row steps by +10 for right and -10 for left.
 */
package com.allavel.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class SettingDialog2 extends Dialog
{
  final VideoPlayerSWActivity activity;

  SettingDialog2(VideoPlayerSWActivity paramVideoPlayerSWActivity, Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
    this.activity = paramVideoPlayerSWActivity;
  }

  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    Logger.debug(this.activity.logTag3, "settingDialog onKeyDown ");
    // Rows are looked up through activity.settingsDialog. Each one is null-checked, so a layout
    // that lacks a row simply skips it.
    View localView1 = this.activity.settingsDialog.findViewById(R.id.setting_skippreambles_rl);
    View localView2 = this.activity.settingsDialog.findViewById(R.id.setting_fullscreen_rl);
    View localView3 = this.activity.settingsDialog.findViewById(R.id.setting_sw_rl);
    View localView4 = this.activity.settingsDialog.findViewById(R.id.setting_source_rl);
    // Keycode 22 is DPAD_RIGHT and 21 is DPAD_LEFT. Both are consumed by returning true even when
    // no row has focus, and all other keys go to Dialog's default handling.
    if (paramInt == 22)
    {
      VideoPlayerSWActivity.rescheduleHideSettings(this.activity);
      if ((localView1 != null) && (localView1.isFocused()))
        VideoPlayerSWActivity.toggleSkipPreambles(this.activity);
      if ((localView2 != null) && (localView2.isFocused()))
        this.activity.toggleFullscreen();
      if ((localView3 != null) && (localView3.isFocused()))
        VideoPlayerSWActivity.switchDecoder(this.activity);
      if ((localView4 != null) && (localView4.isFocused()))
        VideoPlayerSWActivity.switchSource(this.activity, 10);
    }
    else if (paramInt == 21)
    {
      VideoPlayerSWActivity.rescheduleHideSettings(this.activity);
      if ((localView1 != null) && (localView1.isFocused()))
        VideoPlayerSWActivity.toggleSkipPreambles(this.activity);
      if ((localView2 != null) && (localView2.isFocused()))
        this.activity.toggleFullscreen();
      if ((localView3 != null) && (localView3.isFocused()))
        VideoPlayerSWActivity.switchDecoder(this.activity);
      if ((localView4 != null) && (localView4.isFocused()))
        VideoPlayerSWActivity.switchSource(this.activity, -10);
    }
    else
    {
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    }
    return bool;
  }
}
