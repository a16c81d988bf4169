/*
 * Opens the system location settings screen when the dialog's positive button is pressed.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsDialogCallback extends MaterialDialog.ButtonCallback {

    final HomeActivity activity;

    LocationSettingsDialogCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
        super.onPositive(dialog);
    }
}
