package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.request.WebResponseCallback;

class StatusOrderResponseCallback extends WebResponseCallback {

    final StatusOrderActivity activity;
    final WebRequest request;

    StatusOrderResponseCallback(StatusOrderActivity activity, WebRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // The request becomes the adapter's try-again target first. Then the response is
        // processed, null included.
        activity.statusAdapter.setRetryRequest(request);
        activity.handleOrdersResponse(response);
    }
}
