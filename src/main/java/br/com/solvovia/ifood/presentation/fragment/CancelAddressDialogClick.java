/*
 * Cancel button of the street-number dialog: records the event, clears searching and the pending
 * number so later replies are listed rather than saved, hides the keyboard and closes the dialog.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class CancelAddressDialogClick implements View.OnClickListener {
    final AddressLocationFragment fragment;
    final Dialog dialog;

    CancelAddressDialogClick(AddressLocationFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        TrackingManager.trackAddressNumberSubmit();
        fragment.searching = false;
        // With no pending number, a single-match reply is listed unless the location requires a
        // complement.
        fragment.numberInput = null;
        InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        dialog.dismiss();
    }
}
