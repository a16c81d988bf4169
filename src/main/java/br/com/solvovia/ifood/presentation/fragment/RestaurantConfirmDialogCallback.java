/*
 * Handles the buttons of the dialog that confirms switching to another restaurant. Its fields hold
 * what is needed to open the chosen restaurant.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.model.restaurant.Restaurant;

import java.util.Map;

/**
 * In onPositive, the current restaurant order is dropped and the chosen restaurant is opened. In
 * onNegative, only the cancel is tracked.
 */
class RestaurantConfirmDialogCallback extends MaterialDialog.ButtonCallback {

    final RestaurantListFragment fragment;
    final Restaurant restaurant;
    /**
     * This map is passed unchanged to openRestaurantDetails. RestaurantItemClickListener builds
     * such a map from the activity's intent extras.
     */
    final Map map;

    RestaurantConfirmDialogCallback(final RestaurantListFragment fragment,
                                    final Restaurant restaurant,
                                    final Map map) {
        this.fragment = fragment;
        this.restaurant = restaurant;
        this.map = map;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        // The confirmation is tracked before any state changes.
        TrackingManager.trackCartConfirm();
        // The old restaurant's order is cleared first. The togo setting then goes onto the order
        // that getOrder returns after the clear.
        OrderCache.getInstance().clearRestaurantOrder();
        // The delivery-or-pickup choice comes from the fragment's current filter.
        OrderCache.getInstance().getOrder().setTogo(this.fragment.filter.getTogo());
        this.fragment.openRestaurantDetails(this.restaurant, this.map);
        // The dialog's default positive handling runs only after the details screen has been asked
        // to open.
        super.onPositive(dialog);
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
        super.onNegative(dialog);
        TrackingManager.trackCartCancel();
    }
}
