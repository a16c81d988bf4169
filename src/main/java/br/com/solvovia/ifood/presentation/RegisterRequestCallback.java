/*
 * Web request listener for registration that reacts only to errors: onError hands the code,
 * message and original request to showErrorDialog, while start, progress and finish do nothing.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class RegisterRequestCallback extends WebCallback {

    final RegisterActivity activity;
    /**
     * Kept so the error dialog receives the request that failed.
     */
    final WebRequest request;

    RegisterRequestCallback(RegisterActivity activity, WebRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(String... strings) {
    }

    @Override
    public void onFinish(JSONResponse response) {
    }

    @Override
    public void onError(String code, String message) {
        activity.showErrorDialog(code, message, request);
    }
}
