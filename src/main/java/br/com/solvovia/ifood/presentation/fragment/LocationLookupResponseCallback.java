/*
 * Forwards the nearby-location reply to handleAddressResponse, which checks the response code and
 * decides whether to list or save matches.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class LocationLookupResponseCallback extends WebResponseCallback {
    final AddressLocationFragment fragment;

    LocationLookupResponseCallback(AddressLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        fragment.handleAddressResponse(response);
    }
}
