package com.paypal.android.MEP;

import android.content.res.Resources;

/**
 * The one shared instance that the widgets ask for the screen density.
 */
public final class PayPal {
	private static PayPal instance;

	/**
	 * synchronized, so two threads asking at the same time cannot create two instances.
	 */
	public static synchronized PayPal getInstance() {
		if (instance == null) {
			instance = new PayPal();
		}
		return instance;
	}

	/**
	 * The logical density of the display, for example 1.5 on a 240 dpi screen.
	 */
	public float getDensity() {
		// Resources.getSystem() gives the system display metrics, not those of any application
		// context.
		return Resources.getSystem().getDisplayMetrics().density;
	}
}
