/*
 * OK button of the street-number dialog: when a number is typed, marks the fragment as searching,
 * records the number, and looks up locations by the tapped location's zip code, the number and its
 * street address. Progress and errors go to StreetNumberSubmitCallback and the reply to
 * StreetNumberResponseCallback. It then hides the keyboard and closes the dialog, leaving
 * numberInput set for handleAddressResponse and saveAddress.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.model.location.Location;
import com.miretec.webservice.request.WebRequest;

class SubmitStreetNumberClick implements View.OnClickListener {
    final AddressLocationFragment fragment;
    /**
     * The location tapped in the list; its zip code and address are the lookup keys, so getZipCode
     * must not be null.
     */
    final Location location;
    final Dialog dialog;

    SubmitStreetNumberClick(AddressLocationFragment fragment, Location location, Dialog dialog) {
        this.fragment = fragment;
        this.location = location;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With an empty field nothing happens: no request is sent and the dialog stays open.
        if (fragment.numberInput.getText() != null && !"".equals(fragment.numberInput.getText().toString())) {
            // Set before the request so that even a reply with several matches saves the first
            // instead of listing them.
            fragment.searching = true;
            TrackingManager.trackAddressNumberInput(fragment.numberInput.getText().toString());
            WebRequest request = fragment.webService.findLocationsByAddress(location.getZipCode().toString(), fragment.numberInput.getText().toString(), location.getAddress());
            request.addListener(new StreetNumberSubmitCallback(this, request));
            request.addListener(new StreetNumberResponseCallback(this));
            request.execute();
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            dialog.dismiss();
        }
    }
}
