package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class PaymentErrorListener extends WebCallback {

	final PreviewPaymentActivity activity;
	
	PaymentErrorListener(PreviewPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {}

	@Override
	public void onMessage(String... msg) {}

	@Override
	public void onResponse(JSONResponse response) {}

	@Override
	public void onError(String code, String msg) {
		activity.showError(code, msg, activity.checkRequest);
	}

}
