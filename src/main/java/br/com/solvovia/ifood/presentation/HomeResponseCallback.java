/*
 * Forwards each home location reply to the activity, which decides what to show.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class HomeResponseCallback extends WebResponseCallback {

    final HomeActivity activity;

    HomeResponseCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // Each response is passed on unchecked to onLocationResponse.
        activity.onLocationResponse(response);
    }
}
