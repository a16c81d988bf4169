/*
 * Maps the lifecycle of the zipcode search request started by AddressSearchFragment.searchAddress
 * onto the host activity. The loading indicator runs from start to finish, server-side errors
 * appear as messages, and a failed call opens an error dialog that receives the request.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class AddressSearchRequestCallback extends WebCallback {

    final AddressSearchFragment fragment;
    final WebRequest request;

    AddressSearchRequestCallback(AddressSearchFragment fragment, WebRequest request) {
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
     * Every handler casts the fragment's activity to BaseActivity, so callbacks must run while the
     * fragment is attached to one.
     */
    @Override
    public void onError(String url, String message) {
        ((BaseActivity) fragment.getActivity()).showErrorDialog(url, message, request);
    }
}
