/*
 * Ties a zip-code location search's lifecycle to the home screen that owns the originating click
 * listener, reaching it through that listener.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

/**
 * Shows progress while the search runs and offers a retry on failure. Errors and responses are
 * ignored here.
 */
class ZipCodeSearchCallback extends WebCallback {

    /**
     * Only parent.activity is used; the listener itself is just the way to reach the home screen.
     */
    final ZipCodeSearchClickListener parent;
    final WebRequest request;

    ZipCodeSearchCallback(ZipCodeSearchClickListener parent, WebRequest request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void onErrors(String... errors) {
    }

    @Override
    public void onStart() {
        parent.activity.showLoading();
    }

    @Override
    public void onFinish(JSONResponse response) {
        parent.activity.hideLoading();
    }

    @Override
    public void onError(String title, String message) {
        parent.activity.showErrorDialog(title, message, request);
    }

}
