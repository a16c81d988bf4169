/*
 * Forwards the delivery-fee request's JSON response to
 * PreviousOrdersAdapter.onDeliveryFeeResponse, which uses the response code to decide whether to
 * move on to payment.
 */
package br.com.solvovia.ifood.presentation.adapters;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class DeliveryFeeResponseCallback extends WebResponseCallback {

    final PreviousOrdersAdapter adapter;

    DeliveryFeeResponseCallback(PreviousOrdersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(JSONResponse result) {
        adapter.onDeliveryFeeResponse(result);
    }

}
