/*
 * Counts the login screen's countdown2 down once per second on a background thread and publishes
 * each new value to activity.updateCountdown on the UI thread. stopCountdown ends the loop early.
 * Each AsyncTask override only delegates to a named helper method.
 */
package com.rennenex.ngjspp.activity;

import android.os.AsyncTask;
import android.os.SystemClock;

class CountdownTask extends AsyncTask<Integer, Integer, Integer> {

	final LoginActivity activity;
	public CountdownTask(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Set by stopCountdown and checked on each loop pass, so a stop takes effect within one sleep.
	 */
	private boolean stopped = false;

	/**
	 * Returns null without counting if the task was cancelled before it began, otherwise 0.
	 */
	protected Integer runCountdown(Integer... params) {
		/* 暂不处理参数 */
		if (!isCancelled()) {
			stopped = false;
			// Example: countdown2 of 3 publishes 2, 1 and 0 about a second apart, then the loop
			// ends and 0 is returned.
			while (activity.countdown2 > 0 && !stopped) {
				try {
					--activity.countdown2;
					publishProgress(activity.countdown2);
					SystemClock.sleep(1000);
				} catch (Exception e) {
					// Any exception ends the countdown early, but 0 is still returned.
					break;
				}
			}
		} else
			return null;

		// 任务完成后才走到这里
		return 0;
	}

	protected void stopCountdown() {
		stopped = true;
		// SystemClock.sleep ignores interrupts, so the stopped flag is what actually ends the
		// loop. After cancel, AsyncTask skips onPostExecute.
		cancel(true);
	}

	protected void finishCountdown(Integer integer) {
		super.onPostExecute(integer);
	}

	protected void updateCountdown(Integer... progress) {
		super.onProgressUpdate(progress);

		// Progress that arrives after a cancel is dropped, so the display never moves past a stop.
		if (!isCancelled()) {
			// 更新秒数计时器
			activity.updateCountdown(progress[0]);
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected Integer doInBackground(Integer... params) {
		return runCountdown(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		finishCountdown(result);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void onProgressUpdate(Integer... progress) {
		updateCountdown(progress);
	}

	@Override
	protected void onPreExecute() {
		// 功能：在最后执行doinbackground前执行
		super.onPreExecute();
	}
}
