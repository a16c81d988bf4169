/*
 * Opens the forgot-password screen from login with no result expected, so the login screen stays
 * underneath.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

class ForgotPasswordOpenListener implements View.OnClickListener {

    final LoginActivity activity;

    ForgotPasswordOpenListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(activity, ForgotPasswordActivity.class);
        activity.startActivity(it);
    }
}
