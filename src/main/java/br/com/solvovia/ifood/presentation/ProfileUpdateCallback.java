/*
 * Shows loading when the profile update request starts, updates it on progress, and opens the
 * error dialog with the stored request on error. onFinish does nothing, so loading stays visible
 * after the reply. In this code it is later hidden by ProfileSaveHandler or by
 * ProfilePasswordCallback.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class ProfileUpdateCallback extends WebCallback {

	final ProfileActivity activity;
	final WebRequest request;
	
	ProfileUpdateCallback(ProfileActivity activity, WebRequest request) {
		this.activity = activity;
		this.request = request;
	}
	
	@Override
	public void onStart() {
		activity.showLoading();
	}

	@Override
	public void onProgress(String... msg) {
		activity.updateLoadingMessage(msg);
	}
	
	@Override
	public void onError(String code, String message) {
		activity.showErrorDialog(code, message, request);
	}

	@Override
	public void onFinish(JSONResponse response) {
	
	}
}
