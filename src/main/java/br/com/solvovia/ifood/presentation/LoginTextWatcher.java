/*
 * Attached to LoginActivity's fields, it re-reads both the e-mail and password fields after any
 * edit, not only the field that changed.
 */
package br.com.solvovia.ifood.presentation;

import android.text.Editable;
import android.text.TextWatcher;

/** Enables 'Entrar' only while both the e-mail and the password are filled. */
class LoginTextWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * No work before or during a change; the button state follows the text after it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only length is checked, so a single space counts as filled; e-mail "x" with an empty
        // password keeps the button disabled.
        activity.enterButton.setEnabled(activity.emailField.getText().length() > 0
                && activity.passwordField.getText().length() > 0);
    }
}
