/*
 * Click handler on the restaurant details screen that asks the activity to show its header
 * fragment on every click.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class RestaurantDetailsClickListener implements View.OnClickListener {

    final RestaurantDetailsActivity activity;

    RestaurantDetailsClickListener(RestaurantDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHeaderFragment();
    }
}
