/*
 * Listener for the nearby-location request that acts only on errors, asking the host activity,
 * cast to BaseActivity, to show an error dialog built from the title, message and request.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class LocationLookupCallback extends WebCallback {
    final AddressLocationFragment fragment;
    final WebRequest request;

    LocationLookupCallback(AddressLocationFragment fragment, WebRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    /**
     * Start, progress and finish need no action; the reply itself is handled by
     * LocationLookupResponseCallback.
     */
    @Override
    public void onProgress(String... strings) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(JSONResponse jsonResponse) {
    }

    /**
     * Unlike StreetNumberSubmitCallback, this does not touch the progress bar.
     */
    @Override
    public void onError(String title, String message) {
        ((BaseActivity) fragment.getActivity()).showErrorDialog(title, message, request);
    }
}
