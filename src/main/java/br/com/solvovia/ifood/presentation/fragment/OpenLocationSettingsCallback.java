/*
 * Proceed button of the location-required dialog: opens the system location source settings with
 * request code 10, so the result returns through the fragment's onActivityResult, and then lets
 * the base callback run.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

class OpenLocationSettingsCallback extends MaterialDialog.ButtonCallback {
    final AddressLocationFragment fragment;

    OpenLocationSettingsCallback(AddressLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivityForResult(intent, 10);
        super.onPositive(dialog);
    }

}
