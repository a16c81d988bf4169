/*
 * Proceed button of the poor-accuracy dialog: runs the nearby search with the current, less
 * accurate fix instead of waiting for a better one.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.MaterialDialog;

class PoorAccuracyCallback extends MaterialDialog.ButtonCallback {
    final AddressLocationFragment fragment;

    PoorAccuracyCallback(AddressLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        fragment.searchAddressesNearby();
        super.onPositive(dialog);
    }
}
