/*
 * Ties the delivery fee request's lifecycle to the preview payment screen's loading UI. A loading
 * message appears on start, is updated on progress and is hidden on finish.
 */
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
		activity.showLoadingMessage("Calculando a taxa de entrega...");
	}

	@Override
	public void onProgress(String... msg) {
		activity.updateLoadingMessage(msg);
	}

	@Override
	public void onFinish(JSONResponse response) {
		activity.hideLoading();
	}

	@Override
	public void onError(String title, String msg) {
		// deliveryFeeRequest is read from the activity when the error arrives, not fixed when the
		// callback is built.
		activity.showErrorDialog(title, msg, activity.deliveryFeeRequest);
	}

}
