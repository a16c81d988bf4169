/*
 * Forwards each response of the restaurant-details request to
 * RestaurantInfoFragment.handleResponse after logging it under the fragment's tag;
 * RestaurantDetailsCallback covers the error path.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.util.Log;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class RestaurantInfoResponseCallback extends WebResponseCallback {

    final RestaurantInfoFragment fragment;

    RestaurantInfoResponseCallback(RestaurantInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        Log.d(RestaurantInfoFragment.TAG, "getRestaurantDetails() onResponse()");
        fragment.handleResponse(response);
    }

}
