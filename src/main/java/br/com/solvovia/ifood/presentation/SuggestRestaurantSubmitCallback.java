/*
 * Drives the loading state while a suggestion is sent. It shows a fixed Portuguese sending message
 * on start and hides it on finish. On error it shows the error dialog with the failed request.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class SuggestRestaurantSubmitCallback extends WebCallback {

    /**
     * Reached through the submit listener, whose activity every handler uses.
     */
    final SuggestRestaurantSubmitListener parent;
    final WebRequest request;

    SuggestRestaurantSubmitCallback(SuggestRestaurantSubmitListener parent, WebRequest request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void onProgress(String... strings) {
    }

    @Override
    public void onStart() {
        parent.activity.showLoadingMessage("Enviando sua sugest\u00e3o!");
    }

    @Override
    public void onFinish(JSONResponse response) {
        parent.activity.hideLoading();
    }

    @Override
    public void onError(String code, String message) {
        parent.activity.showErrorDialog(code, message, request);
    }
}
