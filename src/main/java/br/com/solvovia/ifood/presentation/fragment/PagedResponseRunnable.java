/*
 * Handles a restaurant list response on a worker thread. It clears runningRequest and marks the
 * fragment as reloading before the fragment processes the response.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.JSONResponse;

class PagedResponseRunnable implements Runnable {

	final PagedResponseCallback callback;
	final JSONResponse response;

	PagedResponseRunnable(PagedResponseCallback callback,
			final JSONResponse response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		// Both flags are set before handleRestaurantsResponse runs, so that method already sees
		// the request as finished and the list as reloading.
		this.callback.fragment.runningRequest = false;
		this.callback.fragment.reloading = true;
		this.callback.fragment.handleRestaurantsResponse(this.response);
	}
}
