/*
 * Tracks the password change request started by ProfileSaveHandler. onStart shows nothing new,
 * progress updates the loading message and finish hides it. An error shows the profile error
 * dialog with the stored request.
 */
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
	public void onProgress(String... msg) {
		parent.activity.updateLoadingMessage(msg);
	}

	@Override
	public void onFinish(JSONResponse response) {
		parent.activity.hideLoading();
	}

	@Override
	public void onError(String code, String msg) {
		parent.activity.showErrorDialog(code, msg, request);
	}

}
