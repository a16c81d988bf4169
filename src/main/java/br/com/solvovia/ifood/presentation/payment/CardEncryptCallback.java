package br.com.solvovia.ifood.presentation.payment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

/**
 * Errors are shown on the host activity, a failure to reach the server with the request to
 * repeat; the returned key is handled by SaveCardResponseCallback.
 */
class CardEncryptCallback extends WebCallback{
	private final SaveCardConfirmListener owner;
	private final WebRequest request;
	
	CardEncryptCallback(SaveCardConfirmListener owner, WebRequest request){
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public void onErrors(String... values) {
		((BaseActivity)owner.owner.getActivity()).showErrors(values);
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onFinish(JSONResponse response) {
		
	}

	@Override
	public void onError(String title, String message) {
		((BaseActivity)owner.owner.getActivity()).showErrorDialog(title, message, request);
	}
}
