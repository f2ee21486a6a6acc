/*
 * Background countdown for LoginActivity. doInBackground decrements the activity's shared
 * countdown field once a second and publishes each value, and onProgressUpdate passes it to
 * updateCountdown on the UI thread. stop() sets a flag and cancels the task, so the loop exits at
 * its next check.
 */
package com.rennenex.ngjcpm.activity;

import android.os.AsyncTask;
import android.os.SystemClock;

class CountdownTask extends AsyncTask<Integer, Integer, Integer> {
	 final LoginActivity activity;
	
	private boolean stopped = false;
	
	protected void stop() {
		stopped = true;
		cancel(true);
	}

	protected Integer runCountdown(Integer... params) {
		if (!isCancelled()) {
			stopped = false;
			// Example: with countdown at 3, the loop publishes 2, 1 and 0, sleeping one second
			// after each, and ends when the field reaches 0.
			while (activity.countdown > 0 && !stopped) {
				try {
					activity.countdown--;
					this.publishProgress(activity.countdown);
					SystemClock.sleep(1000);
				} catch (Exception e) {
					break;
				}
			}

			return 0;
		}

		return null;
	}

	protected void handleResult(Integer result) {
		super.onPostExecute(result);

		return;
	}

	protected void handleProgress(Integer... progress) {
		super.onProgressUpdate(progress);

		// Progress that arrives after cancellation is dropped, so the activity isn't updated after
		// stop().
		if (!isCancelled()) {
			activity.updateCountdown(progress[0]);
		}

		return;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return runCountdown(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected void onProgressUpdate(Integer... progress) {
		handleProgress(progress);
	}

	public CountdownTask(LoginActivity loginActivity) {
		activity = loginActivity;
	}
}
