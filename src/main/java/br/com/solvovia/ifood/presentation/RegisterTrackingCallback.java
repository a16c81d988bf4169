/*
 * Web request listener that drives the registration loading UI: it shows a fixed Portuguese
 * waiting message on start, forwards progress messages, hides the loader on finish, and on error
 * records a signup failure before showing the error dialog.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class RegisterTrackingCallback extends WebCallback {

    final RegisterActivity activity;
    final WebRequest request;

    RegisterTrackingCallback(RegisterActivity activity, WebRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onProgress(String... messages) {
        activity.updateLoadingMessage(messages);
    }

    @Override
    public void onStart() {
        activity.showLoadingMessage("Aguarde. Efetivando o cadastro...");
    }

    @Override
    public void onFinish(JSONResponse response) {
        activity.hideLoading();
    }

    @Override
    public void onError(String code, String message) {
        // The failure is recorded before showErrorDialog receives the failed request.
        TrackingManager.trackSignupFailure();
        activity.showErrorDialog(code, message, request);
    }
}
