/*
 * Checks the send button after each edit, reading both fields again instead of using the edited
 * text, so one watcher can serve either field.
 */
package br.com.solvovia.ifood.presentation;

import android.text.Editable;
import android.text.TextWatcher;

/** Enables send only after the link was accepted and while both fields hold the same password. */
class PasswordTextWatcher implements TextWatcher {

    final ChangePasswordActivity activity;

    PasswordTextWatcher(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String password = activity.passwordField.getText().toString();
        // An empty password never enables send, even though two empty fields are equal; account
        // stays null until the reset link is accepted.
        activity.sendButton.setEnabled(activity.account != null && password.length() > 0
                && password.equals(activity.confirmField.getText().toString()));
    }
}
