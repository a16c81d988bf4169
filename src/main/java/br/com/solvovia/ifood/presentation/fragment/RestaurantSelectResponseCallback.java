/*
 * Handles the response to a single-restaurant lookup and passes the restaurant on to the list
 * fragment's selection flow.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.util.Map;

class RestaurantSelectResponseCallback extends WebResponseCallback {

	final RestaurantListFragment fragment;
	final Map map;

	RestaurantSelectResponseCallback(RestaurantListFragment fragment, final Map map) {
		this.fragment = fragment;
		this.map = map;
	}

	@Override
	public void onResponse(JSONResponse response) {
		// A null response or any code other than "00" is ignored, and nothing is selected.
		if (response != null && response.getCode().equals("00")) {
            // Only the first entry of the "list" array is used. The map passed to the constructor
            // goes with it unchanged.
            Restaurant restaurant = ResponseParser.parseList("list", Restaurant.class,
					response.getData()).get(0);

			// Seleciona o restaurante
			this.fragment.onRestaurantSelected(restaurant, this.map);
		}
	}
}
