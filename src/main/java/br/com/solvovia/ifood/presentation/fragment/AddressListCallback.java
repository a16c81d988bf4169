/*
 * Asks the AddressListFragment to reload its addresses after a request succeeds. Only a non-null
 * response whose code is "00" triggers the reload. Any other result is ignored.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class AddressListCallback extends WebResponseCallback {

    final AddressListFragment fragment;

    AddressListCallback(final AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final JSONResponse response) {
        if (response != null && response.getCode().equals("00")) {
            this.fragment.loadAddresses();
        }
    }
}
