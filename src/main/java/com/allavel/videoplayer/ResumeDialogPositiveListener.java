/*
 * Positive button of the resume dialog: it marks a reload, copies the saved played time to the
 * activity, resets the video view and loads the saved section. These are the same steps
 * ResumeDialogTask takes when the intent asks to resume without a dialog.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ResumeDialogPositiveListener implements DialogInterface.OnClickListener {
    final ResumeDialogTask resumeTask;

    ResumeDialogPositiveListener(ResumeDialogTask task) {
        this.resumeTask = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.resumeTask.parentTask.activity.needReload = true;
        this.resumeTask.parentTask.activity.playedTime = this.resumeTask.playedTime;
        this.resumeTask.parentTask.activity.videoView.reset();
        this.resumeTask.parentTask.activity.loadEpisode(this.resumeTask.sectionIndex);
    }
}
