/*
 * Finishes a profile save once the update reply arrives. If all three password fields are empty,
 * it hides loading, saves the account in the app and reports the reply. Otherwise it sends a
 * second request with the passwords and lets that request's listeners finish the job.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class ProfileSaveHandler extends WebResponseCallback {

	final ProfileActivity activity;
	
	ProfileSaveHandler(ProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONResponse response) {
		// Text in any one of the three fields sends the password request; the fields are not
		// compared with each other here.
		if (activity.currentPasswordField.getText().toString().equals("")	
				&& activity.newPasswordField.getText().toString().equals("")
				&& activity.confirmPasswordField.getText().toString().equals("")) {
			activity.hideLoading();
			activity.getIfoodApp().saveAccount(activity.account);
			
			activity.onProfileSaved(response);
		} else {
			// The arguments are passed new password first, then current password.
			WebRequest request = activity.getApiClient().updateAccount(activity.newPasswordField.getText().toString(), activity.currentPasswordField.getText().toString());
			// ProfilePasswordCallback handles loading and errors, while ProfileUpdateResultHandler
			// saves the account and reports on a reply.
			request.addListener(new ProfilePasswordCallback(this, request));
			request.addListener(new ProfileUpdateResultHandler(this));
			request.execute();
		}
	}
}
