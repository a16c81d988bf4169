/*
 * Runs PagedResponseRunnable's counterpart, ThreadedResponseRunnable, on a new thread for each
 * restaurant list response it receives.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class ThreadedResponseCallback extends WebResponseCallback {

	final RestaurantListFragment fragment;

	ThreadedResponseCallback(RestaurantListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONResponse response) {
		new Thread(new ThreadedResponseRunnable(this, response)).start();
	}
}
