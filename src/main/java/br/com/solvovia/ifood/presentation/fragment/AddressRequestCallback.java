/*
 * Relays the lifecycle of an AddressFragment web request to the host activity. Start shows its
 * loading indicator and finish hides it. Server-reported errors go to showErrors, and a failed
 * call opens an error dialog that also receives the request.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class AddressRequestCallback extends WebCallback {

	final AddressFragment fragment;
	final WebRequest request;

	AddressRequestCallback(AddressFragment fragment, WebRequest request) {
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
	 * The request is kept so the error dialog can be given it. Every handler casts the host to
	 * BaseActivity, so callbacks must arrive while the fragment is attached to one.
	 */
	@Override
	public void onError(String url, String message) {
		((BaseActivity) fragment.getActivity()).showErrorDialog(url, message, request);
	}
}
