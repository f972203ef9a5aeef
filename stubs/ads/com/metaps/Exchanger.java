/*
 * Stand-in for the Metaps Exchanger ad SDK (com.metaps.Exchanger), which cannot be had here. It
 * shows no ads: the full screen is never possible, and the finish screen just ends the activity.
 */
package com.metaps;

import android.app.Activity;

/**
 * Only the calls that the app makes.
 */
public class Exchanger {

	/** Error code given to onShowNotPossible: there is no ad to show. */
	private static final int NO_AD = 1;

	/**
	 * Starts the SDK; the stand-in has nothing to start.
	 */
	public static void start(Activity activity, String applicationCode, boolean option) {
	}

	/**
	 * There is never an ad to show, so a listener hears that it cannot be shown.
	 */
	public static void showFullScreen(Activity activity, ExchangerListener listener) {
		if (listener != null) {
			listener.onShowNotPossible(activity, NO_AD);
		}
	}

	/**
	 * The finish screen ends the activity.
	 */
	public static void showFinishScreen(Activity activity, ExchangerListener listener) {
		activity.finish();
	}
}
