/*
 * Receives the address list response and hands it to ResponseRunnable on a newly started thread,
 * so the fragment handles it off the callback's thread.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class ResponseHandler extends WebResponseCallback {
    final AddressListFragment fragment;

    ResponseHandler(AddressListFragment addressListFragment) {
        super();
        fragment = addressListFragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        (new Thread(new ResponseRunnable(this, response))).start();
    }
}
