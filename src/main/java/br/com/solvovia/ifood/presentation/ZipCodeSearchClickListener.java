/*
 * Runs a location search from the street-number dialog. An empty number does nothing and leaves
 * the dialog open. Otherwise it sends the place's zip code, the typed number and the address. It
 * attaches the UI callback and then the response callback, starts the request, hides the keyboard
 * and dismisses the dialog.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.location.Location;

class ZipCodeSearchClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final Location location;
    final Dialog dialog;

    ZipCodeSearchClickListener(HomeActivity activity, Location location, Dialog dialog) {
        this.activity = activity;
        this.location = location;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null text or an empty string both count as empty. Only this field is checked, not the
        // zip code or address.
        if (activity.streetNumberField.getText() == null || "".equals(activity.streetNumberField.getText().toString())) {
        } else {
            WebRequest req = activity.getApiClient()
                    .findLocationsByAddress(location.getZipCode().toString(),
                            activity.streetNumberField.getText().toString(),
                            location.getAddress());
            // Each callback gets this listener so it can reach the activity; the UI callback also
            // keeps req.
            req.addListener(new ZipCodeSearchCallback(this, req));
            req.addListener(new ZipCodeSearchResponseCallback(this));
            req.execute();
            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            dialog.dismiss();
        }
    }

}
