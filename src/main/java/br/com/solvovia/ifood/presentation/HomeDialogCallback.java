/*
 * Starts a nearby-location fetch when the dialog's positive button is pressed, before the base
 * handling runs.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;

class HomeDialogCallback extends MaterialDialog.ButtonCallback {

    final HomeActivity activity;

    HomeDialogCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.fetchNearbyLocations();
        super.onPositive(dialog);
    }
}
