package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class DeliveryFeeCallback extends WebCallback {

	final PreviewPaymentActivity activity;

	DeliveryFeeCallback(PreviewPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showMessage("Calculando a taxa de entrega...");
	}

	@Override
	public void onMessage(String... msg) {
		activity.showMessage(msg);
	}

	@Override
	public void onResponse(JSONResponse response) {
		activity.hideLoading();
	}

	@Override
	public void onError(String code, String msg) {
		activity.showError(code, msg, activity.deliveryFeeRequest);
	}

}
