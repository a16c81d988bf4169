/*
 * Routes a failed restaurant-details request to the host RestaurantDetailsActivity's error dialog,
 * passing the error code, the message and the fragment's stored request. Start, progress and
 * finish events are ignored; loadRestaurant pairs this class with RestaurantInfoResponseCallback
 * to handle responses.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class RestaurantDetailsCallback extends WebCallback {

    final RestaurantInfoFragment fragment;

    RestaurantDetailsCallback(RestaurantInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String code, String message) {
        ((RestaurantDetailsActivity) fragment.getActivity()).showErrorDialog(code, message, fragment.request);
    }

    @Override
    public void onProgress(String... messages) {
    }

    @Override
    public void onFinish(JSONResponse response) {
    }
}
