/*
 * Records on the app whether the validation reply passed: code "00" sets versionOk to true and any
 * other code sets it to false. The screen itself is not changed.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class ValidationResultHandler extends WebResponseCallback {

	final PreviewPaymentActivity activity;
	
	ValidationResultHandler(PreviewPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONResponse response) {
		if (!response.getCode().equals("00")) {
			activity.getIfoodApp().setVersionOk(Boolean.valueOf(false));
		} else {
			activity.getIfoodApp().setVersionOk(Boolean.valueOf(true));
		}
	}
}
