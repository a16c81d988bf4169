/*
 * Dismisses the nearby-address dialog and logs the cancel. The log holds the same accuracy bucket
 * as a confirm and the number of results offered.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Dialog;
import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import java.util.List;

class NearbyLocationsCancelClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final List addressList;
    final Dialog dialog;

    NearbyLocationsCancelClickListener(HomeActivity activity, List addressList, Dialog dialog) {
        this.activity = activity;
        this.addressList = addressList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (activity.lastLocation.getAccuracy() < 30) {
            TrackingManager.trackLocalizeCancel("Alta");
        } else if (activity.lastLocation.getAccuracy() < 50) {
            TrackingManager.trackLocalizeCancel("Media");
        } else {
            TrackingManager.trackLocalizeCancel("Baixa");
        }
        TrackingManager.trackLocalizeCancelResults(addressList.size());
        dialog.dismiss();
    }

}
