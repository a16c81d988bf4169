package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;

/**
 * Shows progress for the address search and offers a retry of activity.searchTask, read at the
 * time of the error.
 */
class AddressSearchCallback extends WebCallback {

    final AddressSearchActivity activity;

    AddressSearchCallback(AddressSearchActivity activity) {
        this.activity = activity;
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
        activity.showErrorDialog(title, message, activity.searchTask);
    }
}
