/*
 * Routes a request's progress, start, finish and error to the order preview's loading display. The
 * retry offered on error is the request given at construction, not a field read later.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class PreviewOrderLoadCallback extends WebCallback {

    final PreviewOrderActivity activity;
    final WebRequest request;

    PreviewOrderLoadCallback(PreviewOrderActivity activity, WebRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onProgress(String... message) {
        activity.updateLoadingMessage(message);
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onFinish(JSONResponse model) {
        activity.hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        // Passing the stored request lets the error dialog rerun exactly that request.
        activity.showErrorDialog(title, message, request);
    }
}
