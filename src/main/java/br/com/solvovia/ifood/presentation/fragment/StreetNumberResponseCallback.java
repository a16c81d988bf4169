/*
 * Sends the street-number lookup reply to handleAddressResponse; SubmitStreetNumberClick sets
 * searching before sending, so several matches normally save the first.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class StreetNumberResponseCallback extends WebResponseCallback {
    final SubmitStreetNumberClick click;

    StreetNumberResponseCallback(SubmitStreetNumberClick click) {
        this.click = click;
    }

    @Override
    public void onResponse(JSONResponse response) {
        click.fragment.handleAddressResponse(response);
    }
}
