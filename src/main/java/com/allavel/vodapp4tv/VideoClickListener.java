/*
 * Shared by three player activities: each constructor fills one of the three target fields and
 * nulls the other two. onClick checks the two news targets first and falls back to
 * WorldCupActivity. In every branch the controls auto-hide only when the player's playing flag is
 * set, so a paused player keeps them visible.
 */
package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Goes fullscreen on the first tap; once fullscreen, a tap shows the controls (World Cup and news
 * players, on the video and on its background).
 */
final class VideoClickListener
  implements View.OnClickListener
{
  final WorldCupActivity activity;
  /**
   * Set only by the KSNewsActivity constructor.
   */
  final KSNewsActivity newsActivity;
  /**
   * Set only by the KSNews4SWActivity constructor.
   */
  final KSNews4SWActivity news4SWActivity;

  VideoClickListener(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
    this.newsActivity = null;
    this.news4SWActivity = null;
  }

  VideoClickListener(KSNewsActivity newsActivity)
  {
    this.activity = null;
    this.newsActivity = newsActivity;
    this.news4SWActivity = null;
  }

  VideoClickListener(KSNews4SWActivity news4SWActivity)
  {
    this.activity = null;
    this.newsActivity = null;
    this.news4SWActivity = news4SWActivity;
  }

  public final void onClick(View paramView)
  {
    // Order matters: when both news targets are null, the last branch dereferences activity, which
    // only the WorldCupActivity constructor sets.
    if (this.newsActivity != null)
    {
      if (!this.newsActivity.fullScreenToggled)
      {
        this.newsActivity.toggleFullScreen();
        return;
      }
      // Focus moves to playButton before the controls are shown.
      this.newsActivity.playButton.requestFocus();
      this.newsActivity.showControls();
      if (this.newsActivity.isPlaying)
        this.newsActivity.scheduleHideControls();
      return;
    }
    if (this.news4SWActivity != null)
    {
      // KSNews4SWActivity offers the same steps under different names: fullscreen,
      // toggleFullscreen, showController and scheduleControllerHide.
      if (!this.news4SWActivity.fullscreen)
      {
        this.news4SWActivity.toggleFullscreen();
        return;
      }
      this.news4SWActivity.playButton.requestFocus();
      this.news4SWActivity.showController();
      if (this.news4SWActivity.playing)
        this.news4SWActivity.scheduleControllerHide();
      return;
    }
    if (!this.activity.isFullScreen)
    {
      this.activity.toggleFullScreen();
      return;
    }
    this.activity.playButton.requestFocus();
    this.activity.showControllers();
    if (this.activity.isPlaying)
      this.activity.scheduleHideControllers();
  }
}
