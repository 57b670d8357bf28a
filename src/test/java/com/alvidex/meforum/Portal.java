package com.alvidex.meforum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Runs the main looper until done: loopj and ImageLoader hand the portal stand-in's answers to it
 * from their background threads.
 */
final class Portal {

	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			assertTrue("no answer from the portal stand-in", System.currentTimeMillis() < end);
			((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
		}
	}
}
