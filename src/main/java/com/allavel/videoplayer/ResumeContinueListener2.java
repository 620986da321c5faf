/*
 * Continue button of the resume dialog: sets requestPending, stores the saved played time as
 * playedPosition, resets the video view, then requests play of the saved list index.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ResumeContinueListener2 implements DialogInterface.OnClickListener
{
	final ResumePromptTask parent;

	ResumeContinueListener2(ResumePromptTask parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		parent.parent.activity.requestPending = true;
		parent.parent.activity.playedPosition = (parent.playedTime);
		parent.parent.activity.videoView.reset();
		parent.parent.activity.requestPlay(parent.position);
	}
}
