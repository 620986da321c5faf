/*
 * Cancelling the resume dialog sets the activity's keepPosition flag, dismisses the dialog and
 * finishes the activity instead of starting playback.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ResumeCancelListener3 implements DialogInterface.OnCancelListener
{
	final ResumePromptTask parent;

	ResumeCancelListener3(ResumePromptTask parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		parent.parent.activity.keepPosition = true;
		dialog.dismiss();
		parent.parent.activity.finish();
	}
}
