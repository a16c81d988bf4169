package br.com.solvovia.ifood.presentation.payment;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

/**
 * Request lifecycle events are ignored here; the returned key is handled by
 * SaveCardResponseCallback.
 */
class CardEncryptCallback extends WebCallback{
	private final SaveCardConfirmListener owner;
	
	CardEncryptCallback(SaveCardConfirmListener owner){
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
