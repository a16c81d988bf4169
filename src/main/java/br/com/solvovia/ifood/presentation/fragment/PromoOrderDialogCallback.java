/*
 * Handles the buttons of the dialog shown when the cart belongs to another restaurant. Confirming
 * records the choice, clears the cart's restaurant order and opens the promotion's restaurant;
 * cancelling only records the choice.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.model.menu.PromoItem;

class PromoOrderDialogCallback extends MaterialDialog.ButtonCallback {
    final PromoItem item;
    final PromoListFragment fragment;

    PromoOrderDialogCallback(PromoListFragment fragment, PromoItem item) {
        super();
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        TrackingManager.trackCartConfirm();
        // Cleared before openRestaurant replaces the cart restaurant in OrderCache.
        OrderCache.getInstance().clearRestaurantOrder();
        fragment.openRestaurant(item);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        TrackingManager.trackCartCancel();
    }
}
