/*
 * Shows the adapter's loading row while a scroll page request runs, and reports errors from that
 * request.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class ScrollRequestCallback extends WebCallback {

	final RestaurantListScrollListener listener;
	final WebRequest request;

	ScrollRequestCallback(RestaurantListScrollListener listener,
			WebRequest request) {
		this.listener = listener;
		this.request = request;
	}

	@Override
	public void onStart() {
		// Exibe o indicador de carregamento
		this.listener.fragment.adapter.showLoadingItem();
	}

	@Override
	public void onError(String code, String message) {
		// isAdded guards the cast, because getActivity returns null once the fragment is detached.
		// Errors from a page that finishes after the user has left are then dropped without a
		// dialog.
		if (this.listener.fragment.isAdded()) {
			((BaseActivity) this.listener.fragment.getActivity()).showErrorDialog(
					code, message, this.request);
		}
	}

	@Override
	public void onProgress(String... messages) {
	}

	@Override
	public void onFinish(JSONResponse response) {
	}
}
