package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

/**
 * Request callback for scroll paging. It shows the adapter's loading indicator when the request
 * starts.
 */
class ScrollRequestCallback extends WebCallback {

	final RestaurantListScrollListener listener;
	final WebRequest request;

	ScrollRequestCallback(RestaurantListScrollListener listener,
			WebRequest request) {
		this.listener = listener;
		this.request = request;
	}

	@Override
	public void onRequestStart() {
		// Exibe o indicador de carregamento
		this.listener.fragment.adapter.showLoading();
	}

	@Override
	public void onError(String code, String message) {
		// Report only while attached, because getActivity() returns null once the fragment is
		// detached.
		if (this.listener.fragment.isAdded()) {
			((BaseActivity) this.listener.fragment.getActivity()).handleRequestError(
					code, message, this.request);
		}
	}

	@Override
	public void onMessages(String... messages) {
	}

	@Override
	public void onResponse(JSONResponse response) {
	}
}
