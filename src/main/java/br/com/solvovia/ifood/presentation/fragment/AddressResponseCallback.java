package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class AddressResponseCallback extends WebResponseCallback {

	final AddressFragment fragment;
	final String city;

	AddressResponseCallback(AddressFragment fragment, String city) {
		this.fragment = fragment;
		this.city = city;
	}

	@Override
	public void onResponse(JSONResponse response) {
		// With a city, the response is treated as a city list to select from, using the
		// upper-cased city. Without one, the cities are only listed.
		if (city != null) {
			fragment.handleCitiesAndSelect(response, city.toUpperCase());
		} else {
			fragment.handleCitiesResponse(response);
		}
	}
}
