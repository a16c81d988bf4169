package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

/**
 * Shows progress and errors for home requests. A failure offers a retry of the same request.
 */
class HomeCallback extends WebCallback {

    final HomeActivity activity;
    final WebRequest request;

    HomeCallback(HomeActivity activity, WebRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onErrors(String... messages) {
        activity.showErrors(messages);
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.hideProgress();
    }

    @Override
    public void onFailure(String title, String message) {
        activity.showRetryDialog(title, message, request);
    }

}
