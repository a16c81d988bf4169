/*
 * Passes each zipcode search response to AddressSearchFragment.handleSearchResponse, which does
 * its own null and success-code checks.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class AddressSearchResultCallback extends WebResponseCallback {

	final AddressSearchFragment fragment;

	AddressSearchResultCallback(AddressSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONResponse response) {
		fragment.handleSearchResponse(response);
	}
}
