/*
 * Shows a message dialog with the profile warning title and the update success text; as a
 * Runnable, it can be posted to the UI thread.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.cachorrodorosario.R;

class ProfileUpdatedNotifier implements Runnable {

	final ProfileActivity activity;
	
	ProfileUpdatedNotifier(ProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		BaseActivity.showMessageDialog(activity.getString(R.string.profile_warning_title),
				activity.getString(R.string.profile_updated_success), activity);
	}

}
