package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;

/**
 * Lifecycle listener of BaseActivity.loadRestaurants. It shows nothing: the result, or its absence,
 * is handled by RestaurantResponseListener alone.
 */
class RestaurantSuccessListener extends WebCallback {
    final BaseActivity activity;

    RestaurantSuccessListener(BaseActivity activity) {
        this.activity = activity;
    }
}
