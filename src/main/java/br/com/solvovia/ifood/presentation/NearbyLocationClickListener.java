/*
 * Handles a pick from the nearby-address list. It logs how precise the device fix was and how many
 * addresses were offered. It then opens the street-number dialog for the tapped address.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.model.location.Location;

import java.util.List;

class NearbyLocationClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final List addressList;

    NearbyLocationClickListener(HomeActivity activity, List addressList) {
        this.activity = activity;
        this.addressList = addressList;
    }

    @Override
    public void onClick(View view) {
        // Accuracy is bucketed as under 30 "Alta", under 50 "Media", else "Baixa"; a reading of 40
        // is logged as "Media".
        if (activity.lastLocation.getAccuracy() < 30) {
            TrackingManager.trackLocalizeConfirmWithValue("Alta", addressList.size());
        } else if (activity.lastLocation.getAccuracy() < 50) {
            TrackingManager.trackLocalizeConfirmWithValue("Media", addressList.size());
        } else {
            TrackingManager.trackLocalizeConfirmWithValue("Baixa", addressList.size());
        }

        TrackingManager.trackLocalizeConfirm("Latitude: " + activity.lastLocation.getLatitude() + " - Logintude: " + activity.lastLocation.getLongitude());

        // Each row carries its Location as the view tag, so the tag must hold a Location or the
        // cast fails.
        Location location = (Location) view.getTag();
        activity.showStreetNumberDialog(location);
    }

}
