/*
 * Forwards each response of an AddressFragment location request to handleLocationsResponse, which
 * does all of the handling.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class AddressResultCallback extends WebResponseCallback {

	final AddressFragment fragment;

	AddressResultCallback(AddressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONResponse response) {
		fragment.handleLocationsResponse(response);
	}
}
