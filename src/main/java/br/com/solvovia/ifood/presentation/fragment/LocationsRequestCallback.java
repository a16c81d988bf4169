/*
 * Loading, error and dialog handling for an AddressFragment location request. Start shows the host
 * activity's loading indicator and finish hides it. Server-reported errors go to showErrors, and a
 * failed call opens showErrorDialog with the url, the message and this request.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class LocationsRequestCallback extends WebCallback {

    final AddressFragment fragment;
    final WebRequest request;

    LocationsRequestCallback(AddressFragment fragment, WebRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onErrors(String... errors) {
        ((BaseActivity) fragment.getActivity()).showErrors(errors);
    }

    @Override
    public void onStart() {
        ((BaseActivity) fragment.getActivity()).showLoading();
    }

    @Override
    public void onFinish(JSONResponse response) {
        ((BaseActivity) fragment.getActivity()).hideLoading();
    }

    /**
     * The request is kept for the error dialog. Every handler needs the fragment to be attached to
     * a BaseActivity.
     */
    @Override
    public void onError(String url, String message) {
        ((BaseActivity) fragment.getActivity()).showErrorDialog(url, message, request);
    }
}
