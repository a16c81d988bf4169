/*
 * Passes each page response from scrolling to a new worker thread, where ScrollResponseRunnable
 * appends the page and then hides the loader.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class ScrollResponseCallback extends WebResponseCallback {

	final RestaurantListScrollListener listener;

	ScrollResponseCallback(RestaurantListScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(JSONResponse response) {
		new Thread(new ScrollResponseRunnable(this, response)).start();
	}
}
