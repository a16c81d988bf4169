package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class AddressResponseCallback extends WebResponseCallback {

	final AddressFragment fragment;
	final String state;

	AddressResponseCallback(AddressFragment fragment, String state) {
		this.fragment = fragment;
		this.state = state;
	}

	@Override
	public void onResponse(JSONResponse response) {
		// With a state, the response is treated as a city list to select from, using the
		// upper-cased state. Without one, the cities are only listed.
		if (state != null) {
			fragment.handleCitiesAndSelect(response, state.toUpperCase());
		} else {
			fragment.handleCitiesResponse(response);
		}
	}
}
