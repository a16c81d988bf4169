/*
 * Reports a confirmed payment as a conversion, keyed by the conversion id from resources, with a
 * parameter map holding the first restaurant's main food type as category, its name as product id
 * and the order total as value. Any missing link in that chain, such as an empty restaurant list,
 * throws into the catch-all and nothing is reported.
 */
package br.com.solvovia.ifood.mechanism.analytics;

import android.content.Context;
import android.util.Log;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.order.Order;

import java.util.HashMap;
import java.util.Map;

public class GoogleConversion {
    private static final String TAG = GoogleConversion.class.getSimpleName();

    public static void trackConversion(Order order) {
        Log.d(TAG, "trackTransactionOrder");
        try {
            Context context = IfoodApplication.getInstance();
            if (context != null && order != null) {
                String trackId = context.getString(R.string.google_conversion_id);
                // Only the first restaurant order is used, even when the order has several.
                String categoryFoodType = order.getRestaurantOrder().get(0).getRestaurant().getMainFoodType().getName();
                String restaurantName = order.getRestaurantOrder().get(0).getRestaurant().getName();
                String valueOrder = order.getTotalOrderValue().toString();

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("action_type", "ConfirmacaoPagamento");
                params.put("product_category", categoryFoodType);
                // The total goes in as its string form, not as a number.
                params.put("value", valueOrder);
                params.put("product_id", restaurantName);

                com.google.a.a.a_2.a(context, trackId, params);
            }

        }catch (Exception e){
            Log.e(TAG, "Problem tracking google conversion", e);
        }
    }
}
