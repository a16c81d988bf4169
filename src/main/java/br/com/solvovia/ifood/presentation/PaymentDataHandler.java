/*
 * Passes the payment options reply, unchanged and without any null or code check, to the
 * activity's handlePaymentOptionsResponse.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class PaymentDataHandler extends WebResponseCallback {

	final PreviewPaymentActivity activity;
	
	PaymentDataHandler(PreviewPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONResponse response) {
		activity.handlePaymentOptionsResponse(response);
	}

}
