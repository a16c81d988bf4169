/*
 * Handles the account lookup reply for the profile screen. Only a non-null response with code "00"
 * is used; its "account" object is parsed into the activity's shared account field, and
 * ProfileFieldsUpdater is then posted to the UI thread to fill the form.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Account;

class AccountLoadHandler extends WebResponseCallback {

	final ProfileActivity activity;
	
	AccountLoadHandler(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONResponse response) {
		if (response != null && response.getCode().equals("00")) {
			activity.account = ResponseParser.parseObject("account",  Account.class, response.getData());
			// The account is stored before the updater is posted because the updater reads it from
			// the activity instead of receiving it.
			activity.runOnUiThread(new ProfileFieldsUpdater(this));
		}
	}
}
