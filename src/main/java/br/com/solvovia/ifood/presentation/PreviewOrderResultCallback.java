package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

/**
 * Passes the submit result to the activity, which handles it.
 */
class PreviewOrderResultCallback extends WebResponseCallback {

    final PreviewOrderActivity activity;

    PreviewOrderResultCallback(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse model) {
        activity.onPreviewOrderResult(model);
    }
}
