/*
 * Forwards every response to onPreviewOrderResponse unchecked, so a null model or a failure code
 * reaches the activity as is.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class PreviewOrderResponseCallback extends WebResponseCallback {
    final PreviewOrderActivity activity;

    PreviewOrderResponseCallback(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.onPreviewOrderResponse(response);
    }
}
