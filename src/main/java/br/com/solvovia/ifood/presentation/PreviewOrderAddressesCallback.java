/*
 * Forwards the saved-addresses reply unchanged, including a null one, to onAddressesResponse,
 * which checks for null and the "00" code itself.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

/**
 * Passes the saved addresses to the activity, which handles them.
 */
class PreviewOrderAddressesCallback extends WebResponseCallback {

    final PreviewOrderActivity activity;

    PreviewOrderAddressesCallback(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse model) {
        activity.onAddressesResponse(model);
    }
}
