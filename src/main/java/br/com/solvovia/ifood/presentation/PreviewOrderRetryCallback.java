/*
 * Same loading hooks as the other order preview callbacks: progress text, show on start and hide
 * on finish. The error dialog's retry reruns the request fixed at construction.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class PreviewOrderRetryCallback extends WebCallback {

    final PreviewOrderActivity activity;
    final WebRequest request;

    PreviewOrderRetryCallback(PreviewOrderActivity activity, WebRequest request) {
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
        // The retry uses the stored request rather than an activity field.
        activity.showErrorDialog(title, message, request);
    }
}
