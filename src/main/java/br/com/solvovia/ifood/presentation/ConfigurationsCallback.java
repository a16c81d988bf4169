/*
 * Web callback for ConfigurationsActivity that ignores start, progress and error, and hands the
 * finished response to handleAccountResponse.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class ConfigurationsCallback extends WebCallback {
    final ConfigurationsActivity activity;

    ConfigurationsCallback(ConfigurationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String... updates){}

    @Override
    public void onStart() {}

    @Override
    public void onFinish(JSONResponse response) {
        activity.handleAccountResponse(response);
    }

    /**
     * Errors are dropped here, so nothing in this class tells the activity that a request failed.
     */
    @Override
    public void onError(String title, String message) {}
}
