/*
 * OK button of the no-location dialog: when the fragment flagged a retry, clears the flag before
 * calling requestLocation, so one press retries only once.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.MaterialDialog;

class NoLocationCallback extends MaterialDialog.ButtonCallback {
    final AddressLocationFragment fragment;

    NoLocationCallback(AddressLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        if (fragment.retryPending) {
            fragment.retryPending = false;
            fragment.requestLocation();
        }
    }
}
