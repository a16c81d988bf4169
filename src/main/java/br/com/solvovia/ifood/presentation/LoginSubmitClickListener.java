/*
 * Submits the login form. If validateFields passes, it reads the email and password as typed and
 * requests login.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.validateFields()) {
            String user = activity.emailField.getText().toString();
            String pass = activity.passwordField.getText().toString();
            activity.requestLogin(user, pass);
        }
    }

}
