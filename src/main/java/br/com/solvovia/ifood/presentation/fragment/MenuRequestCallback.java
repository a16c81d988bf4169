/*
 * Shows the menu fragment's progress container when its menu request starts, and reports request
 * errors through the hosting RestaurantDetailsActivity.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class MenuRequestCallback extends WebCallback {

	final RestaurantMenuFragment fragment;

	MenuRequestCallback(RestaurantMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		// MenuResponseCallback hides the container again when a response arrives or the request is
		// cancelled.
		this.fragment.progressContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * The error dialog receives the fragment's current request. onStop sets that field to null.
	 */
	@Override
	public void onError(String code, String message) {
		((RestaurantDetailsActivity) this.fragment.getActivity())
				.showErrorDialog(code, message, this.fragment.request);
	}

	@Override
	public void onProgress(String... messages) {

	}

	@Override
	public void onFinish(JSONResponse response) {

	}
}
