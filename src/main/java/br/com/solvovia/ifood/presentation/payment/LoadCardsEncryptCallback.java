/*
 * Lifecycle and error callback for the card-key request made by PaymentSelectionDialog. Each
 * method body is empty, so nothing is shown on start, finish or error for this request.
 */
package br.com.solvovia.ifood.presentation.payment;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class LoadCardsEncryptCallback extends WebCallback{
	private final PaymentSelectionDialog owner;
	
	LoadCardsEncryptCallback(PaymentSelectionDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onErrors(String... values) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onFinish(JSONResponse response) {
		
	}

	@Override
	public void onError(String title, String message) {
		
	}
}
