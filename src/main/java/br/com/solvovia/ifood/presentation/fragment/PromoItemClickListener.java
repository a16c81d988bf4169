/*
 * Handles a click on a promotion row. It records an analytics event with the row position and the
 * discount percentage, then opens the promotion's restaurant. When the cart already holds items
 * from another restaurant, it asks for confirmation first.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.model.menu.PromoItem;

import java.math.BigDecimal;

class PromoItemClickListener implements View.OnClickListener {
    PromoItemClickListener(PromoListFragment fragment) {
        this.fragment = fragment;
    }

    final PromoListFragment fragment;

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to hold its Integer list position.
        int position = (Integer) v.getTag();
        PromoItem selectedPromo = fragment.promoAdapter.getItem(position);

        BigDecimal unitPrice = selectedPromo.getItemMenu().getUnitPrice();
        BigDecimal unitOriginalPrice = selectedPromo.getItemMenu().getUnitOriginalPrice();

        if (unitPrice != null && unitOriginalPrice != null) {

            // Percent change from the original price: a price of 15 against 20 gives 75 - 100 =
            // -25, which is tracked as 25; a missing price is tracked as 0.
            double discount = unitPrice.doubleValue() / unitOriginalPrice.doubleValue() * 100 - 100;

            TrackingManager.trackPromotionClick(String.valueOf(position), Math.round(Math.abs(discount)), selectedPromo.getRestaurant());
        } else {
            TrackingManager.trackPromotionClick(String.valueOf(position), 0, selectedPromo.getRestaurant());
        }

        // Compares restaurant ids with equals, so the dialog appears only when the cart is
        // non-empty and belongs to a different restaurant.
        if (OrderCache.getInstance().hasOrderItems() && OrderCache.getInstance().getCartRestaurant() != null && !OrderCache.getInstance().getCartRestaurant().getId().equals(selectedPromo.getRestaurant().getId())) {

            fragment.showAlreadyHasOrderDialog(selectedPromo);

        } else {

            fragment.openRestaurant(selectedPromo);
        }
    }
}
