package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class ProfilePasswordCallback extends WebCallback {

	final ProfileSaveHandler parent;
	final WebRequest request;
	
	ProfilePasswordCallback(ProfileSaveHandler parent, WebRequest request) {
		this.parent = parent;
		this.request = request;
		
	}
	
	@Override
	public void onStart() {}

	@Override
	public void onMessage(String... msg) {
		parent.activity.showMessage(msg);
	}

	@Override
	public void onResponse(JSONResponse response) {
		parent.activity.hideLoading();
	}

	@Override
	public void onError(String code, String msg) {
		parent.activity.showError(code, msg, request);
	}

}
