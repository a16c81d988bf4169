/*
 * Opens the chosen restaurant when the dialog's positive button is pressed. Unlike
 * RestaurantConfirmDialogCallback, it leaves the current order as it is.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.util.Map;

class RestaurantDialogCallback extends MaterialDialog.ButtonCallback {

	final RestaurantListFragment fragment;
	final Restaurant restaurant;
	final Map map;

	RestaurantDialogCallback(final RestaurantListFragment fragment,
			final Restaurant restaurant, final Map map) {
		this.fragment = fragment;
		this.restaurant = restaurant;
		this.map = map;
	}

	@Override
	public void onPositive(final MaterialDialog dialog) {
		// The restaurant and map go straight to openRestaurantDetails, and no tracking is sent.
		this.fragment.openRestaurantDetails(this.restaurant, this.map);
		super.onPositive(dialog);
	}
}
