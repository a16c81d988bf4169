/*
 * Starts saving the profile by calling the activity's save when the bound view is clicked.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class ProfileSaveClickListener implements View.OnClickListener {

	final ProfileActivity activity;
	
	ProfileSaveClickListener(ProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.save();	
	}

}
