/*
 * Wires a view click on the registration screen to the validate-then-register sequence in
 * RegisterActivity.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class RegisterSubmitListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is submitted unless validateFields returns true.
        if (activity.validateFields()) {
            activity.registerAccount();
        }
    }
}
