package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Cancelling the resume dialog keeps the saved resume point (onPause stores playedTime unchanged)
 * and leaves the player.
 */
final class ResumeDialogCancelListener implements DialogInterface.OnCancelListener {
	final ResumeDialogTask resumeTask;

	ResumeDialogCancelListener(ResumeDialogTask resumeTask) {
		this.resumeTask = resumeTask;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Set before finish so the flag is already in place when the pause callbacks run.
		resumeTask.parentTask.activity.skipPositionUpdate = true;
		dialog.dismiss();
		resumeTask.parentTask.activity.finish();
	}
}
