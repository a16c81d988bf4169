/*
 * Writes the typed password into the account from the accepted reset link, then passes that
 * account to changePassword.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class SendButtonClickListener implements View.OnClickListener {

    final ChangePasswordActivity activity;

    SendButtonClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.account.setPassword(activity.passwordField.getText().toString());
        activity.changePassword(activity.account);
    }
}
