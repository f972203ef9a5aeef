/*
 * Stand-in for the Metaps Exchanger ad SDK's listener (com.metaps.ExchangerListener), which cannot
 * be had here. Only the callbacks that the app implements.
 */
package com.metaps;

import android.app.Activity;

/**
 * Hears about the full-screen and finish screens of {@link Exchanger}.
 */
public interface ExchangerListener {
	public void onStartWaiting(Activity activity);

	public void onShow(Activity activity);

	public void onShowNotPossible(Activity activity, int errorCode);

	public void onDismiss(Activity activity, int cause);
}
