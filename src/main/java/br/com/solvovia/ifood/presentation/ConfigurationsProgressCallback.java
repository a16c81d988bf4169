/*
 * Swaps the news switch for its progress indicator while a ConfigurationsActivity request runs:
 * start hides the switch and shows the progress, and finish restores both.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class ConfigurationsProgressCallback extends WebCallback {
    final ConfigurationsActivity activity;

    ConfigurationsProgressCallback(ConfigurationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String... updates) {}

    @Override
    public void onStart() {
        activity.newsSwitch.setVisibility(View.GONE);
        activity.newsProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(JSONResponse response) {
        activity.newsSwitch.setVisibility(View.VISIBLE);
        activity.newsProgress.setVisibility(View.GONE);
    }

    /**
     * onError changes no view, so the switch comes back only if onFinish is reached.
     */
    @Override
    public void onError(String title, String message) {}
}
