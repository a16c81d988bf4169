package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class PreviousOrdersRequestCallback extends WebCallback {

	final PreviousOrdersActivity activity;
	final WebRequest request;
	
	PreviousOrdersRequestCallback(PreviousOrdersActivity activity, WebRequest request) {
		this.activity = activity;
		this.request = request;
	}
	
	@Override
	public void onMessage(String... msg) {
		activity.showMessage(msg);
	}

	@Override
	public void onStart() {
		activity.showLoading();
	}

	@Override
	public void onResponse(JSONResponse response) {
		activity.hideLoading();
	}

	@Override
	public void onError(String code, String msg) {
		activity.showError(code, msg, request);		
	}
}
