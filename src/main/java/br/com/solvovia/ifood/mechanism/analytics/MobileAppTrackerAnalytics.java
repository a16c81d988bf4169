/*
 * Reports orders, named actions and sessions to the MobileAppTracker SDK through a static tracker
 * that initialize must set first. While the tracker is null, each tracking method logs an error
 * and sends nothing. trackOrder measures "Orders" and "Revenue" on every order. It also measures
 * "FirstOrder" once per install, remembered by a flag in a SharedPreferences file named after the
 * companyGroup string resource.
 */
package br.com.solvovia.ifood.mechanism.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.order.Order;
import com.mobileapptracker.MATEvent;
import com.mobileapptracker.MobileAppTracker;

public class MobileAppTrackerAnalytics {

	private static final String tag = MobileAppTrackerAnalytics.class.getSimpleName();

	private static MobileAppTracker tracker;

	public static void initialize(Context context) {
		Log.d(tag,"initialize");
		try {
			// If init throws, tracker keeps its previous value (null on the first call), and the
			// null checks in the other methods then skip tracking.
			tracker = MobileAppTracker.init(context
					, context.getString(R.string.mat_advertiser_id)
					, context.getString(R.string.mat_conversion_key));
		}
		catch (Exception e) {
			Log.e(tag, "Problem initializing tune tracking"
					, e);
		}
	}

	public static void trackOrder(Order orderData) {
		try {
			Context context = IfoodApplication.getInstance();
			if (context != null
					&& orderData != null
					&& tracker != null) {
				String companyGroup = context
						.getString(R.string.companyGroup);
				tracker.measureEvent("Orders");
				// Revenue comes from getTotalOrderValue() in BRL, so an order of 37.9 is measured
				// as 37.9 BRL. A null total throws on unboxing after "Orders" was already sent,
				// and the catch skips the rest.
				tracker.measureEvent(new MATEvent("Revenue")
						.withRevenue(orderData.getTotalOrderValue())
						.withCurrencyCode("BRL"));
				final SharedPreferences sharedPreferences = context
						.getSharedPreferences(companyGroup, Context.MODE_PRIVATE);
				// The flag is written only after FirstOrder has been measured; commit() stores it
				// synchronously, so later orders skip this branch.
				if (!sharedPreferences.getBoolean("alreadyHasOrder", false)) {
					tracker.measureEvent(new MATEvent("FirstOrder")
							.withRevenue(orderData.getTotalOrderValue())
							.withCurrencyCode("BRL"));
					final SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("alreadyHasOrder", true);
					editor.commit();
				}
			}
			else
				Log.e(tag, "trackTransactionOrder: App Tracker is invalid");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackEventAction(String action) {
		try {
			if (tracker != null)
				tracker.measureEvent(action);
			else
				Log.e(tag, "trackEventWithAction: App Tracker is invalid");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other methods there is no try/catch here, so an exception from the SDK reaches
	 * the calling activity.
	 */
	public static void trackActivityResumed(Activity activity) {
		if (tracker != null) {
			tracker.setReferralSources(activity);
			tracker.measureSession();
		}
		else
			Log.e(tag, "trackActivityResumed: App Tracker is invalid");
	}
}
