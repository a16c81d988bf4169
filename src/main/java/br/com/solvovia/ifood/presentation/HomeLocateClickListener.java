/*
 * Handles the home "locate me" tap. It tracks the tap, then searches from the current position if
 * location permission is held, or asks for that permission.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class HomeLocateClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeLocateClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TrackingManager.trackLocalizeHome();

        if (activity.hasLocationPermission()) {
            activity.searchByCurrentLocation();
        } else {
            activity.requestLocationPermission();
        }
    }

}
