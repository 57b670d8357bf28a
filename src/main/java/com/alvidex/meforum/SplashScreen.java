package com.alvidex.meforum;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Closes itself after SLEEP_TIME seconds, or earlier when touched. Both paths call finish(), so
 * finish() may run twice.
 */
public class SplashScreen extends Activity {

	// Display time, in seconds
	private static long SLEEP_TIME = 5;

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);

	    setContentView(R.layout.splash);
		// Start timer that closes the splash screen
		CloseTimer timer = new CloseTimer();
		timer.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only the first press closes the screen. Move and release events are consumed and do
		// nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN) finish();

		return true;
	}

	/**
	 * Simple timer task
	 */
	private class CloseTimer extends Thread {
		@Override
		/**
		 * Sleep for some time and then close the splash screen.
		 */
		public void run() {
			try {
				// Sleeping
				Thread.sleep(SLEEP_TIME*1000);
			} catch (Exception e) {
				Log.e("tag", e.getMessage());
			}
			SplashScreen.this.finish();
		}
	}

}
