/*
 * Handles a restaurant list response on a worker thread. Unlike PagedResponseRunnable, it leaves
 * the fragment's reloading flag unchanged.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.JSONResponse;

class ThreadedResponseRunnable implements Runnable {

	final ThreadedResponseCallback callback;
	final JSONResponse response;

	ThreadedResponseRunnable(ThreadedResponseCallback callback,
			final JSONResponse response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		// runningRequest is cleared before the response is handled, so scroll paging may start
		// again even while this response is still being processed.
		this.callback.fragment.runningRequest = false;
		this.callback.fragment.handleRestaurantsResponse(this.response);
	}
}
