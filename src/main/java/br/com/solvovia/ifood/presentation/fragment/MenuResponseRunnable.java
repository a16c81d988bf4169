/*
 * Delivers a menu response, which MenuResponseCallback posts to a Handler, to the fragment's
 * onMenuResponse.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.JSONResponse;

class MenuResponseRunnable implements Runnable {

	final MenuResponseCallback callback;
	final JSONResponse response;

	MenuResponseRunnable(MenuResponseCallback callback,
			final JSONResponse response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		this.callback.fragment.onMenuResponse(this.response);
	}
}
