/*
 * Carries one response from ConfigurationsSuccessCallback and, when run, passes it to the
 * activity's handleTopicsResponse on whichever thread runs it.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;

class ConfigurationsResponseRunnable implements Runnable {
    final ConfigurationsSuccessCallback owner;
    final JSONResponse response;

    ConfigurationsResponseRunnable(ConfigurationsSuccessCallback owner, JSONResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // Reaches the activity through the owner callback instead of holding it directly.
        owner.activity.handleTopicsResponse(response);
    }
}
