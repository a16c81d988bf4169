/*
 * Sends a restaurant reply, together with the binder given at construction, to the activity's
 * handleRestaurantResponse, so one handler serves any BaseActivity and binder.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.callbacks.RestaurantBinder;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class RestaurantResponseListener extends WebResponseCallback {
    final BaseActivity activity;
    final RestaurantBinder binder;

    RestaurantResponseListener(BaseActivity activity, RestaurantBinder binder) {
        this.activity = activity;
        this.binder = binder;
    }

    @Override
    public void onResponse(JSONResponse response) {
        activity.handleRestaurantResponse(response, binder);
    }
}
