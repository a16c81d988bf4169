package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Proceed on the poor-accuracy dialog searches with the fix already held.
 */
class GpsRequiredCallback extends MaterialDialog.ButtonCallback {
    final AddressLocationFragment fragment;

    GpsRequiredCallback(AddressLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        fragment.searchAddressesNearby();
        super.onPositive(dialog);
    }
}
