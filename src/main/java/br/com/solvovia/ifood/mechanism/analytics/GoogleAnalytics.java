/*
 * Sends Google Analytics hits for screens, events and completed orders through one static tracker
 * shared by every method. initialize must run first: it reads the tracking id and dispatch period
 * from resources, builds the tracker, turns off automatic activity tracking and turns on exception
 * reporting. Each tracking method wraps its work in a catch-all that only logs, so no analytics
 * failure reaches the caller.
 */
package br.com.solvovia.ifood.mechanism.analytics;

import android.content.Context;
import android.util.Log;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.miretec.webservice.model.order.Order;

import java.util.Map;

public class GoogleAnalytics {
    private static final String TAG = GoogleAnalytics.class.getSimpleName();

    /**
     * Stays null until initialize succeeds; trackScreen and the trackEvent methods then throw on
     * it, and their catch blocks log the failure instead of sending anything.
     */
    private static Tracker tracker = null;

    public static void initialize(Context context)
    {
        Log.d(TAG, "initialize");
        try {
            String key = context.getString(R.string.google_analytics_tracking);
            int dispatchPeriod = context.getResources().getInteger(R.integer.google_analytics_dispatch_period);

            com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context);
            analytics.setLocalDispatchPeriod(dispatchPeriod);
            tracker = analytics.newTracker(key);
            tracker.enableAutoActivityTracking(false);
            tracker.enableExceptionReporting(true);

        }catch (Exception e) {
            // A failure here leaves tracker null, so every later hit is dropped after being
            // logged.
            Log.e(TAG, "Problem initializing Google Analytics", e);
        }
    }

    public static void trackScreen(String screenName)
    {
        try {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){
            Log.e(TAG, "Problem tracking page: "+screenName,e);
        }
    }

    public static void trackTransaction(Order order) {
        Log.d(TAG, "trackTransactionOrder");
        try {
            String affiliation = IfoodApplication.getInstance().getString(R.string.companyGroup);
            // A null order or a null number gives a null transaction id rather than an exception.
            String transactionId = (order != null && order.getNumber() != null)  ? order.getNumber().toString() : null;
            String restaurantCompanyGroup = null;
            String restaurantName         = null;
            String restaurantCity         = null;

            // Only the first restaurant order is reported; this chain of checks leaves the three
            // restaurant fields null when any link is missing.
            if (order != null && order.getRestaurantOrder() != null && !order.getRestaurantOrder().isEmpty() && order.getRestaurantOrder().get(0) != null && order.getRestaurantOrder().get(0).getRestaurant() != null) {
                restaurantCompanyGroup = order.getRestaurantOrder().get(0).getRestaurant().getCompanyGroup();
                restaurantName         = order.getRestaurantOrder().get(0).getRestaurant().getName();
                // The address and its location are not checked for null; an exception here skips
                // both hits and lands in the outer catch.
                restaurantCity         = order.getRestaurantOrder().get(0).getRestaurant().getAddress().getLocation().getCity();
            }

            // A missing total or fee counts as zero, so revenue and shipping are always set.
            double valueOrder = (order != null && order.getTotalOrderValue() != null) ? order.getTotalOrderValue().doubleValue() : 0;
            double valueDelivery = (order != null && order.getDeliveryFee() != null) ? order.getDeliveryFee().doubleValue() : 0;

            // Revenue is the order total and shipping is the delivery fee; tax is fixed at zero
            // and the currency is Brazilian reais.
            Map<String, String> transaction = new HitBuilders.TransactionBuilder()
                    .setTransactionId(transactionId)
                    .setAffiliation(affiliation)
                    .setRevenue(valueOrder)
                    .setTax(0.0)
                    .setShipping(valueDelivery)
                    .setCurrencyCode("BRL")
                    .build();

            // One item per transaction carries restaurant data in the item slots: company group as
            // name, restaurant name as SKU and city as category, with price zero and quantity one,
            // linked to the transaction by the same id.
            Map<String, String> item = new HitBuilders.ItemBuilder()
                    .setTransactionId(transactionId)
                    .setName(restaurantCompanyGroup)
                    .setSku(restaurantName)
                    .setCategory(restaurantCity)
                    .setPrice(0.0)
                    .setQuantity(1)
                    .setCurrencyCode("BRL")
                    .build();

            // Unlike the other methods, this one checks the tracker, so before initialization it
            // builds both hits and sends neither.
            if (tracker != null) {
                tracker.send(transaction);
                tracker.send(item);
            }


        }catch (Exception e) {
            Log.e(TAG, "Problem sending Ecommerce Tracking to google analytics", e);
        }
    }

    public static void trackEvent(String category, String action) {
        Log.d(TAG, "Track event: " + category + " action: "+action );
        try {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        }catch (Exception e) {
            Log.e(TAG, "Problem sending event tracking to google analytics", e);
        }
    }
    public static void trackEventWithLabel(String category, String action, String label) {
        Log.d(TAG, "Track event: " + category + " action: "+action + " label: "+label);
        try {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }catch (Exception e) {
            Log.e(TAG, "Problem sending event tracking to google analytics", e);
        }
    }
    public static void trackEventWithLabelAndValue(String category, String action, String label, long value) {
        Log.d(TAG, "Track event: " + category + " action: "+action + " label: "+label + " value: "+value);
        try {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
        }catch (Exception e) {
            Log.e(TAG, "Problem sending event tracking to google analytics", e);
        }
    }
}
