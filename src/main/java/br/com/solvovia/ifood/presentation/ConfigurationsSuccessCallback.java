/*
 * Handles the response of a ConfigurationsActivity request by starting a new thread that runs
 * ConfigurationsResponseRunnable, so handleTopicsResponse runs away from the thread that delivered
 * the response.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class ConfigurationsSuccessCallback extends WebResponseCallback {
    final ConfigurationsActivity activity;

    ConfigurationsSuccessCallback(ConfigurationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final JSONResponse response) {
        // processa a resposta em uma thread separada
        new Thread(new ConfigurationsResponseRunnable(this, response)).start();
    }
}
