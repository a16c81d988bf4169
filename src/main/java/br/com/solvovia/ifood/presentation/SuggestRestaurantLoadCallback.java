/*
 * Web request listener for loading restaurant suggestions. It shows the suggest_restaurant_loading
 * message on start and hides it on finish. Errors go with the original request to the activity's
 * error dialog, and progress updates are ignored.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class SuggestRestaurantLoadCallback extends WebCallback {

    final SuggestRestaurantActivity activity;
    /**
     * Stored so showErrorDialog receives the request that failed.
     */
    final WebRequest request;

    SuggestRestaurantLoadCallback(SuggestRestaurantActivity activity, WebRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onProgress(String... strings) {
    }

    @Override
    public void onStart() {
        activity.showLoadingMessage(activity.getString(R.string.suggest_restaurant_loading));
    }

    @Override
    public void onFinish(JSONResponse response) {
        activity.hideLoading();
    }

    @Override
    public void onError(String code, String message) {
        activity.showErrorDialog(code, message, request);
    }
}
