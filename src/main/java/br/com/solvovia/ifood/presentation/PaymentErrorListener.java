/*
 * Reacts only to failures of the payment list request. Start, progress and finish do nothing. An
 * error shows the activity's error dialog with paymentListRequest, read from the activity at that
 * moment.
 */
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
	public void onProgress(String... msg) {}

	@Override
	public void onFinish(JSONResponse response) {}

	@Override
	public void onError(String code, String msg) {
		activity.showErrorDialog(code, msg, activity.paymentListRequest);
	}

}
