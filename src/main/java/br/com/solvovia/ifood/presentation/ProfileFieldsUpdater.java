/*
 * Fills the profile form from the account that AccountLoadHandler stored on the activity; it must
 * run on the UI thread because it sets view text. The name goes into its field, the email is
 * lowercased in the default locale, and the first phone's area code and number go into their
 * fields. Each shown value except the name is also kept in the activity's matching value field.
 * The text watchers are added only after filling, so these setText calls do not reach them.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.account.Phone;

import java.util.Locale;

class ProfileFieldsUpdater implements Runnable {

	final AccountLoadHandler parent;
	
	ProfileFieldsUpdater(AccountLoadHandler parent ) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		if (parent.activity.account.getName() != null) {
			parent.activity.nameField.setText(parent.activity.account.getName());
		}
		
		if (parent.activity.account.getEmail() != null) {
			parent.activity.emailField.setText(parent.activity.account.getEmail().toLowerCase(Locale.getDefault()));
			// The stored email is read back from the field, so it holds the lowercased text.
			parent.activity.emailValue = parent.activity.emailField.getText().toString();
		}
		
		// Only the first phone is used; a null or empty phone list leaves both phone fields
		// untouched.
		if (parent.activity.account.getPhones() != null && parent.activity.account.getPhones().size() > 0) {
			Phone phone = parent.activity.account.getPhones().get(0);
			if (phone.getAreaCode() != null) {
				parent.activity.areaCodeField.setText(phone.getAreaCode().toString());
				parent.activity.areaCodeValue = phone.getAreaCode().toString();
			}
			if (phone.getPhone() != null) {
				parent.activity.phoneField.setText(phone.getPhone().toString());
				parent.activity.phoneValue = phone.getPhone().toString();
			}
		}

		// Watchers go only on the name, area code, phone and new password fields; the email and
		// the other password fields get none here.
		parent.activity.nameField.addTextChangedListener(parent.activity.createWatcher(parent.activity, parent.activity.nameField));
		parent.activity.areaCodeField.addTextChangedListener(parent.activity.createWatcher(parent.activity, parent.activity.areaCodeField));
		parent.activity.phoneField.addTextChangedListener(parent.activity.createWatcher(parent.activity, parent.activity.phoneField));
		parent.activity.newPasswordField.addTextChangedListener(parent.activity.createWatcher(parent.activity, parent.activity.newPasswordField));
	}
}
