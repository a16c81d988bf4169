/*
 * Completes a save that included a password change. It stores the activity's account in the app
 * and reports the reply through onProfileSaved, without checking the response code.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class ProfileUpdateResultHandler extends WebResponseCallback {

	final ProfileSaveHandler parent;
	
	ProfileUpdateResultHandler(ProfileSaveHandler parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResponse(JSONResponse response) {
		parent.activity.getIfoodApp().saveAccount(parent.activity.account);
		parent.activity.onProfileSaved(response);
	}

}
