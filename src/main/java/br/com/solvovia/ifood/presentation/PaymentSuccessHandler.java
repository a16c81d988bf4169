/*
 * Passes the order reply to handleOrderResponse and then re-enables sending, which
 * PaymentRetryCallback turns off when the request starts.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class PaymentSuccessHandler extends WebResponseCallback {

	final PreviewPaymentActivity activity;
	
	PaymentSuccessHandler(PreviewPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONResponse response) {
		activity.handleOrderResponse(response);
		activity.setSendEnabled(true);
	}

}
