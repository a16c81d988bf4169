package br.com.solvovia.ifood.mechanism.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.miretec.webservice.model.order.Order;

/**
 * Facebook app events: app activation per screen and purchases. The Facebook app-events SDK is not
 * part of this build, so the events are only logged.
 */
public class FacebookAnalytics {

	private static final String tag = FacebookAnalytics.class.getSimpleName();

	public static void initialize(Context context) {
		Log.d(tag, "initialize");
	}

	/** The purchase is the order total in BRL. */
	public static void trackTransaction(Order order) {
		Log.d(tag, "trackTransaction: " + (order != null ? order.getTotalOrderValue() : null) + " BRL");
	}

	public static void trackActivityResumed(Activity activity) {
		Log.d(tag, "activateApp: " + activity.getClass().getSimpleName());
	}

	public static void trackActivityPaused(Activity activity) {
		Log.d(tag, "deactivateApp: " + activity.getClass().getSimpleName());
	}
}
