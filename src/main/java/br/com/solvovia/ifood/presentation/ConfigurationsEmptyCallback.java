/*
 * Web callback for ConfigurationsActivity whose four callbacks all do nothing, so a request that
 * uses it runs with no feedback on screen. The activity field is stored but never read.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class ConfigurationsEmptyCallback extends WebCallback {
    final ConfigurationsActivity activity;

    ConfigurationsEmptyCallback(ConfigurationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String... updates) {}

    @Override
    public void onStart() {}

    @Override
    public void onFinish(JSONResponse response) {}

    @Override
    public void onError(String title, String message) {}
}
