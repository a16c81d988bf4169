/*
 * Reflects an email login request's lifecycle in the login UI: loading and validation messages.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class LoginCallback extends WebCallback {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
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
        // A failure is only tracked, and it is tracked as a Facebook login failure. No dialog is
        // shown.
        TrackingManager.trackFacebookLoginFailure();
    }

}
