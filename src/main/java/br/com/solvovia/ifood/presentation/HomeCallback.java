/*
 * Reflects a home-screen request's lifecycle in the UI: loading while it runs, messages for
 * validation errors, and an error dialog that also receives the request.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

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
        activity.showLoading();
    }

    @Override
    public void onFinish(JSONResponse response) {
        activity.hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        activity.showErrorDialog(title, message, request);
    }

}
