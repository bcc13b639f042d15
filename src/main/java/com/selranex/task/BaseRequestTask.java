/*
 * Base AsyncTask for requests. doInBackground calls the subclass's performRequest, and
 * onPostExecute casts the result to TaskResult and passes it to onResult, which subclasses
 * override to deliver their response. As an Observer, it cancels itself when a cancel event
 * arrives while it is running.
 */
package com.selranex.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseRequestTask extends AsyncTask implements Observer {

	protected ResponseListener listener = null;

	public final void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	protected abstract TaskResult performRequest();

	@Override
	protected Object doInBackground(Object... params) {
		return performRequest();
	}

	/**
	 * While true, a cancel event received during RUNNING interrupts the task.
	 */
	private boolean cancelOnUpdate = true;

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Log.d("TaskManager", "null has been Cancelled.");
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((TaskResult) result);
	}

	protected void onResult(TaskResult result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

	@Override
	public void update(Observable observable, Object event) {
		// Compares against the shared cancelEvent instance by reference, and ignores other events
		// as well as tasks that are pending or finished.
		if (CancelNotifier.cancelEvent == (Integer) event && cancelOnUpdate
				&& getStatus() == AsyncTask.Status.RUNNING) {
			cancel(true);
		}
	}
}
