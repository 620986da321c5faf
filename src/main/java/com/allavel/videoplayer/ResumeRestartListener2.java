/*
 * Restart button of the resume dialog: ignores the saved point and plays from index 0, without
 * resetting the view first.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ResumeRestartListener2 implements DialogInterface.OnClickListener
{
	final ResumePromptTask parent;

	ResumeRestartListener2(ResumePromptTask parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		parent.parent.activity.playFromIndex(0);
	}
}
