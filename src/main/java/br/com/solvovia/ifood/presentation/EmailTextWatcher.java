/*
 * Hooked to a text field of ForgotPasswordActivity, it re-checks the whole text after each edit
 * and writes the result into that activity's redefineButton.
 */
package br.com.solvovia.ifood.presentation;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;

/** Enables the redefine button only while the field holds a valid e-mail address. */
class EmailTextWatcher implements TextWatcher {

    final ForgotPasswordActivity activity;

    EmailTextWatcher(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the text after the edit matters, so the before and during callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.redefineButton.setEnabled(Patterns.EMAIL_ADDRESS.matcher(s).matches());
    }
}
