/*
 * Handles the add-to-cart tap on AddItemActivity by copying the chosen quantity and observations
 * into its item order. It stores that order in the shared OrderCache singleton, reports the
 * addition to TrackingManager, and closes the screen with result code 99. When the cache says the
 * restaurant is closed, only a short toast is shown and nothing is added.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import java.math.BigDecimal;

class AddToCartClickListener implements View.OnClickListener {
    final AddItemActivity activity;

    AddToCartClickListener(AddItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderCache cache = OrderCache.getInstance();

        // restaurante fechado: apenas avisa o usuário
        if (cache.isRestaurantClosed()) {
            Toast.makeText(activity, R.string.add_item_restaurant_closed, Toast.LENGTH_SHORT).show();
        } else {
            // The quantity is set first and then passed to updateQuantity, so the order carries
            // the count chosen on screen.
            activity.itemOrder.setQty(new BigDecimal(activity.quantity));
            activity.itemOrder.updateQuantity(activity.itemOrder.getQty());

            // A null text from the field is stored as a null observation instead of failing on
            // toString.
            String observations = activity.observationsField.getText() == null ? null : activity.observationsField.getText().toString();
            activity.itemOrder.setObs(observations);

            cache.addItem(activity.itemOrder);

            // mostra aviso de que item foi adicionado
            Toast.makeText(activity, activity.getString(R.string.add_item_add_to_cart, activity.itemMenu.getDescription()), Toast.LENGTH_SHORT).show();

            if (activity.hasDiscount(activity.itemMenu)){
                BigDecimal newPrice = activity.itemMenu.getUnitPrice();
                BigDecimal oldPrice = activity.itemMenu.getUnitOriginalPrice();

                // Percentage off the original price: a new price of 8 against an old one of 10
                // gives 8/10*100 - 100 = -20, which abs turns into 20.
                double priceDiscount = Math.abs( (newPrice.doubleValue() / oldPrice.doubleValue()) * 100.0 - 100.0);

                TrackingManager.trackPromotionAdded(cache.getRestaurant(), Math.round(priceDiscount));
            } else{
                TrackingManager.trackItemAdded(cache.getRestaurant());
            }

            // The caller receives result 99 when this screen finishes; the transition is applied
            // after finish.
            activity.setResult(99);
            activity.finish();
            activity.overridePendingTransition(R.anim.open_fade, R.anim.close_fab);

            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }
}
