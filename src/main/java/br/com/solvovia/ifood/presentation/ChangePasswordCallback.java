/*
 * Relays the lifecycle of a change-password web request to ChangePasswordActivity: start shows the
 * loading view, progress updates its message, finish hides it, and an error opens a dialog.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class ChangePasswordCallback extends WebCallback {
    final ChangePasswordActivity activity;
    final WebRequest callRequest;

    ChangePasswordCallback(ChangePasswordActivity activity, WebRequest request) {
        this.activity = activity;
        this.callRequest = request;
    }

    @Override
    public void onProgress(String... updates) {
        activity.updateLoadingMessage(updates);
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
        // The stored request goes to the dialog along with the title and message, so the dialog
        // holds the request that failed.
        activity.showErrorDialog(title, message, callRequest);
    }
}
