package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.provider.Settings;

class LocationSettingsDialogCallback extends com.afollestad.materialdialogs.n {

    final HomeActivity activity;

    LocationSettingsDialogCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog) {
        // Opens the system location settings. No result is requested, so the user returns on their
        // own.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
        super.a(dialog);
    }
}
