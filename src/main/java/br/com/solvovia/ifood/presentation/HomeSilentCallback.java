/*
 * Runs home requests in the background with no spinner and no validation messages. A failure shows
 * a dialog only when BaseActivity reports the app in the foreground.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class HomeSilentCallback extends WebCallback {

    final HomeActivity activity;
    final WebRequest request;

    HomeSilentCallback(HomeActivity activity, WebRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onErrors(String... messages) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(JSONResponse response) {
    }

    @Override
    public void onError(String title, String message) {
        if (BaseActivity.isInForeground()) {
            activity.showErrorDialog(title, message, request);
        }
    }

}
