package com.allavel.videoplayer;

/**
 * Hides the controller; started on pause for the "tcltv" partner.
 */
final class PauseSaveTask implements Runnable {
	/**
	 * The activity reference is held until the task runs, even after the screen closes.
	 */
	private final CloudPushPlayerV4Activity activity;

	PauseSaveTask(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideController();
	}
}
