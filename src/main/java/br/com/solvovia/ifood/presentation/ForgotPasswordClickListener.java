/*
 * Sends a password-reset request for whatever is typed in the email field. No check is made here
 * first.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {

    final ForgotPasswordActivity activity;

    ForgotPasswordClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestPasswordReset(activity.emailField.getText().toString());
    }
}
