package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.restaurant.Restaurant;

import java.util.Map;

/**
 * Dialog callback that opens the restaurant's details with the given filter map.
 */
class RestaurantDialogCallback extends com.afollestad.materialdialogs.n {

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
	public void a(final com.afollestad.materialdialogs.h dialog) {
		// Open the details first, then defer to the superclass.
		this.fragment.openRestaurantDetails(this.restaurant, this.map);
		super.a(dialog);
	}
}
