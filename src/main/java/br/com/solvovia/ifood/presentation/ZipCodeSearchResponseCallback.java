/*
 * Sends a zip-code search reply to the same onLocationResponse handling that nearby-location
 * replies go through.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class ZipCodeSearchResponseCallback extends WebResponseCallback {

    final ZipCodeSearchClickListener parent;

    ZipCodeSearchResponseCallback(ZipCodeSearchClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONResponse response) {
        parent.activity.onLocationResponse(response);
    }
}
