package com.allavel.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allavel.common.async.AsyncCallback;
import com.allavel.common.async.AsyncErrorCallback;
import com.allavel.common.async.AsyncLoadTask;

/**
 * Progress dialog that runs its task off the UI thread, then, back on the UI thread, closes and
 * hands the task's results to the callback, or the exception the task threw to the error
 * callback.
 */
public class ActionDialog extends ProgressDialog {
	private final Context context;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread calls start().
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AsyncLoadTask task;
	private AsyncCallback callback;
	private AsyncErrorCallback errorCallback;

	public ActionDialog(Context context) {
		super(context);
		this.context = context;
	}

	public void setTask(AsyncLoadTask task) {
		this.task = task;
	}

	public void setCallback(AsyncCallback callback) {
		this.callback = callback;
	}

	public void setErrorCallback(AsyncErrorCallback errorCallback) {
		this.errorCallback = errorCallback;
	}

	/** The task, success callback or error callback, told apart by type. */
	public void add(AsyncLoadTask task) {
		this.task = task;
	}

	public void add(AsyncCallback callback) {
		this.callback = callback;
	}

	public void add(AsyncErrorCallback errorCallback) {
		this.errorCallback = errorCallback;
	}

	/**
	 * The task must be set before this. Callbacks are read only when the outcome is posted, so
	 * they can still be set after start().
	 */
	public void start() {
		show();
		new Thread() {
			@Override
			public void run() {
				Exception error = null;
				try {
					task.load(context);
				} catch (Exception e) {
					error = e;
				}
				// Copied into a final local so the posted Runnable can capture it.
				final Exception failure = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Dismiss only while showing, since the dialog may already have been
						// closed by then.
						if (isShowing()) {
							dismiss();
						}
						// With no matching callback set, the result or exception is dropped.
						if (failure == null) {
							if (callback != null) {
								callback.onResult(context, task.getResults());
							}
						} else if (errorCallback != null) {
							errorCallback.onError(context, failure);
						}
					}
				});
			}
		}.start();
	}
}
