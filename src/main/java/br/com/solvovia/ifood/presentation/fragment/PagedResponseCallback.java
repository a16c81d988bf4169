/*
 * For each restaurant list response, starts a new thread that runs PagedResponseRunnable, which
 * keeps response handling off the calling thread.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class PagedResponseCallback extends WebResponseCallback {

	final RestaurantListFragment fragment;

	PagedResponseCallback(RestaurantListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONResponse response) {
		// A separate thread is started for every response, and the response is handed over
		// unchanged.
		new Thread(new PagedResponseRunnable(this, response)).start();
	}
}
