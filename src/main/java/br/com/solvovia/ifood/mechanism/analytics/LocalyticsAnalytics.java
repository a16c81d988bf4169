/*
 * Sends Localytics events and screen views, with event attributes carried as string maps under
 * Portuguese keys. initialize hooks the SDK's lifecycle callbacks into the application singleton.
 * Every other method either builds attributes and goes through trackEventWithAttributes or calls
 * the SDK directly, requesting an upload right after each tag. trackAppOpen keeps a boolean in the
 * "localytics_preferences" SharedPreferences file so that only the first open is labelled as such.
 * Every public method except trackAppOpen catches and prints its own exceptions, so a tracking
 * failure in those methods never reaches the caller.
 */
package br.com.solvovia.ifood.mechanism.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.solvovia.ifood.IfoodApplication;

import com.miretec.webservice.model.order.Order;
import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;

import java.util.HashMap;
import java.util.Map;

public class LocalyticsAnalytics {

	private static final String tag = LocalyticsAnalytics.class.getSimpleName();

	public static void initialize(Context context) {
		Log.d(tag,"initialize");
		try {
			// The callbacks are registered on the application rather than on one activity, so they
			// receive lifecycle events of every activity from this call onward.
			IfoodApplication.getInstance()
					.registerActivityLifecycleCallbacks
							(new LocalyticsActivityLifecycleCallbacks(context));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends "AbriuApp" with TipoAbertura "PrimeiraVez" on the first call on this install and
	 * "Reabriu" on every later call. setFirstReportFlag runs before the event is tagged, so the
	 * flag is stored even if tagging then fails. There is no try/catch here, so a preferences
	 * failure propagates to the caller.
	 */
	public static void trackAppOpen() {
		// The flag is only stored after the first open has been reported
		if (!isFirstOpenReported()) {
			setFirstReportFlag();
			Map<String,String> attributes = new HashMap<String,String>();
			attributes.put("TipoAbertura", "PrimeiraVez");
			LocalyticsAnalytics.trackEventWithAttributes("AbriuApp", attributes);
		}
		else {
			Map<String,String> attributes = new HashMap<String,String>();
			attributes.put("TipoAbertura", "Reabriu");
			LocalyticsAnalytics.trackEventWithAttributes("AbriuApp", attributes);
		}
	}

	/**
	 * commit() writes synchronously, so the flag is on disk before trackAppOpen tags its event;
	 * this class only ever stores true, never resets it.
	 */
	private static void setFirstReportFlag() {
		final SharedPreferences.Editor editor = IfoodApplication.getInstance()
				.getSharedPreferences("localytics_preferences", Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean("firstReport", true);
		editor.commit();
	}

	/**
	 * Returns false when the key is absent, as on a fresh install or after the app's data is
	 * cleared.
	 */
	private static boolean isFirstOpenReported() {
		return IfoodApplication.getInstance()
				.getSharedPreferences("localytics_preferences", Context.MODE_PRIVATE)
				.getBoolean("firstReport", false);
	}

	/**
	 * Reports a "Comprou" event for a placed order, describing only the first entry of
	 * getRestaurantOrder(). Missing parts stay null (restaurant fields, coupon) or 0.0 (totals),
	 * so even a null order still produces an event with ValorOrdem "0.0".
	 */
	public static void trackPurchase(Order orderData)
	{
		Log.d(tag,"trackTransactionOrder");
		try {
			String restaurantName = null;
			String restaurantId = null;
			String mainFoodType = null;
			String avgPrice = null;
			String couponCode = null;
			if (orderData != null
					&& orderData.getRestaurantOrder() != null
					&& !orderData.getRestaurantOrder().isEmpty()
					&& orderData.getRestaurantOrder().get(0) != null
					&& orderData.getRestaurantOrder().get(0).getRestaurant() != null) {
				restaurantName = orderData.getRestaurantOrder().get(0)
						.getRestaurant().getName();
				restaurantId = String.valueOf(
						orderData.getRestaurantOrder().get(0)
								.getRestaurant().getId());
				// getMainFoodType() is not covered by the guard above; if it returns null this
				// throws, and the catch drops the whole event.
				mainFoodType = orderData.getRestaurantOrder().get(0)
						.getRestaurant().getMainFoodType().getName();
				avgPrice = String.valueOf(
						orderData.getRestaurantOrder().get(0)
								.getRestaurant().getAvgPrice());
				couponCode = orderData.getCampaignCode();
			}
			// The totals are boxed values, and each defaults to 0.0 when null. For example, a null
			// delivery fee is reported as "0.0", while a fee of 5.5 is reported as "5.5".
			double orderValue = 0.0;
			double deliveryValue = 0.0;
			if (orderData != null
					&& orderData.getTotalOrderValue() != null) {
				orderValue = orderData.getTotalOrderValue();
			}
			if (orderData != null
					&& orderData.getDeliveryFee() != null) {
				deliveryValue= orderData.getDeliveryFee();
			}

			// HashMap accepts null values, so missing restaurant data reaches tagEvent as null
			// entries rather than absent keys.
			Map<String,String> attributes = new HashMap<String,String>();
			attributes.put("FRN_ID", restaurantId);
			attributes.put("NomeRestaurante", restaurantName);
			attributes.put("Cozinha", mainFoodType);
			attributes.put("FaixaPreço", avgPrice);
			attributes.put("ValorOrdem", String.valueOf(orderValue));
			attributes.put("Cupom", couponCode);
			attributes.put("TaxaEntrega", String.valueOf(deliveryValue));
			LocalyticsAnalytics.trackEventWithAttributes("Comprou", attributes);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same extraction and defaults as trackPurchase but sends "ViuCheckout" and has no
	 * Cupom attribute.
	 */
	public static void trackCheckoutView(Order orderData)
	{
		try {
			String restaurantName = null;
			String restaurantId = null;
			String mainFoodType = null;
			String avgPrice = null;
			if (orderData != null
					&& orderData.getRestaurantOrder() != null
					&& !orderData.getRestaurantOrder().isEmpty()
					&& orderData.getRestaurantOrder().get(0) != null
					&& orderData.getRestaurantOrder().get(0).getRestaurant() != null) {
				restaurantName = orderData.getRestaurantOrder().get(0)
						.getRestaurant().getName();
				restaurantId = String.valueOf(
						orderData.getRestaurantOrder().get(0)
								.getRestaurant().getId());
				mainFoodType = orderData.getRestaurantOrder().get(0)
						.getRestaurant().getMainFoodType().getName();
				avgPrice = String.valueOf(
						orderData.getRestaurantOrder().get(0)
								.getRestaurant().getAvgPrice());
				orderData.getCampaignCode();
			}
			double orderValue = 0.0;
			double deliveryValue = 0.0;
			if (orderData != null
					&& orderData.getTotalOrderValue() != null) {
				orderValue = orderData.getTotalOrderValue();
			}
			if (orderData != null
					&& orderData.getDeliveryFee() != null) {
				deliveryValue= orderData.getDeliveryFee();
			}

			Map<String,String> attributes = new HashMap<String,String>();
			attributes.put("FRN_ID", restaurantId);
			attributes.put("NomeRestaurante", restaurantName);
			attributes.put("Cozinha", mainFoodType);
			attributes.put("FaixaPreço", avgPrice);
			attributes.put("ValorOrdem", String.valueOf(orderValue));
			attributes.put("TaxaEntrega", String.valueOf(deliveryValue));
			LocalyticsAnalytics.trackEventWithAttributes("ViuCheckout", attributes);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each page view opens a session before tagging the screen, then requests an upload at once.
	 */
	public static void trackPage(String pagePath)
	{
		Log.d(tag,"trackLocalyticsPage");
		try {
			Localytics.openSession();
			Localytics.tagScreen(pagePath);
			Localytics.upload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared sink for the attribute events of this class and of TrackingManager; upload() is
	 * requested after every single tag.
	 */
	public static void trackEventWithAttributes(String eventName, Map<String, String> attributes)
	{
		Log.d(tag,"trackEvent");
		try {
			Localytics.tagEvent(eventName, attributes);
			Localytics.upload();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as trackEventWithAttributes, but tags the event with no attribute map.
	 */
	public static void trackSimpleEvent(String eventName)
	{
		Log.d(tag,"trackEvent");
		try {
			Localytics.tagEvent(eventName);
			Localytics.upload();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
