/*
 * Maps the previous orders request's lifecycle onto the screen's loading state: shown on start,
 * updated on progress, hidden on finish. On error it shows the activity's error dialog with the
 * request given at construction.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class PreviousOrdersRequestCallback extends WebCallback {

	final PreviousOrdersActivity activity;
	final WebRequest request;
	
	PreviousOrdersRequestCallback(PreviousOrdersActivity activity, WebRequest request) {
		this.activity = activity;
		// Kept so that onError can pass this exact request to showErrorDialog.
		this.request = request;
	}
	
	@Override
	public void onProgress(String... msg) {
		activity.updateLoadingMessage(msg);
	}

	@Override
	public void onStart() {
		activity.showLoading();
	}

	@Override
	public void onFinish(JSONResponse response) {
		activity.hideLoading();
	}

	@Override
	public void onError(String code, String msg) {
		activity.showErrorDialog(code, msg, request);		
	}
}
