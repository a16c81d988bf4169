/*
 * Ties a forgot-password request's lifecycle to the activity's UI: a spinner while it runs,
 * messages for validation errors, and a dialog for a failure.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class ForgotPasswordCallback extends WebCallback {

    final ForgotPasswordActivity activity;
    final WebRequest request;

    ForgotPasswordCallback(ForgotPasswordActivity activity, WebRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onErrors(String... messages) {
        activity.showErrors(messages);
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onFinish(JSONResponse response) {
        activity.hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        // The failing request is passed along with the text, so the dialog has that same request
        // at hand.
        activity.showErrorDialog(title, message, request);
    }

}
