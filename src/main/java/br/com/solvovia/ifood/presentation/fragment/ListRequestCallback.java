/*
 * Works like ListLoadCallback for restaurant list requests, and also shows the message list that
 * onErrors receives.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class ListRequestCallback extends WebCallback {

	final RestaurantListFragment fragment;
	final WebRequest request;

	ListRequestCallback(final RestaurantListFragment fragment,
			final WebRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	/**
	 * The messages go to the activity's showErrors. This assumes the host is a BaseActivity.
	 */
	@Override
	public void onErrors(final String... messages) {
		((BaseActivity) this.fragment.getActivity()).showErrors(messages);
	}

	@Override
	public void onStart() {
		// Setting runningRequest stops scroll paging from firing while this request is in flight.
		this.fragment.runningRequest = true;
	}

	@Override
	public void onError(final String code, final String message) {
		// runningRequest is cleared before the error dialog opens, and the dialog receives this
		// request.
		this.fragment.runningRequest = false;
		((BaseActivity) this.fragment.getActivity()).showErrorDialog(code, message, this.request);
	}

	/**
	 * Finishing does nothing here.
	 */
	@Override
	public void onFinish(JSONResponse response) {
	}
}
