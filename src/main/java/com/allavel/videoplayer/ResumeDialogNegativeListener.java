package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Negative dialog button: ignores the saved point and plays from section 0.
 */
final class ResumeDialogNegativeListener implements DialogInterface.OnClickListener {
	final ResumeDialogTask resumeTask;

	ResumeDialogNegativeListener(ResumeDialogTask resumeTask) {
		this.resumeTask = resumeTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Always passes section 0, whatever playIndex holds.
		resumeTask.parentTask.activity.selectEpisode(0);
	}
}
