/*
 * Passes every response to onPreviewOrderUpdate with no checks, so null or failure handling is
 * left to the activity.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class PreviewOrderUpdateCallback extends WebResponseCallback {

    final PreviewOrderActivity activity;

    PreviewOrderUpdateCallback(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse model) {
        activity.onPreviewOrderUpdate(model);
    }
}
